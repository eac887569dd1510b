/*
 * Entry points for story actions: each method builds a request through StoryRequests, attaches a
 * listener that interprets the reply, and queues it on the shared async HttpGroup pool, returning
 * at once. Results reach callers only through the Runnable or ResultCallback they pass, and
 * successful favorite and praise replies feed back into the same item through fetchPraiseCount.
 * Three getters instead return an unqueued HttpSetting. The static retryCount is shared with
 * VideoUrlListener across every video url fetch.
 */
package com.jd.lib.story.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

public class StoryApi {

    final static String TAG = StoryApi.class.getName();
    /**
     * Counts failed video url replies for VideoUrlListener; one counter serves all fetches, reset
     * on success or once the retries run out.
     */
    static int retryCount =0;

    /**
     * Sends the same praiseStory request as praise, but with a listener that toasts the outcome
     * and can retry after login; baseActivity must be non-null since its Activity is read first.
     */
    public static void addFavorite(BaseActivity baseActivity, StoryItem item, Runnable callback) {
        Activity activity = baseActivity.getThisActivity();
        HttpSetting request = StoryRequests.praiseStory(item.storyId);
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new FavoriteAddListener(activity, item, callback, baseActivity));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    /**
     * No Activity is involved, so it can run without UI; PraiseListener drops failures without any
     * message.
     */
    public static void praise(StoryItem item, Runnable callback) {
        HttpSetting request = StoryRequests.praiseStory(item.storyId);
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new PraiseListener(item, callback));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void cancelFavorite(BaseActivity baseActivity, StoryItem item, Runnable callback) {
        Activity activity = baseActivity.getThisActivity();
        // A cancel is sent through upvoteStory; toggleFavorite makes the same choice when cancel
        // is true.
        HttpSetting request = StoryRequests.upvoteStory(item.storyId);
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new FavoriteCancelListener(activity, item, callback, baseActivity));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    /**
     * Works by story id alone, so no item fields change; cancel picks both the request and the
     * messages the listener shows.
     */
    public static void toggleFavorite(Context context, String storyId, boolean cancel, Runnable callback) {
        HttpSetting request;
        if (cancel) {
            request = StoryRequests.upvoteStory(storyId);
        } else {
            request = StoryRequests.praiseStory(storyId);
        }

        request.setEffect(0);
        request.setNotifyUser(true);
        request.setListener(new FavoriteToggleListener(context, callback, cancel));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    /**
     * A reply asking for login resends this same call through DeleteRetry after the user logs in.
     */
    public static void deleteStory(BaseActivity baseActivity, StoryItem item, Runnable callback) {
        Activity activity = baseActivity.getThisActivity();
        HttpSetting request = StoryRequests.deleteStory(item.storyId);
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new DeleteListener(activity, item, callback, baseActivity));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void fetchPraiseCount(StoryItem item, Runnable callback) {
        // Runs after add, cancel and praise succeed; its listener overwrites praiseCnt and
        // favoriteUser before running the callback.
        HttpSetting request = StoryRequests.getStoryActionCount(item.storyId, "10");
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new PraiseCountListener(item, callback));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    /**
     * baseActivity must also implement StoryActivityHost, since it is cast for the listener;
     * otherwise the cast throws before anything is queued.
     */
    public static void postComment(BaseActivity baseActivity, String storyId, String orderId, String content, ArrayList<CommentEntity> arrayList, Runnable onBonusSucessAction, Runnable onBonusFailAction) {
        HttpSetting request = StoryRequests.pubComment(storyId, orderId, content);
        request.setNotifyUser(true);
        request.setListener(new PubCommentListener((StoryActivityHost) baseActivity, arrayList, onBonusSucessAction, onBonusFailAction));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void fetchStoryStatus(BaseActivity baseActivity, String userId, String storyId, Runnable callback) {
        // Built from StoryRequests.deleteComment with a DeleteCommentListener, and baseActivity is
        // cast to StoryActivityHost under the same rule as postComment.
        HttpSetting request = StoryRequests.deleteComment(userId, storyId);
        request.setNotifyUser(true);
        request.setEffect(1);
        request.setListener(new DeleteCommentListener((StoryActivityHost) baseActivity, callback));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void checkMessage(String timeStamp, String userId) {
        // An empty or null time stamp sends nothing.
        if (!TextUtils.isEmpty(timeStamp)) {
            HttpSetting request = StoryRequests.checkMessageBatch(timeStamp, userId);
            Log.i(TAG, "requestCheckMessage() -> date: " + timeStamp);
            request.setEffect(1);
            request.setListener(new CheckMessageListener());
            HttpGroupUtils.getHttpGroupaAsynPool().add(request);
        }
    }

    public static void requestBonus(String orderId, int type, final ResultCallback callback) {
        // An empty order id or a type of zero or less sends nothing, and the callback then never
        // runs.
        if (!TextUtils.isEmpty(orderId) && type > 0) {
            HttpSetting request = StoryRequests.encourageStory(orderId, type);
            request.setEffect(1);
            request.setListener(new BonusListener(callback));
            HttpGroupUtils.getHttpGroupaAsynPool().add(request);
        }
    }

    public static void fetchVideoUrl(String orderId, final ResultCallback callback) {
        // An empty order id sends nothing; otherwise each failed reply calls this again through
        // VideoUrlListener until retryCount passes 3.
        if (!TextUtils.isEmpty(orderId)){
            HttpSetting request = StoryRequests.getVideoUrl(orderId);
            request.setListener(new VideoUrlListener(callback, orderId));
            HttpGroupUtils.getHttpGroupaAsynPool().add(request);
        }
    }

    public static void praiseComment(Context context, String commentId, String operatorType, Runnable onPraiseSuccessAction, Runnable onPraiseFailAction){
        // Built directly from the base setting rather than a StoryRequests helper, with the
        // comment id and operator type as JSON parameters.
        HttpSetting request = StoryRequests.createBaseSetting();
        request.setFunctionId("praiseTopicComment");
        request.putJsonParam("commentId", commentId);
        request.putJsonParam("oType", operatorType);

        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new PraiseCommentListener(context, onPraiseSuccessAction, onPraiseFailAction));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    // The caller sets the listener and queues these on its own pool.
    public static HttpSetting getStoryDetail(String storyId) {
        return StoryRequests.getStoryInfo(storyId);
    }

    public static HttpSetting getCommentList(String storyId, String num, String refCommentId, String reverse) {
        return StoryRequests.getCommentList(storyId, num, refCommentId, reverse);
    }

    public static HttpSetting getShareConfig() {
        return StoryRequests.getShareStoryConfig();
    }

    // Queues the video url request with the caller's own listener.
    public static void getVideoUrl(String vu, HttpGroup.OnCommonListener listener) {
        HttpSetting request = StoryRequests.getVideoUrl(vu);
        request.setListener(listener);
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }
}
