/*
 * Handles the comment list response for the detail page. It reads the total count and the publish
 * flag, then splits the returned comments. The first five go to userfulCommentList, which is
 * shown, and the rest go to relatedCommentList, which is held back. The shown list reaches the UI
 * only when it has entries, while the list refresh is stopped in every case. On error, only the
 * refresh is stopped.
 */
package com.jd.lib.story.fragment;

import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.util.JsonFields;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StoryDetailFragment$15 implements HttpGroup.OnAllListener {
    final StoryDetailFragment fragment;
    StoryDetailFragment$15(StoryDetailFragment fragment){

        this.fragment=fragment;
    }
    public void onStart() {

    }

    public void onEnd(final HttpResponse httpResponse) {
        JSONObject jsonObject = httpResponse.getJSONObject();
        if (jsonObject != null) {
            // A missing count becomes the string "0", and a missing canPub flag counts as no right
            // to publish.
            String commentCount = jsonObject.optString("commentCnt", "0");//评论总数
            fragment.mIsCanPub = jsonObject.optBoolean("canPub", false);//是否发表评论权利

            // Both lists are cleared before refilling, so reloading does not append duplicates.
            fragment.relatedCommentList.clear();
            fragment.userfulCommentList.clear();
            JSONArray jsonArray = JsonFields.getJsonArray(jsonObject, "commentList");

            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    CommentEntity commentEntity = CommentEntity.parseEntity(jsonArray.getJSONObject(i));
                    // Example: eight comments put indexes 0 to 4 in the shown list and 5 to 7 in
                    // the held-back list.
                    if (i < 5) {
                        fragment.userfulCommentList.add(commentEntity);
                    } else {
                        fragment.relatedCommentList.add(commentEntity);
                    }
                }
            } catch (JSONException e) {
                // A malformed entry ends the loop, and the comments parsed before it stay in the
                // lists.
                e.printStackTrace();
            }
            // With zero comments, setDataForCommentList is not called and the comment section
            // keeps its previous state.
            if (fragment.userfulCommentList.size() > 0) {
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new StoryDetailFragment$15$1(this, commentCount));
                }
            }
            // Stopping the refresh runs whether or not comments were found.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new StoryDetailFragment$15$2(this));
            }
        }
    }

    public void onError(final HttpError httpError) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new StoryDetailFragment$15$3(this));
        }

    }

    public void onProgress(int current, int total) {

    }
}
