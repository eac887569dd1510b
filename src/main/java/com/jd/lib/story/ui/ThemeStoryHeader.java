/*
 * Inflates a topic header layout into this LinearLayout and fills it with a topic's description
 * and thumbnail. The host is captured at construction if the context implements StoryActivityHost.
 * inflateHeader must run before setTopic, because setTopic writes to the views it looks up.
 * inflateHeader also hides the header and computes the indicator geometry from the screen width.
 * setTopic reveals the header only for a non-null topic.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.common.utils.JDImageUtils;

public class ThemeStoryHeader extends LinearLayout {
    public ImageView faceImage;
    public TextView description;
    private Context context;
    int leftOffset;
    int indicatorWidth;
    int tabWidth;
    private StoryActivityHost storyCallback;

    public ThemeStoryHeader(final Context context) {
        super(context);
        this.context = context;
        // The host is null unless the context implements StoryActivityHost.
        if (this.context instanceof StoryActivityHost) {
            this.storyCallback = (StoryActivityHost) this.context;
        }
    }

    public ThemeStoryHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (this.context instanceof StoryActivityHost) {
            this.storyCallback = (StoryActivityHost) this.context;
        }
    }

    /***
     * 加载 header view
     */
    public final void inflateHeader() {
        // The header stays hidden until setTopic receives a non-null topic.
        setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View header = inflater.inflate(R.layout.lib_story_theme_header_show, null);
        RelativeLayout.LayoutParams paramsTopicImage =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(header, paramsTopicImage);

        // These lookups search this view's subtree, so they work only after the header has been
        // added above.
        faceImage = (ImageView) findViewById(R.id.img_topic_face);
        description = (TextView) findViewById(R.id.tv_description);

        int width = DPIUtil.getWidth();
        indicatorWidth = context.getResources().getDimensionPixelSize(R.dimen.lib_story_width_my_indicator);
        // Centres the indicator in a half-screen tab: a width of 1080 and an indicator of 100 give
        // (540-100)/2 = 220, so tabWidth = 540.
        leftOffset = ((width / 2) - indicatorWidth) / 2;
        tabWidth = leftOffset * 2 + indicatorWidth;

        // 创建指示条初始位置的动画
        Animation animation = new TranslateAnimation(leftOffset, leftOffset, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /***
     * 设置专题数据
     * @param topic 专题实体
     */
    public final void setTopic(final StoryTopicEntity topic) {
        // A null topic changes nothing, so a header that was never set stays gone.
        if (topic != null) {
            setVisibility(View.VISIBLE);

            String topicDescription = topic.getDescription();
            if (!TextUtils.isEmpty(topicDescription)) {
                description.setText(topicDescription);
                description.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the description's space in the layout.
                description.setVisibility(View.INVISIBLE);
            }

            faceImage.setVisibility(View.VISIBLE);
            String faceUrl = topic.getThumbnailImg();
            // Without a URL the image stays visible and keeps whatever it already showed.
            if (!TextUtils.isEmpty(faceUrl)) {
                // 设置专题模版头部图标
                JDImageUtils.displayImage(faceUrl, faceImage, null, false);
            }
        }
    }

}
