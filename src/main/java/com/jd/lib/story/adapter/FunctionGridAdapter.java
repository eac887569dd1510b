/*
 * Adapts a list of function entries to a grid. Each cell inflates one item layout, loads its icon
 * from the entry's image address and shows the entry's name.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.FunctionInfo;
import com.jingdong.common.utils.JDImageUtils;

import java.util.List;

/**
 * Grid of a circle's function buttons: icon and name each.
 */
public class FunctionGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<FunctionInfo> functions;

    public FunctionGridAdapter(Context context, List<FunctionInfo> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of failing; getItem and getView still expect a
        // non-null list.
        return functions == null ? 0 : functions.size();
    }

    @Override
    public FunctionInfo getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; icon and name are both rewritten below, so
        // nothing from the old entry stays.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lib_story_circle_function_item, null);
        }
        FunctionInfo info = functions.get(position);
        JDImageUtils.displayImage(info.icon, (ImageView) convertView.findViewById(R.id.function_item_icon));
        ((TextView) convertView.findViewById(R.id.function_item_name)).setText(info.name);
        return convertView;
    }
}
