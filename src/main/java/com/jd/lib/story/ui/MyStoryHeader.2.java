package com.jd.lib.story.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryEditActivity;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.ui.view.UserLabelView;
import com.jd.lib.story.util.DisplayOptionsProvider;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;

/**
 * 个人故事页的头部View
 */
public class MyStoryHeader extends LinearLayout {
    public ImageView userFaceView;
    public ImageView backgroundView;
    public UserLabelView userLabelView;
    public TextView nameView;
    public TextView plusLabelView;
    public TextView introView;
    private View notifyLayout;
    private TextView notifyContent;

    private boolean dataLoaded = true;
    Context context;
    StoryEditActivity host;

    public MyStoryHeader(Context context) {
        super(context);
        this.context = context;

        if (this.context instanceof StoryEditActivity) {
            host = (StoryEditActivity) this.context;
        }
    }

    public MyStoryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (this.context instanceof StoryEditActivity) {
            host = (StoryEditActivity) this.context;
        }
    }

    /**
     * Hidden until bindUser() gets a user. The inflated header layout is added first, because the
     * findViewById calls below can only find views that are already children of this layout.
     */
    public final void initViews() {
        setVisibility(GONE);

        View notifyView = LayoutInflater.from(context).inflate(R.layout.lib_story_mystory_header_show, null);
        notifyLayout = notifyView.findViewById(R.id.lib_story_notify_message_layout);
        notifyContent = (TextView) notifyView.findViewById(R.id.lib_story_notify_message_content);
        // Matches the parent width and wraps the content height.
        addView(notifyView, new LayoutParams(-1, -2));

        setGravity(Gravity.BOTTOM);

        userFaceView = (ImageView) findViewById(R.id.img_user_face);
        backgroundView = (ImageView) findViewById(R.id.img_backgroud);
        nameView = (TextView) findViewById(R.id.tv_name);
        plusLabelView = (TextView) findViewById(R.id.mystory_plus_label);
        plusLabelView.setOnClickListener(new MyStoryHeaderClickListener(this));
        userLabelView = (UserLabelView) findViewById(R.id.story_user_label);
        introView = (TextView) findViewById(R.id.tv_intro);
    }

    /**
     * 数据绑定，只在第一次调用时生效
     */
    public final void bindUser(User user, String notice) {
        // dataLoaded works as a one-shot latch: the first non-null user binds the header, and
        // every later call, even with a different user, does nothing.
        if (null != user && dataLoaded) {
            dataLoaded = false;
            setVisibility(VISIBLE);
            nameView.setText(user.name);

            // 京享号标识
            StoryUtils.showPlusLabel(user.plusCode, user.plusUrl, plusLabelView);

            //用户标识
            userLabelView.setLabels(user.userLabels, 3);

            if (!TextUtils.isEmpty(user.intro)) {
                introView.setText(Html.fromHtml(user.intro));
                introView.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the intro's space, so the header height does
                // not change when there is no intro.
                introView.setVisibility(INVISIBLE);
            }

            if (!TextUtils.isEmpty(user.bgUrl)) {
                // The URL is stored as the view's tag before loading, so the image request can be
                // matched to this URL.
                backgroundView.setTag(user.bgUrl);
                JDImageUtils.displayImage(user.bgUrl, backgroundView, null, false);
            }

            if (null != userFaceView) {
                userFaceView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(user.faceUrl) && null != userFaceView) {
                userFaceView.setTag(user.faceUrl);
                JDDisplayImageOptions faceOptions = DisplayOptionsProvider.getFaceOptions(R.drawable.lib_story_icon_face_default);
                JDImageUtils.displayImage(user.faceUrl, userFaceView, faceOptions, false);
            }

            if (!user.isSelfPage) {// 非自己个人页
                // The avatar is clickable only on someone else's page, and only when the face URL
                // is not the placeholder image.
                if (null != userFaceView && !TextUtils.isEmpty(user.faceUrl) && !user.faceUrl.equals("http://static.example/img/no-img.png")) {
                    userFaceView.setOnClickListener(new MyStoryHeaderAvatarClickListener(this, user));
                }
            } else {// 自己个人页
                notifyLayout.setVisibility(VISIBLE);
                // An empty or null notice falls back to the built-in scam warning text, so the
                // notice area on the user's own page is never blank.
                String content = TextUtils.isEmpty(notice) ? getResources().getString(R.string.lib_story_avoid_scams) : notice;
                notifyContent.setText(content);
            }
        }
    }
}
