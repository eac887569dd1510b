/*
 * Inflates the story list footer layout into this LinearLayout and keeps references to its content
 * area, progress view and hint text.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.story.R;

public class XListViewFooter extends LinearLayout {

    private Context context;

    private View contentView;

    private View progressBar;

    private TextView hintText;

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LinearLayout footer = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.lib_story_xlistview_footer, null);
        addView(footer);
        // The layout was inflated without a parent, so its root's XML size is dropped; the footer
        // is set to full width and content height here.
        footer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        contentView = footer.findViewById(R.id.xlistview_footer_content);
        progressBar = footer.findViewById(R.id.xlistview_footer_progressbar);
        // The cast fails if this id names a non-TextView.
        hintText = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
    }
}
