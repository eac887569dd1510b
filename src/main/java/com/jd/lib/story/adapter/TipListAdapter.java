/*
 * Single-column GridAdapter that builds its own rows as a ListItemViewProvider. Each row shows a
 * StoryTipKeyEntity's name and its tip count formatted through the lib_story_tip_count string,
 * with the row's views cached in a TipViewHolder tag.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.StoryTipKeyEntity;
import com.jd.lib.story.util.BaseHolder;

import java.util.ArrayList;

public final class TipListAdapter extends GridAdapter implements ListItemViewProvider {

    public TipListAdapter(Context paramContext) {
        super(paramContext);
        // Registers this adapter as the row builder, so getListItemView below supplies the rows.
        setItemViewProvider(this);
        setColumns(1);
    }

    @Override
    public View getListItemView(final int position, View convertview, ViewGroup viewgroup, Context context, ArrayList list) {
        // The list must hold StoryTipKeyEntity objects; anything else fails this cast.
        final StoryTipKeyEntity entity = (StoryTipKeyEntity) list.get(position);
        TipViewHolder holder = null;
        // A null view inflates a new row and stores its holder in the tag; a reused view reads the
        // holder back, so reused rows must have come from this method.
        if (convertview == null) {
            holder = new TipViewHolder();
            convertview = mInflater.inflate(R.layout.lib_story_tip_item, null, false);
            holder.nameView = (TextView) convertview.findViewById(R.id.wname);
            holder.countView = (TextView) convertview.findViewById(R.id.wconut);
            convertview.setTag(holder);
        } else {
            holder = (TipViewHolder) convertview.getTag();
        }

        // Records which entity the row currently shows.
        holder.obj = entity;
        holder.nameView.setText(entity.mWname);
        // mTipNumber is formatted into the resource string, so the string's format specifier must
        // fit its type.
        holder.countView.setText(String.format(context.getResources().getString(R.string.lib_story_tip_count),
                entity.mTipNumber));

        return convertview;
    }

    private final class TipViewHolder extends BaseHolder {
        public TextView nameView;
        public TextView countView;
    }
}
