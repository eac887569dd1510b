package com.jd.lib.story.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

public class StoryApi {

    final static String TAG = StoryApi.class.getName();
    static int retryCount =0;

    public static void addFavorite(BaseActivity baseActivity, StoryItem item, Runnable callback) {
        Activity activity = baseActivity.getThisActivity();
        StoryRequest request = StoryRequestFactory.createFavoriteRequest(item.storyId);
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new FavoriteAddListener(activity, item, callback, baseActivity));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void praise(StoryItem item, Runnable callback) {
        StoryRequest request = StoryRequestFactory.createFavoriteRequest(item.storyId);
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new PraiseListener(item, callback));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void cancelFavorite(BaseActivity baseActivity, StoryItem item, Runnable callback) {
        Activity activity = baseActivity.getThisActivity();
        StoryRequest request = StoryRequestFactory.createCancelFavoriteRequest(item.storyId);
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new FavoriteCancelListener(activity, item, callback, baseActivity));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void toggleFavorite(Context context, String storyId, boolean cancel, Runnable callback) {
        StoryRequest request;
        if (cancel) {
            request = StoryRequestFactory.createCancelFavoriteRequest(storyId);
        } else {
            request = StoryRequestFactory.createFavoriteRequest(storyId);
        }

        request.setEffect(0);
        request.setNotifyUser(true);
        request.setListener(new FavoriteToggleListener(context, callback, cancel));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void deleteStory(BaseActivity baseActivity, StoryItem item, Runnable callback) {
        Activity activity = baseActivity.getThisActivity();
        StoryRequest request = StoryRequestFactory.createDeleteRequest(item.storyId);
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new DeleteListener(activity, item, callback, baseActivity));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void fetchPraiseCount(StoryItem item, Runnable callback) {
        StoryRequest request = StoryRequestFactory.createFavoriteUserRequest(item.storyId, "10");
        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new PraiseCountListener(item, callback));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void postComment(BaseActivity baseActivity, String storyId, String orderId, String content, ArrayList<CommentEntity> arrayList, Runnable onBonusSucessAction, Runnable onBonusFailAction) {
        StoryRequest request = StoryRequestFactory.createCommentRequest(storyId, orderId, content);
        request.setNotifyUser(true);
        request.setListener(new CommentListener(baseActivity, arrayList, onBonusSucessAction, onBonusFailAction));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void fetchStoryStatus(BaseActivity baseActivity, String userId, String storyId, Runnable callback) {
        StoryRequest request = StoryRequestFactory.createStoryStatusRequest(userId, storyId);
        request.setNotifyUser(true);
        request.setEffect(1);
        request.setListener(new StoryStatusListener(baseActivity, callback));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }

    public static void checkMessage(String timeStamp, String userId) {
        if (!TextUtils.isEmpty(timeStamp)) {
            StoryRequest request = StoryRequestFactory.createCheckMessageRequest(timeStamp, userId);
            Log.i(TAG, "requestCheckMessage() -> date: " + timeStamp);
            request.setEffect(1);
            request.setListener(new MessageCheckListener());
            HttpGroupUtils.getHttpGroupaAsynPool().add(request);
        }
    }

    public static void requestBonus(String orderId, int type, final ResultCallback callback) {
        if (!TextUtils.isEmpty(orderId) && type > 0) {
            StoryRequest request = StoryRequestFactory.createBonusRequest(orderId, type);
            request.setEffect(1);
            request.setListener(new BonusListener(callback));
            HttpGroupUtils.getHttpGroupaAsynPool().add(request);
        }
    }

    public static void fetchVideoUrl(String orderId, final ResultCallback callback) {
        if (!TextUtils.isEmpty(orderId)){
            StoryRequest request = StoryRequestFactory.createVideoUrlRequest(orderId);
            request.setListener(new VideoUrlListener(callback, orderId));
            HttpGroupUtils.getHttpGroupaAsynPool().add(request);
        }
    }

    public static void praiseComment(Context context, String commentId, String operatorType, Runnable onPraiseSuccessAction, Runnable onPraiseFailAction){
        StoryRequest request = StoryRequestFactory.createRequest();
        request.setFunctionId("praiseTopicComment");
        request.putJsonParam("commentId", commentId);
        request.putJsonParam("oType", operatorType);

        request.setEffect(1);
        request.setNotifyUser(true);
        request.setListener(new PraiseCommentListener(context, onPraiseSuccessAction, onPraiseFailAction));
        HttpGroupUtils.getHttpGroupaAsynPool().add(request);
    }
}
