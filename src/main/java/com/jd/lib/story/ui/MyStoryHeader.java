package com.jd.lib.story.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.StoryMainFragment;
import com.jd.lib.story.ui.view.UserLabelView;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;

/**
 * Story page header with face, background, name, intro and labels. It stays GONE until the first
 * non-null user is bound. Its tab bar (tv_origin, tv_love, indicatorView) and its back, edit and
 * message buttons serve the page that lays the header over its tab lists (MyStoryFragmentGroup).
 */
public class MyStoryHeader extends LinearLayout {
    public ImageView faceView, backgroundView;
    public TextView nameView, plusLabelView, introView;
    public UserLabelView labelView;
    public ImageView redDotView;
    public View indicatorView;
    Context context;
    StoryActivityHost host;
    StoryMainFragment.OnHaveNewNoticeListner newNoticeListener;
    private View notifyLayout;
    private TextView notifyText;
    private View editView, messageView;
    private boolean firstBind = true;


    public MyStoryHeader(Context context) {
        super(context);
        this.context = context;
        // The host is taken from the context only when the context implements StoryActivityHost.
        // Otherwise the face, edit and back clicks do nothing.
        if (this.context instanceof StoryActivityHost) {
            host = (StoryActivityHost) this.context;
        }
    }

    public MyStoryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (this.context instanceof StoryActivityHost) {
            host = (StoryActivityHost) this.context;
        }
    }

    /**
     * Must run before bindUser, which dereferences the views found here.
     */
    public final void initView() {
        setVisibility(GONE);
        View mainView = LayoutInflater.from(context).inflate(R.layout.lib_story_mystory_header_show, null);
        notifyLayout = mainView.findViewById(R.id.lib_story_notify_message_layout);
        notifyText = (TextView) mainView.findViewById(R.id.lib_story_notify_message_content);
        // mainView was inflated without a parent, so its layout params are given here. The
        // findViewById calls below only find its children after this addView.
        addView(mainView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.BOTTOM);
        faceView = (ImageView) findViewById(R.id.img_user_face);
        backgroundView = (ImageView) findViewById(R.id.img_backgroud);
        nameView = (TextView) findViewById(R.id.tv_name);
        plusLabelView = (TextView) findViewById(R.id.mystory_plus_label);
        plusLabelView.setOnClickListener(new MyStoryHeaderClickListener(this));
        labelView = (UserLabelView) findViewById(R.id.story_user_label);
        introView = (TextView) findViewById(R.id.tv_intro);
        redDotView = (ImageView) findViewById(R.id.lib_story_header_red_dot);
        indicatorView = findViewById(R.id.lib_story_header_indicator);
        // Two tabs: the indicator is half the width.
        indicatorView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 2;
        findViewById(R.id.lib_story_header_back).setOnClickListener(new MyStoryHeaderBackListener(this));
        editView = findViewById(R.id.lib_story_header_edit);
        editView.setOnClickListener(new MyStoryHeaderEditListener(this));
        messageView = findViewById(R.id.lib_story_header_message);
        messageView.setOnClickListener(new MyStoryHeaderMessageListener(this));
    }

    /**
     * The invisible copy a tab list puts in its first row, so its rows start below the real header
     * laid over the list. It keeps no empty view: the list has its own.
     */
    public final void initHiddenView() {
        View mainView = LayoutInflater.from(context).inflate(R.layout.lib_story_mystory_header_show, null);
        View noData = mainView.findViewById(R.id.no_data);
        ((ViewGroup) noData.getParent()).removeView(noData);
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(INVISIBLE);
    }

    public final void setNewNoticeListener(StoryMainFragment.OnHaveNewNoticeListner listener) {
        newNoticeListener = listener;
    }

    /** Lets the next bindUser bind again, e.g. after the page has reloaded. */
    public final void enableUpdate() {
        firstBind = true;
    }

    /** Slides the tab indicator from tab from to tab to. */
    public final void moveIndicator(int from, int to) {
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        ObjectAnimator.ofFloat(indicatorView, "translationX", from * width, to * width).setDuration(200).start();
    }

    public final void bindUser(User user) {
        bindUser(user, null);
    }

    /**
     * Only the first call with a non-null user has any effect. message is shown only when
     * user.isSelfPage is set.
     */
    public final void bindUser(final User user, String message) {
        if (user != null && firstBind) {
            firstBind=false;
            setVisibility(VISIBLE);
            nameView.setText(user.name);
            // 京享号标识
            StoryUtils.showPlusLabel(user.plusCode, user.plusUrl, plusLabelView);
            //用户标识
            labelView.setLabels(user.userLabels, 3);
            if (!TextUtils.isEmpty(user.intro)) {
                introView.setText(Html.fromHtml(user.intro));
                introView.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the intro's space, so the header height does
                // not depend on whether an intro exists.
                introView.setVisibility(INVISIBLE);
            }
            if (!TextUtils.isEmpty(user.bgUrl)) {
                // The URL is stored as the view's tag before loading, so the image request can be
                // matched to this URL.
                backgroundView.setTag(user.bgUrl);
                JDImageUtils.displayImage(user.bgUrl, backgroundView, null, false);
            }
            if (faceView != null) {
                faceView.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(user.faceUrl) && faceView != null) {
                faceView.setTag(user.faceUrl);
                JDDisplayImageOptions options = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
                JDImageUtils.displayImage(user.faceUrl, faceView, options, false);
            }
            // Editing and messages are for one's own page only.
            editView.setVisibility(user.isSelfPage ? VISIBLE : GONE);
            messageView.setVisibility(user.isSelfPage ? VISIBLE : GONE);

            // Other users' pages get a face click that shows the face big. This is skipped when
            // the face URL is empty or equals the fixed no-image URL. The own page shows the
            // notice instead.
            if (!user.isSelfPage) {// 非自己个人页
                if (faceView != null && !TextUtils.isEmpty(user.faceUrl) && !user.faceUrl.equals("http://img.shop.example/img/no-img.png")) {
                    faceView.setOnClickListener(new MyStoryHeaderAvatarClickListener(this, user));
                }
            }else{// 自己个人页
                notifyLayout.setVisibility(View.VISIBLE);
                // A null or empty message falls back to the default string resource.
                if(TextUtils.isEmpty(message)){
                    message= getResources().getString(R.string.lib_story_avoid_scams);
                }
                notifyText.setText(message);
            }

        }
    }

}
