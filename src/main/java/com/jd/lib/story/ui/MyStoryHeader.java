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
import com.jd.lib.story.b_2;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.ui.view.UserLabelView;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;

/**
 * Story page header with face, background, name, intro and labels. It stays GONE until the first
 * non-null user is bound.
 */
public class MyStoryHeader extends LinearLayout {
    public ImageView faceView, backgroundView;
    public TextView nameView, plusLabelView, introView;
    public UserLabelView labelView;
    Context context;
    b_2 storyCallback;
    private View notifyLayout;
    private TextView notifyText;
    private boolean firstBind = true;


    public MyStoryHeader(Context context) {
        super(context);
        this.context = context;
        // The callback is taken from the context only when the context implements b_2. Otherwise
        // the plus-label and face clicks do nothing.
        if (this.context instanceof b_2) {
            storyCallback = (b_2) this.context;
        }
    }

    public MyStoryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (this.context instanceof b_2) {
            storyCallback = (b_2) this.context;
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
        plusLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(storyCallback!=null){
                    storyCallback.gotoPlusDetail();
                }
            }
        });
        labelView = (UserLabelView) findViewById(R.id.story_user_label);
        introView = (TextView) findViewById(R.id.tv_intro);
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
            com.jd.lib.story.g.g.a(user.plusCode, user.plusUrl, plusLabelView);
            labelView.a(user.userLabels, 3);
            if (!TextUtils.isEmpty(user.intro)) {
                introView.setText(Html.fromHtml(user.intro));
                introView.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the intro's space, so the header height does
                // not depend on whether an intro exists.
                introView.setVisibility(INVISIBLE);
            }
            if (!TextUtils.isEmpty(user.bgUrl)) {
                backgroundView.setTag(user.bgUrl);
                JDImageUtils.displayImage(user.bgUrl, backgroundView, null, false);
            }
            if (faceView != null) {
                faceView.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(user.faceUrl) && faceView != null) {
                faceView.setTag(user.faceUrl);
                JDDisplayImageOptions options = com.jd.lib.story.g.s.a(R.drawable.lib_story_icon_face_default);
                JDImageUtils.displayImage(user.faceUrl, faceView, options, false);
            }

            // Other users' pages get a face click that opens the user detail. This is skipped when
            // the face URL is empty or equals the fixed no-image URL. The own page shows the
            // notice instead.
            if (!user.isSelfPage) {
                if (faceView != null && !TextUtils.isEmpty(user.faceUrl) && !user.faceUrl.equals("http://img.shop.example/img/no-img.png")) {
                    faceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (storyCallback != null) {
                                storyCallback.gotoUserDetail(user.id, user.faceUrl, user.plusCode, user.plusUrl);
                            }
                        }
                    });
                }
            }else{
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
