/*
 * Provides an abstract vote-result panel. Every constructor inflates the same dialog layout into
 * this frame and looks up its title, close, background, foreground and comment views. It also
 * attaches comment and close click listeners that each receive this view. bindState sets the title
 * message and picks the against or support background colour from the vote type. Subclasses supply
 * the shown and hidden hooks.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.mvp.model.entity.VoteCommentState;
import com.jingdong.common.utils.CommonUtil;

public abstract class VoteView extends FrameLayout {
    private Context context;
    TextView titleView;
    View closeView;
    View foregroundView;
    View backgroundView;
    TextView commentView;

    public VoteView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attaches the layout's children directly to this frame, so the lookups below search this
        // view.
        LayoutInflater.from(context).inflate(R.layout.lib_story_vote_success_dialog, this, true);
        titleView = (TextView)findViewById(R.id.lib_story_vote_dialog_title);
        closeView = findViewById(R.id.lib_story_vote_dialog_close);
        foregroundView = findViewById(R.id.lib_story_vote_dialog_fg);
        // The foreground view is optional; the close and comment views are used without null
        // checks and must exist in the layout.
        if (foregroundView != null) {
            CommonUtil.fixBackBroundRepeat(foregroundView);
        }
        backgroundView = findViewById(R.id.lib_story_vote_dialog_bg);
        commentView = (TextView)findViewById(R.id.lib_story_vote_dialog_comment);
        //去评论按钮点击监听
        commentView.setOnClickListener(new CommentClickListener(this));
        //关闭按钮点击监听
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Hooks for subclasses; nothing in this class calls them.
     */
    protected abstract void onVoteShown();

    protected abstract void onVoteHidden();

    /**
     * 根据VoteCommentState内容更新UI
     */
    public final void bindState(VoteCommentState entity) {
        //判断支持/反对，更新标题文字和背景颜色
        if (TextUtils.equals("0", entity.voteType)) {
            // Reached only when voteType is exactly "0", which uses the against colour.
            titleView.setText(entity.message);
            backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.against_view_color));
        } else {
            // Any other voteType, including null (TextUtils.equals is null-safe), uses the support
            // colour; the title text is the same in both branches.
            titleView.setText(entity.message);
            backgroundView.setBackgroundColor(ContextCompat.getColor(context, R.color.support_view_color));
        }
    }
}
