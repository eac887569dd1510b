/*
 * Shows one PK topic whose id comes from the launching intent, with a presenter that loads the
 * topic and its comments and reports back through the TopicView methods here. The presenter's
 * entity list goes to TopicPkAdapter, and the PK card at the head of that list is the shared
 * record from which the ratio bar and the two vote buttons take their counts. A vote tap runs only
 * after login and goes through TopicPkCommentTask. A successful vote result updates those counts
 * and opens the vote panel, from which the reused comment dialog is shown.
 */
package com.jd.lib.story.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.lib.story.R;
import com.jd.lib.story.mvp.adapter.TopicPkAdapter;
import com.jd.lib.story.mvp.model.entity.BaseEntity;
import com.jd.lib.story.mvp.model.entity.PublishResult;
import com.jd.lib.story.mvp.model.entity.TopicPkEntity;
import com.jd.lib.story.mvp.model.entity.VoteCommentState;
import com.jd.lib.story.mvp.navigator.TopicPkNavigator;
import com.jd.lib.story.mvp.presenter.TopicPkPresenter;
import com.jd.lib.story.mvp.view.TopicView;
import com.jd.lib.story.ui.view.LevelRatio;
import com.jd.lib.story.ui.view.StoryCommentDialog;
import com.jd.lib.story.ui.view.VoteCommentView;
import com.jingdong.cleanmvp.presenter.BaseNavigator;
import com.jingdong.cleanmvp.presenter.BasePresenter;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.widget.JDCommonTitle;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

/**
 * A PK topic: the PK card and ratio bar, a vote for either side (after login), the vote result
 * panel that leads to a comment, and the paged comments with their praise.
 * page:Story_ActivityDetailList
 */
public class StoryTopicPkActivity extends StoryBaseActivity implements TopicView {

    /**
     * The key is written by startTopicPkActivity and read back in onCreate, so both must keep
     * using this one constant.
     */
    private static final String EXTRA_TOPIC_ID = "topicId";

    StoryCommentDialog commentDialog;
    boolean isRefresh = false;
    int firstVisibleItem = 0;
    LinearLayoutManager lm;
    LevelRatio levelRatio;
    PullToRefreshRecyclerView loadMoreRecyclerView;
    private TopicPkAdapter adapter;
    private VoteCommentView voteCommentView;
    private TextView supportView;
    private TextView againstView;
    /**
     * The id stays empty when the intent has none, and that empty id is still passed to the
     * presenter and sent with the page view.
     */
    private String topicId = "";

    public static void startTopicPkActivity(Context context, String topicId) {
        Intent intent = new Intent(context, StoryTopicPkActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new TopicPkPresenter(this);
    }

    @Override
    protected BaseNavigator createNavigator() {
        return new TopicPkNavigator();
    }

    @Override
    protected int createLayout() {
        return R.layout.lib_story_activity_topic_pk;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's page view is turned off here, and onResume sends its own page view with
        // the topic id.
        setUseBasePV(false);
        // The extra is read twice so that a missing extra leaves the empty default instead of
        // storing null.
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_TOPIC_ID) != null) {
            topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        }
        // Views and the adapter must exist before refresh runs, because the presenter's results
        // come back through showTopicInfo and the other view methods, which use them.
        initView();
        // The cast holds because createPresenter returns a TopicPkPresenter.
        TopicPkPresenter presenter = (TopicPkPresenter) getPresenter();
        presenter.setTopicId(topicId);
        presenter.refresh();
    }

    private void initView() {
        ((JDCommonTitle) findViewById(R.id.jd_common_title)).setOnTitleClickListener(new TopicPkTitleClickListener(this));
        // A single listener instance serves both vote buttons and the back-to-top view.
        View.OnClickListener clickListener = new TopicPkClickListener(this);
        supportView = (TextView) findViewById(R.id.support_view);
        againstView = (TextView) findViewById(R.id.against_view);
        supportView.setOnClickListener(clickListener);
        againstView.setOnClickListener(clickListener);
        View scrollToTop = findViewById(R.id.lib_story_scroll_to_top);
        scrollToTop.setOnClickListener(clickListener);
        levelRatio = (LevelRatio) findViewById(R.id.lib_story_topic_pk_level_ratio);
        voteCommentView = (VoteCommentView) findViewById(R.id.lib_story_topic_pk_vote_view);

        loadMoreRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.lib_story_topic_pk_list);
        loadMoreRecyclerView.setOnRefreshListener(new TopicPkRefreshListener(this));
        loadMoreRecyclerView.setLoadMoreListener(new TopicPkLoadMoreListener(this));
        RecyclerView recyclerView = loadMoreRecyclerView.getRefreshableView();
        lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        // The adapter gets the presenter so that its error row can retry refresh and its failed
        // footer can retry loadMore.
        adapter = new TopicPkAdapter(this, (TopicPkPresenter) getPresenter());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new TopicPkScrollListener(this, scrollToTop));
    }

    @Override
    protected void onResume() {
        super.onResume();
        JDMtaUtils.sendPagePv(this, this, topicId, "Story_ActivityDetailList", "");
    }

    /**
     * "1" votes for the support side, "0" for the against side; the vote waits for login.
     */
    final void handlerBottomClick(String voteType) {
        LoginUserHelper.getInstance().executeLoginRunnable(this, new TopicPkCommentTask(this, voteType));
    }

    /**
     * Opens the comment input; the vote type goes to the send listener as the comment's side.
     */
    final void showCommentDialog(String voteType) {
        // The dialog and its three listeners are created only on the first call and are reused on
        // later calls.
        if (commentDialog == null) {
            commentDialog = new StoryCommentDialog(this);
            commentDialog.setOnSendListener(new TopicPkCommentSendListener(this));
            commentDialog.setOnShowListener(new TopicPkCommentShowListener(this));
            commentDialog.setOnDismissListener(new TopicPkDismissListener(this));
        }
        // The reply id is set again on every open, so the send listener gets the side from the
        // most recent call, "1" or "0".
        commentDialog.setReplyId(voteType);
        commentDialog.show();
    }

    /**
     * Both showTopicInfo and showError call this, so the pull-to-refresh indicator stops whether
     * the load succeeds or fails.
     */
    private void endRefresh() {
        isRefresh = false;
        loadMoreRecyclerView.onRefreshComplete();
    }

    /** Shows the vote counts in the sticky ratio bar and on the two vote buttons. */
    private void bindVotes(TopicPkEntity topic) {
        levelRatio.setVoteCounts(toInt(topic.supportNum), toInt(topic.againstNum));
        // Each button shows its fixed label, then a space and the side's slogan only when the
        // slogan is non-empty, for example label "S" and slogan "yes" give "S yes".
        supportView.setText(getString(R.string.lib_story_topic_pk_vote_support)
                + (TextUtils.isEmpty(topic.supportText) ? "" : " " + topic.supportText));
        againstView.setText(getString(R.string.lib_story_topic_pk_vote_against)
                + (TextUtils.isEmpty(topic.againstText) ? "" : " " + topic.againstText));
    }

    @Override
    public void showTopicInfo(ArrayList<BaseEntity> data) {
        // The refresh ends before the entities are swapped. The vote buttons are bound only when
        // the first entity is the PK card.
        endRefresh();
        adapter.setEntities(data);
        TopicPkEntity topic = adapter.getTopic();
        if (topic != null) {
            bindVotes(topic);
        }
    }

    @Override
    public void showFirstPageComment() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNextPageComment() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCommentState(VoteCommentState state) {
        // A null state and a storyCode other than "0" both stop here with a toast. The server
        // message is used when it is present, and otherwise the offline text is shown.
        if (state == null) {
            showToast(getString(R.string.lib_story_topic_pk_offline));
            return;
        }
        if (!TextUtils.equals("0", state.storyCode)) {
            showToast(TextUtils.isEmpty(state.message) ? getString(R.string.lib_story_topic_pk_offline) : state.message);
            return;
        }
        // The server counts are written into the PK card entity because the adapter's ratio row
        // reads them from getTopic when it rebinds.
        TopicPkEntity topic = adapter.getTopic();
        if (topic != null) {
            topic.supportNum = state.supportNum;
            topic.againstNum = state.againstNum;
            bindVotes(topic);
            adapter.notifyDataSetChanged();
        }
        voteCommentView.bindState(state);
        // A new callback is made for each result so that the vote panel acts on this state and not
        // on an earlier one.
        voteCommentView.setListener(new TopicPkVoteCommentCallback(this, state));
        voteCommentView.show();
    }

    @Override
    public void showError(ArrayList<BaseEntity> data) {
        endRefresh();
        adapter.setEntities(data);
    }

    @Override
    public void setFooterState(String footerText) {
        adapter.setFooterState(footerText);
    }

    @Override
    public void onPublishSuccess(PublishResult result) {
        // On success the typed text is cleared and the dialog closes. On failure only the sending
        // state is reset, so the text stays for another try.
        adapter.notifyDataSetChanged();
        if (commentDialog != null) {
            commentDialog.setSending(false);
            commentDialog.setInputText("");
            commentDialog.dismiss();
        }
    }

    @Override
    public void onPublishFailure(PublishResult result) {
        if (commentDialog != null) {
            commentDialog.setSending(false);
        }
    }

    @Override
    public void onTopicIsOutdate() {
        // An outdated topic only disables the two vote buttons. The list and the comments stay
        // usable.
        supportView.setEnabled(false);
        againstView.setEnabled(false);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showToast(String message) {
        ToastUtils.longToast(message);
    }

    @Override
    public boolean isRetain() {
        return false;
    }

    /**
     * The value is trimmed and then parsed. Null, empty or non-numeric values give 0, for example
     * " 12 " gives 12 and "1.2k" gives 0.
     */
    private static int toInt(String number) {
        try {
            return TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
