/*
 * Shows search history strings one per row, acting as both a single-column grid adapter and its
 * own item view provider.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.story.R;

import java.util.ArrayList;

public final class SearchHistoryAdapter extends GridAdapter implements ListItemViewProvider {

    public SearchHistoryAdapter(Context c, ArrayList mContent ) {
        super(c);
        setItemViewProvider(this);
        setColumns(1);
        // setContents also builds the rows; a bare assignment left the list empty.
        setContents(mContent);

    }

    /**
     * Recycles the row through its HistoryViewHolder tag. An item that is not a String, or a
     * position outside contents, is caught and leaves data empty, and an empty string hides the
     * text view. For contents ["a", 5], position 1 shows nothing.
     */
    @Override
    public final View getListItemView(int position, View convertView, ViewGroup parent, Context c, ArrayList contents) {
        View rowView = convertView;
        String data ="";

        HistoryViewHolder holder = null;
        if (rowView == null) {
            holder = new HistoryViewHolder();
            rowView = mInflater.inflate(R.layout.lib_story_fragment_search_history_item, null, false);
            holder.historyNameView = (TextView) rowView.findViewById(R.id.historyName);
            rowView.setTag(holder);
        }
        holder = (HistoryViewHolder) rowView.getTag();


        try{

           data = (String) contents.get(position);

        }catch(Exception e){
            e.printStackTrace();
        }

        holder.historyNameView.setText(data);
        if(data.equals("")){
            holder.historyNameView.setVisibility(View.GONE);
        } else {
            holder.historyNameView.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    private final class HistoryViewHolder {
        public TextView historyNameView;
    }
}
