package com.jd.lib.story.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryPreferences;
import com.jd.lib.story.entity.MessageInfo;
import com.jd.lib.story.mvp.model.entity.StoryEntity;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

/**
 * Notice list page. It clears the caller's red dot once it is shown to the user, and again after
 * the first page loads while it is shown.
 */
public class StoryNoticeFragment extends MyListFragment<MessageInfo> {
	private boolean mIsLoadFirstSuccess;

	private static final String TAG = StoryNoticeFragment.class.getName();

	private Runnable mHideRedDotRunnable;
	private boolean isVisible;
	/**
	 * 通知消息，每页多少条
	 */
	private final String countPerPage = "30";

	public static final String MESSAGE_POSITION_TO_COMMENT_FRAGMENT = "messagePosition";

	/**
	 * onDismiss may be null. It runs every time hideRedDot acts while the page is visible.
	 */
	public static StoryNoticeFragment newInstance(Runnable onDismiss) {
		StoryNoticeFragment fragment = new StoryNoticeFragment();
		fragment.mHideRedDotRunnable = onDismiss;
		return fragment;
	}

	@Override
	protected int getCountPerPage() {
		return Integer.parseInt(countPerPage);
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.lib_story_fragment_message_center,
				container, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The flag must be updated before hideRedDot, because hideRedDot only acts while it is
		// true.
		isVisible = isVisibleToUser;

		hideRedDot();

		Log.i(TAG, "setUserVisibleHint() -> isVisible: " + isVisible);
	}

	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		Log.i(TAG, "setMenuVisibility() -> isVisible: " + isVisible);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected boolean isPullRefreshEnable() {
		return false;
	}

	protected void loadComplete(boolean success, int pageNum, Object obj) {
		super.loadComplete(success, pageNum, obj);
		// Only a successful first page counts, since its first item is the entry whose date gets
		// saved.
		if (success && pageNum == 0) {
			hideRedDot();
		}
	}

	/**
	 * The callback runs whenever the page is visible, even if the list is still empty and no date
	 * was saved.
	 */
	private void hideRedDot() {
		if (isVisible) {
			saveLatestLoadTime();
			if (null != mHideRedDotRunnable) {
				mHideRedDotRunnable.run();
			}
		}
	}

	//保存最新一条消息的时间
	public void saveLatestLoadTime() {
		MessageInfo info = getFirstItem();
		if (null != info && !TextUtils.isEmpty(info.date)) {
			StoryPreferences.put("notice_lastest_pubTime", info.date);
		}
	}

	//加载保存最新时间
	private long getLatestLoadTime() {
		long ret = 0;
		String lastLoadTime = StoryPreferences.get("notice_lastest_pubTime");
		if (!TextUtils.isEmpty(lastLoadTime)) {
			try {
				ret = Long.parseLong(lastLoadTime);
			} catch (NumberFormatException e) {
			}
		}
		return ret;
	}

	protected void showNodataLayout() {
		super.showNodataLayout();
		// The no-data child is inflated and added only on the first call. Later calls only make
		// the existing layout visible.
		if (noDataLayout == null) {
			noDataLayout = (ViewGroup) findViewById(R.id.notice);
			View childView = LayoutInflater.from(getActivity()).inflate(
					R.layout.lib_story_fragment_message_nodata, null);
			TextView tv = (TextView) childView.findViewById(R.id.tv_nodata);
			String text = getString(R.string.lib_story_no_notice_and_return);
			tv.setText(text);
			noDataLayout.addView(childView);
		}
		noDataLayout.setVisibility(View.VISIBLE);
	}

	protected void showNetErrorNotice(int errorType) {
		// For types 0 and 2, a list that already has rows keeps them and just shows a toast; an
		// empty list gets the full error layout. Type 1 always shows a toast. Other types do
		// nothing.
		switch (errorType) {
			case 0:
			case 2: {
				if (null != mContents && mContents.size() > 0) {
					Toast.makeText(getActivity(),
							getString(R.string.lib_story_network_disconnect),
							Toast.LENGTH_SHORT).show();
				} else {
					Log.i(TAG, "显示网络错误");
					showNetErrorLayout(mListView);
				}
				break;
			}
			case 1: {
				Log.i(TAG, "网络不给力哦");
				Toast.makeText(getActivity(),
						getString(R.string.lib_story_network_disconnect),
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
		}
	}


	@Override
	protected ArrayList<MessageInfo> parseData(JDJSONObject json, int pageNum) {
		if (pageNum == 0 && !mIsLoadFirstSuccess) {
			mIsLoadFirstSuccess = true;
		}
		ArrayList<MessageInfo> list = MessageInfo.parseNoticeList(json, getLatestLoadTime());
		return list;
	}

	@Override
	protected BaseListAdapter<MessageInfo> initAdapter() {
		return new StoryNoticeAdapter(getActivity());
	}

	@Override
	protected HttpGroup.HttpSetting getHttpJDSetting(int pageNum) {
		HttpGroup.HttpSetting setting = null;
		// Only page 0 builds a request. Every other page gets a null setting.
		if(pageNum == 0){
			setting = StoryRequests.getNoticeMessageList("50",	"1,2,3,4", "");
		}
		return setting;
	}

	class StoryNoticeAdapter extends BaseListAdapter<MessageInfo> {
		JDDisplayImageOptions options = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_message_product_default);

		public StoryNoticeAdapter(Context context) {
			super(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows cache their child views in a ViewHolder tag. Recycled rows read that tag
			// back instead of searching again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.lib_story_fragment_notice_item, null);
				holder.im_product = (ImageView) convertView
						.findViewById(R.id.im_product);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_reply = (TextView) convertView
						.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MessageInfo info = mContent.get(position);
			if(info!=null){
				if (!TextUtils.isEmpty(info.commentInfo)) {
					holder.tv_reply.setText(info.commentInfo.trim());
				}
				if (!TextUtils.isEmpty(info.imgUrl)) {
					JDImageUtils.displayImage(info.imgUrl, holder.im_product,
							options, false);
				}
				holder.tv_date.setText(StoryEntity.formatPubDate(info.date));
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		public ImageView im_product;
		public TextView tv_date;
		public TextView tv_reply;
	}

}
