/*
 * Message center list. It loads messages of types "1,2,3,4", opens the related story when a row is
 * tapped, and uses a footer that loads older messages. The first request asks for 50 messages.
 * Each later page asks for 30 more, keyed by the date of the last loaded message. parseData reads
 * "hasMore" into mHasMore, and loadComplete shows or hides the footer from it. After a successful
 * first load, the newest message date is sent with checkMessage. Network errors show a toast when
 * messages are already listed; otherwise the error layout replaces the list.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.adapter.MessageListAdapter;
import com.jd.lib.story.entity.MessageInfo;
import com.jd.lib.story.util.StoryJsonUtils;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryRequests2;
import com.jd.lib.story.util.ToastHelper;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

/**
 * 消息中心页面
 *
 */
public class StoryMessageFragment extends MyListFragment<MessageInfo> {

    /** Logcat 日志打印标签 */
    private static final String TAG = StoryMessageFragment.class.getName();
    
    private LinearLayout mFooterView;
    public static final String MESSAGE_POSITION_TO_COMMENT_FRAGMENT = "messagePosition";
    /**
     * Page size for older pages; it is also what getCountPerPage reports, while the first request
     * asks for 50.
     */
    private final String countPerPage = "30";

    private boolean mIsLoadFirstSuccess;
    /**
     * Updated only from a non-null parsed response; it decides whether the footer is shown after
     * each load.
     */
    private boolean mHasMore = false; //是否有更多
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View messageView = inflater.inflate(R.layout.lib_story_fragment_message_center, container, false);
        return messageView;
    }
    
    @Override
    protected void initView() {
        super.initView();
        // The list reports row taps to this fragment's onItemClick.
        mListView.setOnItemClickListener(this);
    }
    
    @Override
    protected void loadComplete(boolean isSuccess, int loadType, Object data) {
        super.loadComplete(isSuccess, loadType, data);
        if(mHasMore) {
            showFooterView();
        } else {
            hideFooterView();
        }
        // Only a successful first load with at least one message reports anything, and it sends
        // the date of the first message in the list.
        if(isSuccess&&loadType==0&&mContents!=null&&mContents.size()>0){
            StoryRequests2.checkMessage(mContents.get(0).date,"1,2,3,4");
        }
    }
    
    @Override
    protected void addFooterView() {
        mFooterView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.lib_story_message_footerview, null);
        if(mListView != null&&mFooterView !=null) {
            mListView.addFooterView(mFooterView);
            // A footer tap asks for the next older page (loadType 2) and logs the click.
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(2);
                    JDMtaUtils.sendCommonData(getActivity(), "Storymsg_OldMessage", "", "onClick", getCurrentFragment(), "", StoryMessageFragment.class, "");
                }
            });
            // The footer starts hidden; loadComplete shows it once a response sets hasMore to "1".
            hideFooterView();
        }
    }
    
    private void hideFooterView() {
        if(mFooterView!=null) {
            ViewGroup.LayoutParams params = mFooterView.getLayoutParams();
            if(params != null) {
                // Besides becoming GONE, the footer's height is set to 1 pixel; showFooterView
                // restores WRAP_CONTENT.
                params.height = 1;
            }
            mFooterView.setVisibility(View.GONE);
        }
    }
    
    private void showFooterView() {
        if(mFooterView!=null) {
            ViewGroup.LayoutParams params = mFooterView.getLayoutParams();
            if(params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The item is read through the parent's adapter, not the fragment's, so the position lines
        // up with the list as displayed, including its footer.
        MessageInfo messageInfo = (MessageInfo) parent.getAdapter().getItem(position);
        // Rows with no story id do nothing when tapped.
        if (null != messageInfo && !TextUtils.isEmpty(messageInfo.storyId)) {
            if (messageInfo.isDel){
                ToastHelper.postToast((StoryActivityHost)getActivity(), "该条故事已被主人删除掉啦~");
            }else {
                Intent intent = new Intent();
                intent.putExtra("storyID", messageInfo.storyId);
                // Source value 4 is passed to the detail page, and the story id is also sent with
                // the statistic event.
                intent.putExtra("list_to_detail_from_source",4);
                StoryNavigator.startStoryContainer(getActivity(), StoryDetailFragment.class, intent);
                JDMtaUtils.sendCommonData(getActivity(), "Storymsg_OpenMessage", messageInfo.storyId, "onItemClick", getCurrentFragment(), "", StoryDetailFragment.class, messageInfo.storyId);
            }
        }
    }

    @Override
    protected void showNodataLayout() {
        super.showNodataLayout();
        // If no empty layout exists after the base call, the "notice" container is used and the
        // no-message view is added to it. This happens only once.
        if(noDataLayout==null){
            noDataLayout = (ViewGroup)findViewById(R.id.notice);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.lib_story_fragment_message_nodata,null);
            noDataLayout.addView(view);
        }
        noDataLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void showNetErrorNotice(int type) {
        switch (type) {
        // Type 1 always gives a toast. Types 0 and 2 give a toast when messages are listed and the
        // error layout when the list is empty. Any other type does nothing.
        case 1:
            Log.i(TAG, "网络不给力哦");
            Toast.makeText(getActivity(), getString(R.string.lib_story_network_disconnect), Toast.LENGTH_SHORT).show();
            break;
        case 0:
        case 2:
            if(mContents!=null&&mContents.size()>0){
                Toast.makeText(getActivity(), getString(R.string.lib_story_network_disconnect), Toast.LENGTH_SHORT).show();
            }else {
                Log.i(TAG, "显示网络错误");
                showNetErrorLayout(mListView);
            }
            break;
        }
    }
    
    @Override
    protected ArrayList<MessageInfo> parseData(JDJSONObject jsonObject, int loadType) {
        if(loadType == 0 && !mIsLoadFirstSuccess) {
            mIsLoadFirstSuccess = true;
        }
        if(jsonObject!=null){
            String hasMore = StoryJsonUtils.getString(jsonObject,"hasMore");
            // Only the exact string "1" means more pages. A missing or other value sets false. For
            // example, "0" hides the footer.
            if(!TextUtils.isEmpty(hasMore)&&hasMore.equals("1")){
                mHasMore = true;
            }else {
                mHasMore = false;
            }
        }
        return MessageInfo.parseMessageInfoList(jsonObject);
    }
    
    @Override
    protected BaseListAdapter<MessageInfo> initAdapter() {
        return new MessageListAdapter(getActivity());
    }
    
    @Override
    protected HttpGroup.HttpSetting getHttpJDSetting(int loadType) {
        HttpGroup.HttpSetting httpSetting = null;
        if(loadType == 0) {
            // The first page asks for 50 messages with no date, so the server starts from the
            // newest.
            httpSetting = StoryRequests.getMessageList("50","1,2,3,4","");
        } else if(loadType == 2) {
            MessageInfo item = getLastItem();
            // With no last message, httpSetting stays null. Each older page passes that message's
            // date as its starting point.
            if(item!=null){
                httpSetting = StoryRequests.getMessageList(countPerPage,"1,2,3,4",item.date);
            }
        }
        return httpSetting;
    }
    
    @Override
    protected int getCountPerPage() {
        return Integer.parseInt(countPerPage);
    }
    @Override
    protected boolean isPullRefreshEnable() {
        return false;
    }

}
