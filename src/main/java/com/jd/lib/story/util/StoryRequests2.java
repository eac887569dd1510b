/*
 * Static entry points for story requests. Each builds a request setting from StoryRequests,
 * attaches a listener that handles the reply, and queues it on an asynchronous HTTP pool. Most use
 * the shared pool from HttpGroupUtils, while removeStory and loadComments use the host's own story
 * pool. Any task or callback is handed to the listener, which decides when to run it. Check which
 * StoryRequests builder each method calls rather than going by the method name.
 */
package com.jd.lib.story.util;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

public class StoryRequests2 {

	static final String TAG = StoryRequests2.class.getName();

	/**
	 * Favorite with user feedback. FavoriteListener shows toasts, and after a login-required reply
	 * FavoriteRetryTask calls this method again with the same arguments.
	 */
	public static void favoriteStory(final StoryActivityHost owner, final StoryItem item, final Runnable task) {

		Activity activity = owner.getThisActivity();

		HttpGroup.HttpSetting setting = StoryRequests.praiseStory(item.storyId);
		setting.setEffect(1);
		setting.setNotifyUser(true);
		setting.setListener(new FavoriteListener(activity, item,task,owner));

		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * Sends the same praiseStory request, but no host is passed. The reply goes to PraiseListener
	 * with only item and task.
	 */
	public static void favoriteStorySilently(final StoryItem item, final Runnable task) {

		HttpGroup.HttpSetting setting = StoryRequests.praiseStory(item.storyId);
		setting.setEffect(1);
		setting.setNotifyUser(true);
		setting.setListener(new PraiseListener(item,task));

		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * Built from the upvoteStory request. FavoriteCancelListener gets the activity, item, task and
	 * owner.
	 */
	public static void unfavoriteStory(final StoryActivityHost owner, final StoryItem item, final Runnable task) {
		
		final Activity activity = owner.getThisActivity();

		HttpGroup.HttpSetting setting = StoryRequests.upvoteStory(item.storyId);
		setting.setEffect(1);
		setting.setNotifyUser(true);
		setting.setListener(new FavoriteCancelListener(activity, item, task,owner));

		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}
	
	/**
	 * Queued on the host's story pool rather than the shared pool.
	 */
	public static void removeStory(final StoryActivityHost owner, final StoryItem item, final Runnable task) {

		final Activity activity = owner.getThisActivity();

		HttpGroup.HttpSetting setting = StoryRequests.deleteStory(item.storyId);
		setting.setEffect(1);
		setting.setNotifyUser(true);
		setting.setListener(new DeleteListener(activity, item, task,owner));

		owner.getStoryHttpGroupaAsynPool().add(setting);
	}

	/**
	 * Called after a successful favorite. Here task finally runs, through PraiseUsersListener.
	 */
	public static void praiseStory(StoryItem item, final Runnable read) {

		HttpGroup.HttpSetting stShowCountSet = StoryRequests.getStoryActionCount(item.storyId, "10");
		stShowCountSet.setEffect(1);
		stShowCountSet.setNotifyUser(true);
		// Queued on the shared pool whichever pool the original favorite used.
		stShowCountSet.setListener(new PraiseUsersListener(item,read));

		HttpGroupUtils.getHttpGroupaAsynPool().add(stShowCountSet);
	}

	/**
	 * The request carries only storyId, pageNo and items. commentList and task go to
	 * PubCommentListener.
	 */
	public static void loadComments(final StoryActivityHost activityHost, String storyId, String pageNo, String items, ArrayList<CommentEntity> commentList,
			final Runnable task) {

		HttpGroup.HttpSetting stUpvoteCommentSet = StoryRequests.pubComment(storyId, pageNo, items);
		stUpvoteCommentSet.setNotifyUser(true);
		stUpvoteCommentSet.setListener(new PubCommentListener(activityHost, commentList, task));

		activityHost.getStoryHttpGroupaAsynPool().add(stUpvoteCommentSet);

	}

	/**
	 * Built from deleteComment using shareTag and shareKey. DeleteCommentListener gets owner and
	 * task.
	 */
	public static void loadStoryInfo(final StoryActivityHost owner, final String shareTag,final String shareKey,final Runnable task) {

		HttpGroup.HttpSetting stViewCountSet = StoryRequests.deleteComment(shareTag,shareKey);
		stViewCountSet.setNotifyUser(true);
		stViewCountSet.setEffect(1);
		stViewCountSet.setListener(new DeleteCommentListener(owner, task));

		HttpGroupUtils.getHttpGroupaAsynPool().add(stViewCountSet);
	}

	/**
	 * Nothing is sent when time is null or empty. Unlike the other methods, this one does not set
	 * user notification.
	 */
	public static void checkMessage(final String time,final String uuid) {

		if (!TextUtils.isEmpty(time)) {

			HttpGroup.HttpSetting stChkMessageSet = StoryRequests.checkMessageBatch(time,uuid);

			Log.i(TAG, "requestCheckMessage() -> date: " + time);

			stChkMessageSet.setEffect(1);
			stChkMessageSet.setListener(new CheckMessageListener());

			HttpGroupUtils.getHttpGroupaAsynPool().add(stChkMessageSet);
		}
	}
	
	/**
	 * Sends only for a non-empty feedId and a positive collectionId. Otherwise nothing is sent and
	 * the callback is never reached.
	 */
	public static void requestWithCallback(final String feedId, int collectionId,final SuccessCallback callback){
		
		
		if(!TextUtils.isEmpty(feedId) && collectionId > 0){
			
			HttpGroup.HttpSetting setting = StoryRequests.encourageStory(feedId, collectionId);
			setting.setEffect(1);
			setting.setListener(new RewardEndListener(callback));
			HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
			
		}
	}

}
