/*
 * Drives the topic PK screen by asking TopicPkInteractor for data and receiving each outcome as a
 * TopicPkEvent on the main thread. From these it rebuilds one list of BaseEntity rows for the
 * TopicView. A loaded list starts with the topic entity and a type-2 placeholder. These are
 * followed either by a comment count, the comments and a type-8 footer, or by a type-6 row. An
 * error while on page 1 replaces the whole list with a single type-7 row. refresh fetches the
 * topic and then the first page, and loadMore pages on by the last comment id, using pageIndex,
 * loading and loadFailed across calls.
 */
package com.jd.lib.story.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.story.R;
import com.jd.lib.story.mvp.common.TopicPkEvent;
import com.jd.lib.story.mvp.interactor.TopicPkInteractor;
import com.jd.lib.story.mvp.model.entity.BaseEntity;
import com.jd.lib.story.mvp.model.entity.PublishResult;
import com.jd.lib.story.mvp.model.entity.TopicCommentCount;
import com.jd.lib.story.mvp.model.entity.TopicCommentEntity;
import com.jd.lib.story.mvp.model.entity.TopicPkEntity;
import com.jd.lib.story.mvp.model.entity.VoteCommentState;
import com.jd.lib.story.mvp.view.EmptyTopicView;
import com.jd.lib.story.mvp.view.TopicView;
import com.jingdong.cleanmvp.common.BaseEvent;
import com.jingdong.cleanmvp.presenter.BasePresenter;
import com.jingdong.cleanmvp.presenter.IBaseUI;
import com.jingdong.common.BaseActivity;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class TopicPkPresenter extends BasePresenter<TopicView> {

    // context
    private Context context;

    // Model
    private TopicPkInteractor interactor;

    // entities for UI
    private ArrayList<BaseEntity> entities = new ArrayList<>();

    // topic sort
    private String topicSort = "";

    // topic id
    private String topicId = "";

    // current page index
    private int pageIndex = 1;

    // next comment id
    private String nextCommentId = null;

    // load error
    private boolean loadFailed = false;

    // content to publish
    private String content = "";

    // loading
    private boolean loading = false;

    public TopicPkPresenter(Context context) {
        this.interactor = new TopicPkInteractor(context);
        this.context = context;
    }

    @Override
    protected IBaseUI createNullObject() {
        return new EmptyTopicView();
    }

    @Override
    protected void onAttach(IBaseUI newUI) {
    }

    @Override
    protected void onDetach(IBaseUI ui) {

    }

    @Override
    protected void onSuspend() {

    }

    @Override
    public void onEvent(BaseEvent event) {

    }

    @Override
    public void onEventMainThread(BaseEvent event) {

    }

    /**
     * Each case reads what the matching listener left in interactor.model; comments and vote state
     * are cleared after use.
     */
    public void onEventMainThread(TopicPkEvent event) {
        switch (event.getType()) {
            case "SHOW_TOPIC_PK_INFO_SUCCESS":
                // Topic info always restarts at page 1, even when rejected, in which case the view
                // gets an empty list.
                entities.clear();
                pageIndex = 1;
                TopicPkEntity entity = interactor.model.getTopicPk();
                // Only storyCode "0" with resourceState "200" shows the topic and requests the
                // first comment page.
                if (entity != null
                        && TextUtils.equals("0", entity.storyCode)
                        && !TextUtils.isEmpty(entity.resourceState)
                        && TextUtils.equals("200", entity.resourceState)
                        ) {
                    // if expired
                    if (entity.isTopicFinished()) {
                        getUI().onTopicIsOutdate();
                    }

                    // The reply comes as a later event, so the topic and placeholder rows added
                    // below are in place by then.
                    interactor.fetchCommentList(topicId, "", "");

                    entities.add(entity);
                    entities.add(createPlaceholder(2));
                }
                getUI().showTopicInfo(entities);

                break;
            case "SHOW_TOPIC_PK_INFO_FAILURE":
                showLoadError();
                break;
            case "SHOW_TOPIC_PK_COMMENT_LIST":
                loadFailed = false;
                List<TopicCommentEntity> list = interactor.model.getComments();
                // next page comment id
                if (list != null && 20 == list.size()) {
                    nextCommentId = list.get(list.size() - 1).commentId;
                } else {
                    nextCommentId = null;
                }

                if (pageIndex == 1) {
                    ArrayList<BaseEntity> tmpList = new ArrayList<>();
                    tmpList.addAll(entities);

                    // if has comment
                    if (list != null && list.size() > 0) {
                        // if exist previous page-loading comment items, remove them
                        if (tmpList.size() > 2) {
                            // Drops every row after the topic and placeholder; a 25-row list from
                            // an earlier load shrinks to its first 2.
                            tmpList.removeAll(tmpList.subList(2, tmpList.size()));
                        }

                        // add comment count
                        tmpList.add(new TopicCommentCount("" + list.size()));

                        // comment list
                        tmpList.addAll(list);

                        // footer
                        tmpList.add(createPlaceholder(8));
                    } else {
                        // no comment
                        tmpList.add(createPlaceholder(6));
                    }

                    entities.clear();
                    entities.addAll(tmpList);

                    getUI().showFirstPageComment();

                    // update footer
                    updateFooter(list, 200);
                } else {
                    if (list != null && list.size() > 0) {
                        // Later pages go in before the last row, the footer, so the footer stays
                        // at the end.
                        entities.addAll(entities.size() - 1, list);
                        getUI().showNextPageComment();
                    }
                    // update footer
                    updateFooter(list, 0);
                }

                loading = false;
                // Clearing the comments stops a page from being read twice.
                interactor.model.setComments((List<TopicCommentEntity>) null);
                break;
            case "SHOW_TOPIC_PK_COMMENT_ERROR":
                // Resetting loading lets loadMore retry after the error.
                loading = false;
                showLoadError();
                break;
            case "SHOW_VOTE_COMMENT_STATE":
                // show vote/comment state
                getUI().showCommentState(interactor.model.getVoteState());
                interactor.model.setVoteState((VoteCommentState) null);
                break;
            case "SHOW_VOTE_COMMENT_STATE_FAIL":
                ToastUtils.longToast(context.getString(R.string.lib_story_topic_pk_offline));
                break;
            case "SHOW_TOPIC_PK_PUBLISH_COMMENT_SUCCESS":
                // Both publish outcomes go through handlePublishResult, which judges by whatever
                // PublishResult the model holds at that moment.
                handlePublishResult();
                break;
            case "SHOW_TOPIC_PK_PUBLISH_COMMENT_FAILURE":
                handlePublishResult();
                break;
            default:
                break;
        }
    }

    /**
     * On page 1, the whole list becomes one type-7 row. On later pages the rows are kept, and
     * loadFailed makes the next loadMore retry without advancing pageIndex.
     */
    private void showLoadError() {
        if (pageIndex == 1) {
            entities.clear();
            entities.add(createPlaceholder(7));
            getUI().showError(entities);
        } else {
            loadFailed = true;
            getUI().setFooterState("loading_failed");
        }
    }

    /**
     * With comments and a cursor, the footer shows loading_success. With comments but no cursor,
     * FooterResetTask hides it after delay ms (200 on page 1, 0 later). With no comments, it is
     * hidden at once. The cast requires context to be a BaseActivity.
     */
    private void updateFooter(List<TopicCommentEntity> list, int delay) {
        if (list != null && list.size() != 0) {
            if (!TextUtils.isEmpty(nextCommentId)) {
                getUI().setFooterState("loading_success");
            } else {
                ((BaseActivity) context).post(new FooterResetTask(this), delay);
            }
        } else {
            getUI().setFooterState("reach_end_invisible");
        }
    }

    private BaseEntity createPlaceholder(final int type) {
        return new TypedEntity(this, type);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Resets pageIndex so the events that follow rebuild the list from the first page.
     */
    public void refresh() {
        // 刷新时先请求这个
        if (topicId != null) {
            pageIndex = 1;
            interactor.fetchTopicInfo(topicId, topicSort);
        }
    }

    public void vote(String oType) {
        if (!TextUtils.isEmpty(oType)) {
            interactor.voteTopic(oType, topicId);
        }
    }

    /**
     * Kept because the locally built comment row takes its content from this field.
     */
    public void publishComment(String content, String oType) {
        interactor.publishComment(topicId, content, oType);
        this.content = content;
    }

    /**
     * With no result or no storyCode, shows the offline toast. When storyCode and resultCode are
     * both "0", inserts the new comment locally. Anything else toasts the server message, or a
     * generic failure text if there is none. The view hears success or failure in every branch.
     */
    private void handlePublishResult() {
        PublishResult result = interactor.model.getPublishResult();
        if (result == null || TextUtils.isEmpty(result.storyCode)) {
            ToastUtils.longToast(context.getString(R.string.lib_story_topic_pk_offline));
            getUI().onPublishFailure(result);
        } else if (entities != null && TextUtils.equals("0", result.storyCode) && TextUtils.equals("0", result.resultCode)) {
            TopicCommentEntity comment = new TopicCommentEntity();
            comment.commentId = result.commentId;
            comment.nickName = result.nickName;
            comment.content = content;
            comment.imgURL = result.imgURL;
            comment.voteType = result.voteType;
            comment.plusCode = result.plusCode;
            comment.plusUrl = result.plusUrl;
            comment.canPraise = "0";
            comment.praiseNum = "0";
            // For [topic, placeholder, type-6 row], the empty row becomes a count of "1" followed
            // by the comment. With more than 3 rows, the comment goes right after the existing
            // count, which is left unchanged. Other shapes, such as the lone error row, get no new
            // row.
            if (entities.size() == 3 && entities.get(2).getType() == 6) {
                entities.remove(2);
                entities.add(2, new TopicCommentCount("1"));
                entities.add(3, comment);
            } else if (entities.size() > 3) {
                entities.add(3, comment);
            }

            getUI().onPublishSuccess(result);
            // Text and result are cleared only on success, so a failed publish keeps the typed
            // text.
            content = "";
            interactor.model.setPublishResult((PublishResult) null);
        } else {
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtils.longToast(result.message);
                getUI().onPublishFailure(result);
            } else {
                ToastUtils.longToast(R.string.lib_story_edit_publish_fail);
                getUI().onPublishFailure(result);
            }
        }
    }

    /**
     * Ignored while a page is loading. After a failure, pageIndex stays put so the retry reuses
     * the same page; otherwise it grows, e.g. 1 to 2. With no cursor, the footer is just hidden.
     */
    public void loadMore() {
        if (!loading) {
            if (!TextUtils.isEmpty(nextCommentId)) {
                loading = true;
                getUI().setFooterState("loading");
                if (!loadFailed) {
                    pageIndex++;
                }
                interactor.fetchCommentList(topicId, "", nextCommentId);
            } else {
                getUI().setFooterState("reach_end_invisible");
            }
        }
    }
}
