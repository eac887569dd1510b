/*
 * Fills the shared list fragment with a story's comments: onCreate reads the story id from the
 * hosting activity's intent, getHttpJDSetting builds each page request with it, parseData turns
 * the reply's "commentList" into entities, and CommentAdapter draws them.
 */
package com.jd.lib.story.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.adapter.CommentAdapter;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.fragment.MyListFragment;
import com.jd.lib.story.util.StoryJsonUtils;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.common.utils.HttpGroup.HttpSetting;

import java.util.ArrayList;

/**
 * All comments of a story ("Story_Id"), newest first, paged by the last comment's id.
 */
public class StoryCommentFragment extends MyListFragment<CommentEntity> {

    /**
     * Null when the intent has no "Story_Id"; it is still passed to every request.
     */
    private String storyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            storyId = intent.getStringExtra("Story_Id");
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.lib_story_fragment_comment_list, container, false);
        initTopBar(view, getString(R.string.lib_story_comment_list_title));
        return view;
    }

    @Override
    protected HttpSetting getHttpJDSetting(int loadType) {
        // The first page starts from the newest comment; "more" continues below the last one.
        String ref = "100000000";
        // A load-more on an empty list has no last item, so it falls back to the first-page cursor
        // as well.
        if (loadType == MESSAGE_LOAD_MORE && getLastItem() != null) {
            ref = getLastItem().commentId;
        }
        // The page size goes as text, for example "10" when getCountPerPage returns 10.
        return StoryRequests.getCommentList(storyId, String.valueOf(getCountPerPage()), ref, "true");
    }

    @Override
    protected ArrayList<CommentEntity> parseData(JDJSONObject result, int loadType) {
        ArrayList<CommentEntity> comments = new ArrayList<CommentEntity>();
        JDJSONArray array = StoryJsonUtils.optJSONArray(result, "commentList");
        // A reply without "commentList" gives an empty list rather than null; entries keep the
        // server's order.
        for (int i = 0; array != null && i < array.size(); i++) {
            comments.add(CommentEntity.parseEntity(array.getJSONObject(i)));
        }
        return comments;
    }

    @Override
    protected BaseListAdapter<CommentEntity> initAdapter() {
        return new CommentAdapter(getActivity(), null);
    }
}
