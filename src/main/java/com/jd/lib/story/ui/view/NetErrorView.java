/*
 * Shows a fixed network-failure panel. Every constructor inflates a shared common state-page
 * layout into this LinearLayout. It then fills that layout with the module's failure image and
 * three tip strings, and hides the layout's button so the panel offers no action.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.story.R;

public class NetErrorView  extends LinearLayout {
    private Context context;

    public NetErrorView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true, the inflated children become children of this layout. The five
        // lookups below are used without null checks, so the layout must contain every one of
        // those ids.
        View view=LayoutInflater.from(context).inflate(com.jingdong.common.R.layout.jd_common_state_page_03,this,true);
        ImageView image1 = (ImageView) view.findViewById(com.jingdong.common.R.id.jd_tip_image);
        TextView tip1 = (TextView) view.findViewById(com.jingdong.common.R.id.jd_tip_tv1);
        TextView tip2 = (TextView) view.findViewById(com.jingdong.common.R.id.jd_tip_tv2);
        TextView tip3 = (TextView) view.findViewById(com.jingdong.common.R.id.jd_tip_tv3);
        Button button = (Button) view.findViewById(com.jingdong.common.R.id.jd_tip_button);

        image1.setImageResource(com.jingdong.common.R.drawable.y_03);
        tip1.setText(R.string.lib_story_cart_error_fail);

        tip2.setText(R.string.lib_story_cart_error_fail_check);
        tip3.setText(R.string.lib_story_cart_error_fail_refresh);
        // GONE rather than INVISIBLE, so the button also takes no space in the panel.
        button.setVisibility(View.GONE);

    }
}
