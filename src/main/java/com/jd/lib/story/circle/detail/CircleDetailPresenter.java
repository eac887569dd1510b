/*
 * Turns screen actions into requests on a CircleInteractor, and turns the StoryEvent results,
 * delivered on the main thread, into calls on the CircleDetailView. Loading a circle leads to an
 * info event. On success, the first tab's content is requested and tabId is set to it. Content
 * events for any other tab then only get handleGetContentListError and are not drawn. Per-tab
 * lists cached in the interactor's CircleState let a tab switch redraw without a request. Join and
 * quit are handed to the login helper, and a JoinQuitRunnable then sends the request.
 */
package com.jd.lib.story.circle.detail;

import com.jd.lib.story.entity.StoryEvent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.jd.lib.story.R;
import com.jd.lib.story.circle.detail.entity.FloorManager;
import com.jd.lib.story.circle.detail.entity.TabInfo;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.cleanmvp.common.BaseEvent;
import com.jingdong.cleanmvp.presenter.BasePresenter;
import com.jingdong.cleanmvp.presenter.IBaseUI;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.List;

/**
 * Drives the circle detail screen from StoryEvent events posted by the listeners.
 */
public final class CircleDetailPresenter extends BasePresenter<CircleDetailView> {

    /**
     * Set only when the view is a StoryCircleDetailActivity. Otherwise it stays null, and that
     * null is passed to the interactor and later used for toasts and login.
     */
    private Context context;
    CircleInteractor interactor;
    private String circleId;
    /**
     * Id of the tab whose content is shown. It starts as "0" and is replaced by selectTab or by
     * the first tab once circle info arrives. Content success and failure events are matched
     * against it.
     */
    private String tabId = "0";

    public CircleDetailPresenter(CircleDetailView ui) {
        if (ui instanceof StoryCircleDetailActivity) {
            context = (StoryCircleDetailActivity) ui;
        }
        // The interactor owns the CircleState that the listeners fill and this presenter reads.
        interactor = new CircleInteractor(context);
    }

    @Override
    protected IBaseUI createNullObject() {
        return new EmptyCircleDetailView();
    }

    @Override
    protected void onAttach(IBaseUI IBaseUI) {

    }

    @Override
    protected void onSuspend() {

    }

    @Override
    protected void onDetach(IBaseUI IBaseUI) {

    }

    /**
     * Keeps the id so the info-success branch can request first-tab content for the same circle.
     */
    public void loadCircle(String id) {
        this.circleId = id;
        interactor.loadCircle(id);
    }

    /**
     * Reloads a tab from its first page. With no tabs it reports a content error. Otherwise it
     * removes the content floor, resets the tab's page to 1 and its offset to "0", drops its
     * cached list, then calls selectTab. With no cache left, selectTab sends a fresh non-load-more
     * request.
     */
    public void loadMoreContent(String circleId, String tabId) {
        if(interactor.getState().tabs == null || interactor.getState().tabs.size() == 0){
            getUI().handleGetContentListError();
            return;
        }
        getUI().setFooterState("reach_end");
        interactor.removeFloor2();
        // Only existing entries are overwritten, so a tab that never loaded gets no entry and
        // loadContent falls back to its own defaults.
        if(interactor.getState().pageNumbers != null && interactor.getState().pageNumbers.get(tabId) != null){
            interactor.getState().pageNumbers.put(tabId,1);
        }
        if(interactor.getState().offsets != null && interactor.getState().offsets.get(tabId) != null){
            interactor.getState().offsets.put(tabId, "0");
        }
        if(interactor.getState().tabContents != null && interactor.getState().tabContents.get(tabId) != null){
            interactor.getState().tabContents.remove(tabId);
        }
        selectTab(circleId,tabId);
    }

    /**
     * With a cached list, the content floor is swapped for it without a request. The footer
     * becomes reach_end when that tab's hasMore is "0". The adapter refresh is posted 100 ms later
     * through RefreshRunnable. With no cache, or no state or map, a first-page request is sent
     * instead.
     */
    public void selectTab(String circleId, String tabId) {
        this.tabId = tabId;
        getUI().setFooterState("reset");
        if (interactor.getState() != null && interactor.getState().tabContents != null) {
            List<MultiItemEntity> list = interactor.getState().tabContents.get(tabId);
            if (list != null) {
                interactor.removeFloor2();
                FloorManager.getInstance().addContentFloor(interactor.getState(), list,tabId,false);
                if (interactor.getState().hasMoreMap != null && TextUtils.equals("0", interactor.getState().hasMoreMap.get(tabId))) {
                    getUI().setFooterState("reach_end");
                }
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new RefreshRunnable(this),100);
            } else {
                interactor.loadContent(circleId, tabId, false);
            }
        }  else {
            interactor.loadContent(circleId, tabId, false);
        }
    }

    /**
     * Requests the next page only when the tab's hasMore string passes StoryUtils.isTrue. With no
     * state or no hasMore map, the footer is set to reach_end and nothing is sent.
     */
    public void loadMoreIfNeeded(String id, String tabId) {
        if (interactor.getState() != null && interactor.getState().hasMoreMap != null) {
            String hasMoreMapString = interactor.getState().hasMoreMap.get(tabId);
            if(StoryUtils.isTrue(hasMoreMapString)){
                interactor.loadContent(id, tabId, true);
            }
        } else {
            getUI().setFooterState("reach_end");
        }
    }

    protected void joinOrQuitCircle(String circleId, String type) {
        JoinQuitRunnable joinQuitRunnable = new JoinQuitRunnable(this,circleId,type);
        // The context is cast to IMyActivity, so it must be an activity implementing that
        // interface.
        LoginUserHelper.getInstance().executeLoginRunnable((IMyActivity) context,joinQuitRunnable);
    }

    @SuppressWarnings("unused")
    public void onEvent(BaseEvent event) {

    }

    public void onEventMainThread(BaseEvent event) {

    }

    /**
     * Dispatches all StoryEvent names; extras is read per event and may be null.
     */
    public void onEventMainThread(StoryEvent event) {
        // A switch on a String throws NullPointerException for a null eventName, so each posted
        // StoryEvent needs a name. Names not listed here are ignored.
        switch (event.eventName) {
            case "get_story_circle_info_failed":
                //圈子详情 请求失败
                getUI().handlerGetDetailError();
                break;
            case "get_story_circle_info_success":
                //圈子详情 请求成功
                if(!isShow()){
                    return;
                }
                if(interactor.getState().circleInfo != null) {
                    getUI().handlerButton(interactor.getState().circleInfo.inCircle,interactor.getState().circleInfo.name);
                    getUI().handlerContentTab(interactor.getState().tabs);
                    getUI().showDetailInfo(interactor.getState().getContentItems());
                    // Tabs were sorted by TabComparator before this event. Index 0 is therefore
                    // the lowest getIndex, and it becomes the current tab.
                    if (interactor.getState().tabs != null && interactor.getState().tabs.size() > 0) {
                        TabInfo tabInfo = interactor.getState().tabs.get(0);
                        interactor.loadContent(circleId,tabInfo.id,false);
                        tabId = tabInfo.id;
                    }
                    if(interactor.getState().shareInfo != null && interactor.getState().shareInfo.getShareSwitch()){
                        getUI().showShareButton(interactor.getState().shareInfo);
                    }
                    //上报jdMtaParam参数
                    if(interactor.getState().circleInfo.shopId == null) {
                        // Normalised to "" so handleJDMtaParam does not receive null on this path.
                        interactor.getState().circleInfo.shopId = "";
                    }
                    getUI().handleJDMtaParam(interactor.getState().circleInfo.shopId);
                }
                break;
            case "get_story_circle_content_failed":
                //圈子动态列表请求失败
                if(event.extras == null){
                    getUI().handleGetContentListError();
                    return;
                }
                String tabIdContentError = event.extras.getString("id");
                // A failure for a tab that is no longer current reports the error and leaves the
                // floors untouched.
                if(!TextUtils.equals(tabId,tabIdContentError)) {
                    getUI().handleGetContentListError();
                    return;
                }
                // type false means a first-page load. The content floor is removed, refreshRemove
                // gets insertPosition and the removed count, and a no-data toast appears. A failed
                // load-more only sets the footer to loading_failed.
                if(!event.extras.getBoolean("type")){
                    int lastSize = interactor.removeFloor2();
                    getUI().refreshRemove(interactor.getState().getContentItems(),
                            interactor.getState().insertPosition,
                            lastSize);
                    ToastUtils.shortToast(R.string.lib_story_search_no_data);
                    getUI().handleGetContentListError();
                    return;
                }
                getUI().setFooterState("loading_failed");
                getUI().handleGetContentListError();
                break;
            case "get_story_circle_content_success":
                //圈子动态列表请求成功
                if(event.extras == null){
                    return;
                }
                String tabIdContentSuccess = event.extras.getString("id");
                // A late result for a tab that is no longer current is not drawn.
                if(!TextUtils.equals(tabId,tabIdContentSuccess)) {
                    getUI().handleGetContentListError();
                    return;
                }
                // The count passed is the full contentItems size, not only the rows just added.
                getUI().refreshAdd(interactor.getState().getContentItems(),
                        interactor.getState().insertPosition,interactor.getState().getContentItems().size());
                if (interactor.getState().hasMoreMap == null) {
                    return;
                }
                // A tab id that is empty skips the hasMore check and leaves loading more possible.
                // Otherwise a hasMore value that fails isTrue ends the list.
                if (TextUtils.isEmpty(tabIdContentSuccess)) {
                    getUI().setFooterState("loading_success");
                    return;
                }
                String content_st = interactor.getState().hasMoreMap.get(tabIdContentSuccess);
                if (!StoryUtils.isTrue(content_st)) {
                    getUI().setFooterState("reach_end");
                    return;
                }
                getUI().setFooterState("loading_success");
                break;
            case "story_circle_join_or_quit_fail":
                //加入/退出动作 请求失败
                showJoinOrQuitError(event.extras);
                break;
            case "story_circle_join_or_quit":
                // Join or quit request raised from the view. The circle id and type come from the
                // extras and go through the login step before any request.
                Bundle bundleSuccess = event.extras;
                if (bundleSuccess == null) {
                    return;
                }
                //执行login逻辑
                String id = bundleSuccess.getString("id");
                String type = bundleSuccess.getString("type");
                joinOrQuitCircle(id, type);
                break;
            case "story_circle_join_or_quit_success":
                //加入/退出动作 请求成功
                Bundle bundleJoinOrQuitSuccess = event.extras;
                if (bundleJoinOrQuitSuccess == null) {
                    return;
                }
                String resultCode = bundleJoinOrQuitSuccess.getString("resultCode");
                // resultCode "0" or "1" counts as success. Any other code goes to the error toast,
                // including the "" default that JoinQuitListener uses for a missing field.
                if(TextUtils.equals("0", resultCode) || TextUtils.equals("1", resultCode)){
                    getUI().handleOperateCircle(bundleJoinOrQuitSuccess);
                }else{
                    showJoinOrQuitError(bundleJoinOrQuitSuccess);
                }
                break;
            case "story_circle_set_praise_state":
                //设置点赞状态
                Bundle bundlePraise = event.extras;
                // extras is passed through unchecked and may be null.
                getUI().handlePraiseState(bundlePraise);
                break;
            case "story_circle_set_comment_state":
                //设置评论状态
                Bundle bundleComment = event.extras;
                getUI().handleCommentState(bundleComment);
                break;
        }
    }

    /**
     * The server message is shown when it is not empty. Otherwise the text depends on type: "join"
     * gets the join-failure string and every other type gets the quit-failure string.
     * JoinQuitListener's onError puts an empty message, so transport errors take the fallback. The
     * fallback needs a non-null context.
     */
    private void showJoinOrQuitError(Bundle extras){
        if(extras == null){
            return;
        }
        String message = extras.getString("message");
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.longToast(message);
        } else {
            String type = extras.getString("type");
            if (TextUtils.equals("join", type)) {
                ToastUtils.longToast(context.getString(R.string.lib_story_circle_join_failure));
            } else {
                ToastUtils.longToast(context.getString(R.string.lib_story_circle_quit_failure));
            }
        }
    }

}
