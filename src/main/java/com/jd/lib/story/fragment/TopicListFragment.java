/*
 * Shows a pull-to-refresh, paged list of story topics for the circle named by the hosting
 * activity's "circleId" intent extra. The overridden hooks fit together this way: getHttpJDSetting
 * builds the request for each load type, and parseData turns the response's "topicList" array into
 * entities. After a load of type 0 or 1, loadComplete saves the first item's start timestamp,
 * which every later request sends back as the last refresh time. Rows are drawn by the inner
 * adapter through a ViewHolder, which marks finished or new topics. A tap clears the new mark,
 * then opens a tryout web link, a PK screen for class code "3", or the topic story screen.
 */
package com.jd.lib.story.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryPreferences;
import com.jd.lib.story.mvp.activity.StoryTopicPkActivity;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.XListViewHeader;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

public class TopicListFragment extends MyListFragment<StoryTopicEntity> {
    /**
     * Set once in onCreate and passed to every topic list request; stays null when the intent is
     * null or lacks the extra.
     */
    private String circleId;

    public static TopicListFragment newInstance() {
        return new TopicListFragment();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.lib_story_fragment_topic_list, container, false);
    }

    @Override
    protected boolean isPullRefreshEnable() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The circle id comes from the host activity's intent, not from fragment arguments, so
        // every instance in that activity shares it.
        Intent intent=getActivity().getIntent();
        if(intent!=null){
            circleId=intent.getStringExtra("circleId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JDMtaUtils.sendPagePv(getActivity(),TopicListFragment.class, "", "Story_ActivityList", "");
    }

    @Override
    protected void initView() {
        super.initView();
        initTopBar(mRootView, getString(R.string.lib_story_topic));
        // Only an XListView gets the header offset, pull refresh and refresh listener; any other
        // list type gets just the item click listener below.
        if (mListView instanceof XListView) {
            XListView listView = (XListView) mListView;
            XListViewHeader head = (XListViewHeader) listView.getHeaderView();
            if (head != null) {
                // Offsets the refresh header by the top bar height, matching the top bar set up by
                // initTopBar above.
                head.setTopMargin(getResources().getDimensionPixelSize(
                        R.dimen.lib_story_height_top_bar));
            }
            listView.setPullRefreshEnable(isPullRefreshEnable());
            listView.setRefreshListener(this);
        }
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the parent's adapter, which counts any list header views,
        // rather than indexing mContents; a null item is ignored.
        StoryTopicEntity entity = (StoryTopicEntity) parent.getAdapter().getItem(position);
        if (entity != null) {
            // Clears the flag in memory and hides the row's icon at once, so the icon disappears
            // without a redraw; a later getView sees isNew "false" and keeps it hidden.
            entity.setIsNew("false");
            if(view != null) {
                View viewIcon = view.findViewById(R.id.lib_story_topic_list_item_new);
                if (viewIcon != null) {
                    viewIcon.setVisibility(View.INVISIBLE);
                }
            }
            // A tryout URL takes priority, and no click event is sent on that path.
            if(!TextUtils.isEmpty(entity.getTryoutUrl())) {
                StoryNavigator.openStoryWebLink((Context) getActivity(),entity.getTryoutUrl());
            } else {
                JDMtaUtils.sendCommonData(getActivity(), "StoryActivity_List", entity.getId(), "onClick", this.getCurrentFragment(), "", "", "","Story_ActivityList", "");
                // Class code "3" opens the PK screen; every other code opens the topic story
                // screen.
                if (TextUtils.equals("3", entity.getClassCode())) {
                    StoryTopicPkActivity.startTopicPkActivity(getActivity(), entity.getId());
                } else {
                    TopicStoryFragment.goActive(getActivity(), entity,true);
                }
            }
        }
    }

    @Override
    protected void loadComplete(boolean needSendMsg, int loadType, Object result) {
        super.loadComplete(needSendMsg, loadType, result);
        switch (loadType) {
            case 0:
            case 1:
                // Only load types 0 and 1 store the newest item's start timestamp under
                // "topic_lastest_pubTime"; getLastRefreshTime reads it back for later requests,
                // and paging loads leave it unchanged.
                if(mContents!=null && mContents.size()>0){
                    StoryTopicEntity entity=mContents.get(0);
                    if(entity!=null){
                        StoryPreferences.put("topic_lastest_pubTime", entity.getStartTimeStamp());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected ArrayList<StoryTopicEntity> parseData(JDJSONObject jSONObject, int loadType) {
        JDJSONArray jsonArray = jSONObject.optJSONArray("topicList");
        // Returns null, not an empty list, when the response has no "topicList" array.
        return jsonArray != null ? StoryTopicEntity.toList(jsonArray,1) : null;
    }

    @Override
    protected BaseListAdapter<StoryTopicEntity> initAdapter() {
        return new TopicListAdapter(getActivity());
    }

    @Override
    protected int getCountPerPage() {
        // Keep in step with the "10" page size passed to getValidTopicList in
        // getHttpJDSetting.
        return Integer.parseInt("10");
    }

    @Override
    protected HttpSetting getHttpJDSetting(int loadType) {
        StoryTopicEntity last;
        HttpSetting request=null;
        switch (loadType) {
            case 0:
            case 1:
            default:
                // Load types 0, 1 and anything other than 2 ask for the first page: page size
                // "10", an empty start timestamp, the saved refresh time and the circle id.
                request = StoryRequests.getValidTopicList("10", "", getLastRefreshTime(),circleId);
                break;
            case 2:
                // next page starts after the last loaded item
                last = getLastItem();
                // With no loaded item there is nothing to page from, so the request stays null and
                // null is returned.
                if (last != null) {
                    request = StoryRequests.getValidTopicList("10", last.getStartTimeStamp(), getLastRefreshTime(),circleId);
                }
                break;
        }
        return request;
    }

    class TopicListAdapter extends BaseListAdapter<StoryTopicEntity> {
        public TopicListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already holds its ViewHolder as its tag, so inflation and view lookup
            // happen once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.lib_story_topic_list_item, null);
                holder.parent_view_old = convertView.findViewById(R.id.lib_story_topic_list_item_old);
                holder.im_face = (SimpleDraweeView) convertView
                        .findViewById(R.id.lib_story_topic_list_item_image);
                // Width is screen width minus 20dp, and height is that width divided by 2.4. For
                // example, a 1080px-wide screen at density 3 gives 1020 by 425. The image and the
                // finished overlay share this one params object, so they always line up.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DPIUtil.getWidth() -
                        DPIUtil.dip2px(20.0F), getBannerHeight());
                holder.im_face.setLayoutParams(params);
                holder.parent_view_old.setLayoutParams(params);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.lib_story_topic_list_item_title);
                holder.tv_count = (TextView) convertView
                        .findViewById(R.id.lib_story_topic_list_item_count);
                holder.new_icon = (SimpleDraweeView) convertView.findViewById(R.id.lib_story_topic_list_item_new);
                // The new badge image is set only at inflation; recycled rows keep it and only
                // toggle its visibility.
                JDImageUtils.displayImage("res:///" + R.drawable.lib_story_topic_new_icon, holder.new_icon);
                convertView.setTag(holder);
            }
            // When the entity is null, the row is returned as it is, still showing whatever it
            // last held.
            StoryTopicEntity topicEntity = mContent.get(position);
            if (null != topicEntity) {
                holder = (ViewHolder) convertView.getTag();
                // A trimmed isFinish of "true" wins: the finished overlay shows and the new badge
                // hides. Otherwise a trimmed isNew of "true" shows the badge. In every other case
                // both are hidden, since recycled rows may carry either from an earlier item.
                holder.parent_view_old.setVisibility(View.GONE);
                holder.tv_title.setText(topicEntity.getTitle());
                if (!TextUtils.isEmpty(topicEntity.getIsFinish()) && topicEntity.getIsFinish().trim().equals("true")) {
                    holder.parent_view_old.setVisibility(View.VISIBLE);
                    holder.new_icon.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(topicEntity.getIsNew().trim()) && topicEntity.getIsNew().trim().equals("true")) {
                    holder.new_icon.setVisibility(View.VISIBLE);
                    holder.parent_view_old.setVisibility(View.GONE);
                } else {
                    holder.parent_view_old.setVisibility(View.GONE);
                    holder.new_icon.setVisibility(View.GONE);
                }
                // The participant count is filled into the lib_story_topic_parti_counts format
                // string.
                holder.tv_count.setText(String.format(getString(R.string.lib_story_topic_parti_counts), topicEntity.getCount()));
                JDImageUtils.displayImage(topicEntity.getHorizontalImg(), holder.im_face);
            }
            return convertView;
        }

    }

    /**
     * Holds the views found in one row, stored as that row's tag so that getView skips repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        public SimpleDraweeView im_face;
        public SimpleDraweeView new_icon;
        public TextView tv_title;
        public TextView tv_count;
        public View parent_view_old;

    }

    /**
     * The saved start timestamp of the newest topic from the last load of type 0 or 1.
     */
    private String getLastRefreshTime() {
        return StoryPreferences.get("topic_lastest_pubTime");
    }

    private int getBannerHeight() {
        // The int cast truncates; a width of 1020 gives 425.
        int bannerHeight = (int) ((DPIUtil.getWidth() - DPIUtil
                .dip2px(20.0F)) / 2.4);
        return bannerHeight;
    }
}
