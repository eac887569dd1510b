/*
 * Shows up to three user labels, each a TextView with text and an image fetched by URL. The view
 * starts hidden. setLabels binds the first min(list size, maxCount, 3) entries, hides the unused
 * TextViews and shows the view only when at least one label is bound.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.UserLabelEntity;
import com.jingdong.common.utils.ImageUtil;
import com.jingdong.common.utils.JDImageUtils;

import java.util.List;

public class UserLabelView extends LinearLayout {
    private TextView label1, label2, label3;

    public UserLabelView(Context context) {
        super(context);
        initView(context);
    }

    public UserLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Hidden from construction until setLabels binds at least one label.
        setVisibility(GONE);
        View view = ImageUtil.inflate(context, R.layout.lib_story_user_label_layout, this);
        label1 = (TextView)view.findViewById(R.id.user_label1);
        label2 = (TextView)view.findViewById(R.id.user_label2);
        label3 = (TextView)view.findViewById(R.id.user_label3);
    }

    public final void setLabels(List<UserLabelEntity> labels, int maxCount) {
        if (labels != null) {
            int sumCount = labels.size();
            // Only three TextViews exist, so at most the first three entries are ever shown.
            // Example: 5 labels with maxCount 4 show three.
            int maxNumber = sumCount > maxCount ? maxCount : sumCount;
            // Zero entries to show, from an empty list or a maxCount of 0 or less, hide the whole
            // view.
            if (maxNumber > 0) {
                bindLabel(label1, labels.get(0));
                if (maxNumber > 1) {
                    bindLabel(label2, labels.get(1));
                    if (maxNumber > 2) {
                        bindLabel(label3, labels.get(2));
                    } else {
                        label3.setVisibility(GONE);
                    }
                } else {
                    label2.setVisibility(GONE);
                    label3.setVisibility(GONE);
                }

                setVisibility(VISIBLE);
            } else  {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }

    }

    private void bindLabel(TextView textView, UserLabelEntity entity) {
        textView.setText(entity.featureName);
        // The text is set at once, while the icon is requested through loadImage with a
        // LabelImageCallback that holds this view and the target TextView. Setting VISIBLE
        // re-shows a label hidden by an earlier call.
        JDImageUtils.loadImage(entity.featureUrl, new LabelImageCallback(this, textView));
        textView.setVisibility(VISIBLE);
    }
}
