/*
 * Row-building contract: for a position, a view to reuse or null, and the backing list, return the
 * bound row view; TipListAdapter implements it.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public interface ListItemViewProvider {

    public abstract View getListItemView(final int position, View convertview,
                                         ViewGroup viewgroup, Context context,
                                         ArrayList list);
}
