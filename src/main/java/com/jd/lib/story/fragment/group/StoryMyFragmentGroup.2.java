package com.jd.lib.story.fragment.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityLauncher;
import com.jd.lib.story.StoryEditActivity;
import com.jd.lib.story.adapter.FavoriteStoryAdapter;
import com.jd.lib.story.adapter.OriginStoryAdapter;
import com.jd.lib.story.message.MessageCounter;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.photo.PhotoUploadHelper;
import com.jd.lib.story.fragment.StoryBaseFragment;
import com.jd.lib.story.ui.FaceContainer;
import com.jd.lib.story.ui.MoreView;
import com.jd.lib.story.ui.MyStoryHeader;
import com.jd.lib.story.ui.TabGroupView;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.listener.OnDeleteRefreshListener;
import com.jd.lib.story.ui.listener.OnRefreshListener;
import com.jd.lib.story.util.StoryAbsHttpRequest;
import com.jd.lib.story.util.StoryRequest;
import com.jd.lib.story.util.StoryRequestFactory;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.permission.PermissionCallWithBundle;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.common.unification.statusbar.UnStatusBarTintUtil;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人中心
 */
public class StoryMyFragmentGroup extends StoryBaseFragment implements OnRefreshListener, OnDeleteRefreshListener{


	private static final String TYPE_ORIGIN = "origin";
	private static final String TYPE_FAVORITE = "favorite";

	/**
	 * This field is static, so the selected tab is shared by every instance and survives after
	 * this one is destroyed.
	 */
	static String currentPageName = TYPE_ORIGIN;
	/*每页加载十条*/
	private final int perPageCount = 10;
	/*返回顶部按钮*/
	View mScrollToTop;

	//普通原创区别点赞红心
	TabGroupView mTabGroupView;

	XListView listView;

	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			if( R.id.lib_story_scroll_to_top == view.getId() ){

				//通过切换 stackFromBottom 回到顶部
				if( !listView.isStackFromBottom() ){
					listView.setStackFromBottom(true);
				}

				listView.setStackFromBottom(false);

			}
		}
	};

	boolean isClick = true;


	OriginStoryAdapter mOriginAdapter = null;
	FavoriteStoryAdapter mFavoriteAdapter = null;

	private  ArrayList<StoryItem> mContents = new ArrayList<StoryItem>();

	ArrayList<StoryItem> favoriteStoryItems = new ArrayList<StoryItem>();
	ArrayList<StoryItem> originStoryItems = new ArrayList<StoryItem>();
	boolean mFavoriteHasMore = true;
	boolean mOriginHasMore = true;

	MyStoryHeader mHeaderView = null;
	private int bannerHeight;
	private int topBarHeight;
	User userInfo = null;
	private String pubUserId = "";
	boolean isSelfPage = false;

	private View topbarView = null;
	private StoryItemStateChangeReceiver mReceiver;


	MoreView mMoreView = null;

	Runnable onRefrshCompletedRunnable;

	ImageView my_message_red_dot ;

	public static void goActive(Context from) {
		StoryActivityLauncher.launch(from, StoryMyFragmentGroup.class, new Intent());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// pubUserId can end up null if the extra is missing; that value goes into every list
		// request.
		if( getActivity().getIntent() != null ){
			pubUserId  = getActivity().getIntent().getStringExtra("encryUserId");
		}

		mReceiver = new StoryItemStateChangeReceiver();
		IntentFilter filter = new IntentFilter("action_story_item_change");
		// Registered here and unregistered in onDestroy; both use getActivity(), so the fragment
		// must be attached at both points.
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.lib_story_fragment_selfpage_view, container, false);
		initView(view);

		return view;
	}

	private void initView(View view){

		bannerHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_my_header_height_really);
		topBarHeight = getResources().getDimensionPixelSize(R.dimen.lib_story_height_top_bar);

		initTopBar(view);

		listView = (XListView) view.findViewById(R.id.circle_story_listview);

		mHeaderView = new MyStoryHeader(getActivity());
		mHeaderView.initViews();
		mHeaderView.setVisibility(View.VISIBLE);
		listView.addHeaderView(mHeaderView);

		noDataLayout = (ViewGroup) mHeaderView.findViewById(R.id.no_data);
		img_noData = (ImageView) noDataLayout.findViewById(R.id.img_nostory);
		img_otherNoData = (ImageView) noDataLayout.findViewById(R.id.img_other_nostory);
		addFooterView();
		mOriginAdapter = new OriginStoryAdapter(getActivity());
		mOriginAdapter.setOnDeleteRefreshListener(this);
		mOriginAdapter.setContents(originStoryItems);
		mFavoriteAdapter = new FavoriteStoryAdapter(getActivity());
		mFavoriteAdapter.setOnDeleteRefreshListener(this);
		mFavoriteAdapter.setContents(favoriteStoryItems);

		listView.setAdapter(mOriginAdapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mScrollToTop = view.findViewById(R.id.lib_story_scroll_to_top);

		mScrollToTop.setOnClickListener(clickListener);
		mTabGroupView = (TabGroupView) view.findViewById(R.id.tabGroupView);

		mTabGroupView.setTabTitles(new String[]{getString(R.string.lib_story_original),getString(R.string.lib_story_love)});

		onRefrshCompletedRunnable = initNetErrorLayout(view, new Runnable() {
			@Override
			public void run() {
				listView.stopRefresh();
			}
		});

		setListenerForScrollView();

		listView.setPullRefreshEnable(true);
		listView.setRefreshListener(this);
		mTabGroupView.setTranslationY(DPIUtil.dip2px(169));
	}

	public void setMessageRedDot (){

		if (my_message_red_dot != null) {
			try{
				if(MessageCounter.getUnreadMessageCount()  <= 0 &&
						MessageCounter.getUnreadNoticeCount()  <= 0 ){
					my_message_red_dot.setVisibility(View.GONE);
				} else {
					my_message_red_dot.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private ImageView btn_back,btn_message;
	private TextView btn_titlename;

	private ImageView btn_setting;

	public View my_message;

	private void initTopBar(View contentView){
		topbarView = contentView.findViewById(R.id.my_top_bar);
		int statusBarHeight = 0;
		if(((BaseActivity)getActivity()).isStatusBarTintEnable()){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarView.getLayoutParams();
			statusBarHeight = UnStatusBarTintUtil.getStatusBarHeight(getActivity());
			// When the status bar is tinted, the top bar extends under it. Its height and top
			// padding grow by the status-bar height, and topBarHeight takes the new value, so the
			// pin threshold in updateHeader also includes the status bar.
			params.height += statusBarHeight;
			topBarHeight = params.height;
			topbarView.setPadding(topbarView.getPaddingLeft(), topbarView.getPaddingTop() + statusBarHeight, topbarView.getPaddingRight(), topbarView.getPaddingBottom());
		}

		btn_setting = (ImageView) contentView.findViewById(R.id.btn_setting);
		btn_back = (ImageView) contentView.findViewById(R.id.btn_back);
		btn_message = (ImageView) contentView.findViewById(R.id.img_user_message_image_view);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StoryMyFragmentGroup.this.getActivity().finish();
			}
		});
		btn_titlename = (TextView) contentView.findViewById(R.id.btn_titlename);
		my_message = contentView.findViewById(R.id.img_user_message);
		my_message_red_dot = (ImageView) contentView.findViewById(R.id.img_user_red_dot);
		my_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),StoryMessageActivity.class);
				startActivity(intent);
			}
		});

		if(MessageCounter.getUnreadMessageCount()  > 0 ||
				MessageCounter.getUnreadNoticeCount()  > 0 ) {
			my_message_red_dot.setVisibility(View.VISIBLE);
		}
	}





	/**
	 * Needs userInfo to be set first. On the self page, the host activity must be a
	 * StoryEditActivity for the photo helper. The title padding differs because self pages show
	 * extra buttons on the right.
	 */
	final void initTopBarData(){

		btn_titlename.setText(userInfo.name);
		btn_back.setImageResource(R.drawable.lib_story_my_icon_back_normal);

		if( userInfo.isSelfPage ) {
			btn_setting.setImageResource(R.drawable.lib_story_my_icon_setting_normal);
			btn_message.setImageResource(R.drawable.lib_story_my_icon_message_normal);
			my_message_red_dot.setImageResource(R.drawable.lib_story_new_message_tip);
			mUserPhotoUpload = new PhotoUploadHelper((StoryEditActivity) getActivity(), mHeaderView.userFaceView, mHeaderView.backgroundView);
			btn_setting.setVisibility(View.VISIBLE);
			btn_setting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SettingActivity.class);
					startActivity(intent);
				}
			});
			my_message.setVisibility(View.VISIBLE);
			btn_titlename.setPadding(DPIUtil.dip2px(20), 0, 0, 0);
		} else {
			btn_titlename.setPadding(0, 0, DPIUtil.dip2px(43), 0);
		}
	}

	public static final String PERSONALITY_EVENT_KEY = "personality_key_from";
	public static final String PERSONALITY_EVENT_USER_PUB = "pubUser";
	public static final String PERSONALITY_EVENT_USER_PRAISE = "praiseUser";

	/**
	 * Tab 0 is the original-story list and tab 1 is the favorites list; each has its own adapter,
	 * list and has-more flag. A tab loads from the network only when its list is empty, and
	 * otherwise shows the data it already has.
	 */
	private void setListenerForScrollView() {

		mTabGroupView.setOnTabSelectListener(new TabGroupView.OnTabSelectListener() {
			@Override
			public void onTabSely(int position) {

				hideNoDataLayout();

				if( position == 0 ){
					currentPageName = TYPE_ORIGIN;
					listView.setAdapter(mOriginAdapter);
					if( originStoryItems == null || originStoryItems.size() == 0 ){
						getCircleStoryList(true);
					} else {
						resetViewAfterLoad();
					}

					if( isClick ){
						JDMtaUtils.onClick(getActivity(), "Story_MyAccount_Original", "Story_MyAccount", "");
					}
				} else if( position == 1 ){
					currentPageName = TYPE_FAVORITE;
					listView.setAdapter(mFavoriteAdapter);

					if( favoriteStoryItems == null || favoriteStoryItems.size() == 0 ){
						getCircleStoryList(true);
					} else {
						resetViewAfterLoad();
					}

					if( isClick ){
						JDMtaUtils.onClick(getActivity(), "Story_MyAccount_Favorites", "Story_MyAccount", "");
					}
				}

				isClick = true;
				listView.setSelection(0);

			}
		});

		//默认选中第一个tab
		isClick = false;
		mTabGroupView.selectTab(0);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

				//滑动到底部时加载更多
				if (absListView.getCount() > 0 && absListView.getLastVisiblePosition() == absListView.getCount() - 1){
					if( TextUtils.equals(currentPageName, TYPE_FAVORITE)){
						if( mFavoriteHasMore &&  mMoreView.getStatus() != 1 && mMoreView.getStatus() != 6){
							getCircleStoryList(false);
						}
					} else {
						if( mOriginHasMore &&  mMoreView.getStatus() != 1 && mMoreView.getStatus() != 6){
							getCircleStoryList(false);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {

				// The back-to-top button shows once the header row has scrolled off the top.
				boolean visiable = i >= 1;
				mScrollToTop.setVisibility( visiable ?  View.VISIBLE : View.GONE );

				updateHeader(i);
			}
		});
	}



	@Override
	public void onResume() {
		super.onResume();
		setMessageRedDot();
		JDMtaUtils.sendPagePv(getActivity(), StoryMyFragmentGroup.class,
				"", "Story_MyAccount", "");
	}

	private double maxAlphaValue = 1.0;

	final void updateHeader(int firstVisibleItem){


		// The header top is negative once it scrolls up. Past bannerHeight minus topBarHeight (for
		// example banner 300px and bar 75px, top below -225), the tab strip is pinned under the
		// top bar and the title is shown. Above that, it follows the header bottom and the bar
		// fades in with the fraction scrolled.
		if( mHeaderView.getTop() < -bannerHeight + topBarHeight ) {
			mTabGroupView.setTranslationY(topBarHeight);

			showTitle();

		} else{
			mTabGroupView.setTranslationY(mHeaderView.getTop() + bannerHeight);
			if( mHeaderView.getTop() < 0 ){
				hideTitle(mHeaderView.getTop() * -1.0 / bannerHeight);
			} else {
				hideTitle(0);
			}

			// After the header row has left the visible list, getTop() no longer refers to it, so
			// the tab strip is pinned based on position instead.
			if( firstVisibleItem > 1 ){
				mTabGroupView.setTranslationY(topBarHeight);

				showTitle();
			}
		}
	}

	private void showTitle(){

		int alpha = (int) (255 * maxAlphaValue);
		int color = Color.argb(alpha, 255, 255, 255);
		topbarView.setBackgroundColor(color);

		// The icon swap and status-bar update run only when the visibility actually changes, not
		// on every scroll frame.
		if( btn_titlename.getVisibility() == View.INVISIBLE){
			btn_back.setImageResource(R.drawable.lib_story_my_icon_back_selected);
			if( userInfo != null && userInfo.isSelfPage ){
				btn_setting.setImageResource(R.drawable.lib_story_my_icon_setting_slected);
				btn_message.setImageResource(R.drawable.lib_story_my_icon_message_selected);
			}

			btn_titlename.setVisibility(View.VISIBLE);
			// If a light status-bar mode can't be set, a solid status-bar background is used so
			// the status-bar icons stay readable over the white bar.
			if( !UnStatusBarTintUtil.setStatusBarLightMode(getActivity())){
				UnStatusBarTintUtil.setBackgroundResource(getActivity(), com.jingdong.common.R.color.status_bar_bg);
			}
		}
	}

	/**
	 * Alpha is a fraction of bannerHeight and is capped at maxAlphaValue. For example, 0.4 gives
	 * argb alpha 102.
	 */
	private void hideTitle(double alpha){

		int alphaValue = 0;
		if( alpha > maxAlphaValue){
			alphaValue = (int) (255 * maxAlphaValue);
		} else {
			alphaValue = (int) (255 * alpha);
		}

		int color = Color.argb(alphaValue, 255, 255, 255);
		topbarView.setBackgroundColor(color);

		if( btn_titlename.getVisibility() == View.VISIBLE){
			btn_back.setImageResource(R.drawable.lib_story_my_icon_back_normal);
			if( userInfo != null && userInfo.isSelfPage ){
				btn_setting.setImageResource(R.drawable.lib_story_my_icon_setting_normal);
				btn_message.setImageResource(R.drawable.lib_story_my_icon_message_normal);
			}
			btn_titlename.setVisibility(View.INVISIBLE);

			UnStatusBarTintUtil.setBackgroundColor(getActivity(), Color.TRANSPARENT);
		}
	}


	/**
	 * Loads one page for the current tab. A refresh requests the first page and later replaces the
	 * list. Load-more sends the last item's storyId and pubDate as the cursor, so it needs a
	 * non-empty list and a has-more flag, or else it only marks the footer finished (status 5) and
	 * returns.
	 */
	final void getCircleStoryList( final boolean isRefresh ){




		final StoryRequest request;
		String storyId = "";
		String pubDate = "";
		if( !isRefresh ){
			if( TextUtils.equals(TYPE_FAVORITE, currentPageName) && favoriteStoryItems.size() > 0 && mFavoriteHasMore){
				// Status 6 and then 1 are set back to back; the scroll listener and the footer
				// click skip loading while the status is 1 or 6, which keeps duplicate page
				// requests from being sent.
				mMoreView.setStatus(6);
				mMoreView.setStatus(1);
				storyId = favoriteStoryItems.get(favoriteStoryItems.size() - 1).storyId;
				pubDate = favoriteStoryItems.get(favoriteStoryItems.size() - 1).pubDate;

			}else if( TextUtils.equals(TYPE_ORIGIN, currentPageName) && originStoryItems.size() > 0 && mOriginHasMore){
				mMoreView.setStatus(6);
				mMoreView.setStatus(1);

				storyId = originStoryItems.get(originStoryItems.size() - 1).storyId;
				pubDate = originStoryItems.get(originStoryItems.size() - 1).pubDate;
			} else {
				mMoreView.setStatus(0);
				mMoreView.setStatus(5);
				return;
			}
		}

		request = getHttpJDSetting(isRefresh, storyId, pubDate);

		if( request != null ){
			request.setListener(new StoryAbsHttpRequest.StoryAbsHttpResponseListener() {
				@Override
				public void onSuccess(String result) {

					ArrayList<StoryItem> list = new ArrayList<StoryItem>();
					try {
						if( isValidResult(result) ) {
							JSONObject object = new JSONObject(result);
							JSONArray array = object.getJSONArray("feeds");
							for (int i = 0; i < array.length(); i++) {

								JSONObject feedObject = array.getJSONObject(i);
								StoryItem item = StoryItem.parse(feedObject);
								if (feedObject == null || item == null)
									continue;
								list.add(item);
							}
						}
					} catch (Exception e) {
					}

					// A parse failure leaves the list empty or partial and is still delivered, so
					// a broken page counts as "no more data" rather than an error. Ten or more
					// items (perPageCount) means another page may exist.
					setDataForStoryList(isRefresh, list, list.size() >= perPageCount);
				}

				@Override
				public void onFail(String error) {
					if( isRefresh ) {
						listView.stopRefresh();

					}
					// Only status 6 is reset here; after the 6-then-1 sequence above the footer
					// normally reads 1, so it may keep blocking load-more until the next
					// successful load.
					if( mMoreView.getStatus() == 6){
						mMoreView.setStatus(0);
					}

					showToastForNetErrorNoExit(error);
				}
			});

			// The request only runs when the fragment is attached; the host activity must be a
			// StoryEditActivity or the cast throws.
			if (getActivity() != null) {
				((StoryEditActivity) (getActivity())).getStoryHttpGroupaAsynPool().add(request);
			}
		}
	}

	final void resetViewAfterLoad(){
		if( getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (TextUtils.equals(TYPE_FAVORITE, currentPageName)) {
						if (favoriteStoryItems != null && favoriteStoryItems.size() <= 0) {
							showNodataLayout();
						} else {
							hideNoDataLayout();
							if (!mFavoriteHasMore) {
								mMoreView.setStatus(5);
							}
						}
					} else {
						if (originStoryItems != null && originStoryItems.size() <= 0) {
							showNodataLayout();
						} else {
							hideNoDataLayout();
							if (!mOriginHasMore) {
								mMoreView.setStatus(5);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Runs on the UI thread because the HTTP callback may not. The tab is read again at run time,
	 * so if the user switched tabs during the request, the page is written into the list of the
	 * tab that is now shown.
	 */
	final void setDataForStoryList( final boolean isRefresh, final ArrayList<StoryItem> mContents, final boolean hasMore) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (mContents == null) {
						return;
					}

					boolean isFavorite = TextUtils.equals(currentPageName, TYPE_FAVORITE);
					ArrayList<StoryItem> content = isFavorite ? mFavoriteAdapter.getContents() : mOriginAdapter.getContents();
					if (content == null) {
						return;
					}

					if (isRefresh) {
						listView.stopRefresh();
						content.clear();
					}

					content.addAll(mContents);

					if (mContents.size() != 0) {
						hideNoDataLayout();
					}

					if (isFavorite) {
						mFavoriteAdapter.notifyDataSetChanged();
					} else {
						mOriginAdapter.notifyDataSetChanged();
					}

					// The has-more rule is repeated here; the hasMore argument is not used.
					boolean hasMoreData = mContents.size() >= perPageCount;
					if (isFavorite) {
						mFavoriteHasMore = hasMoreData;
					} else {
						mOriginHasMore = hasMoreData;
					}
					mMoreView.setStatus(hasMoreData ? 0 : 5);
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		getCircleStoryList(true);
	}

	@Override
	protected void showNetErrorLayout( View contentView ){

		if( getActivity() != null ){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					contentView.findViewById(R.id.lib_story_circlestory_networkerror_layout).setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * The footer MoreView starts in status 5 (finished), so no load-more is triggered until the
	 * first page arrives. The blank 62dp footer gives the last row space to scroll clear of the
	 * bottom.
	 */
	private void addFooterView(){
		if( mMoreView == null ){
			mMoreView = new MoreView(getActivity());
			mMoreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Status 5 means nothing more to load, so footer clicks are ignored in that
					// state.
					if(mMoreView.getStatus() == 5){
						return;
					}

					getCircleStoryList(false);

				}
			});
			mMoreView.setStatus(5);

			listView.addFooterView(mMoreView, null, true);

			View view = new View(getActivity());
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(62)));
			listView.addFooterView(view);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		getActivity().unregisterReceiver(mReceiver);
	}

	private PhotoUploadHelper mUserPhotoUpload;

	/**
	 * Request codes 7456 through 7459 are shared with PhotoUploadHelper. A camera shot is cropped
	 * with code 7457, a gallery pick is cropped with 7456, and the crop result arrives as 7458.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( resultCode != Activity.RESULT_OK ) {
			return;
		}

		switch (requestCode){
			case 7457: // 拍照
				if( mUserPhotoUpload != null ){
					Bundle permissionBundle = new Bundle();
					permissionBundle.putString("moduleName", "bundle_story");
					permissionBundle.putString("className", currentPageName);
					permissionBundle.putString("methodName", "onActivityResult");
					// If permission is already granted, the work runs right away; otherwise it
					// runs in the callback once permission is granted.
					boolean isGetPerssion = PermissionHelper.hasGrantedExternalStorage(getActivity(), permissionBundle, new PermissionCallWithBundle() {
						@Override
						public void permissionCall(Bundle bundle) {
							if (mUserPhotoUpload != null) {
								afterCameraGetPermission();
							}
						}
					});
					if (isGetPerssion) {
						afterCameraGetPermission();
					}
				}

				break;
			case 7456: // 相册选择

				if( data != null && mUserPhotoUpload != null ){
					mUserPhotoUpload.startPhotoZoom(data.getData(), 7456);
				}
				break;

			case 7458: // 裁剪
				if (data != null && mUserPhotoUpload != null) {
					Bundle permissionBundle = new Bundle();
					permissionBundle.putString("moduleName", "bundle_story");
					permissionBundle.putString("className", currentPageName);
					permissionBundle.putString("methodName", "onActivityResult");
					boolean isGetPerssion = PermissionHelper.hasGrantedExternalStorage(getActivity(), permissionBundle, new PermissionCallWithBundle() {
						@Override
						public void permissionCall(Bundle bundle) {
							if (mUserPhotoUpload != null) {
								afterPhotoZoom();
							}
						}
					});
					if (isGetPerssion) {
						afterPhotoZoom();
					}
				}

				break;
			case 7459: // 编辑资料
				{
					// This branch does not check data for null before reading its extras.
					String nickName = data.getStringExtra("nickName");
					String introString = data.getStringExtra("intro");

					if( userInfo != null && mHeaderView != null && btn_titlename != null ){
						//数据改变数据源，不通过重新网络请求
						userInfo.name = nickName;
						userInfo.intro = introString;
						mHeaderView.nameView.setText(nickName);
						btn_titlename.setText(nickName);
						if (!TextUtils.isEmpty(introString)) {
							mHeaderView.introView.setVisibility(View.VISIBLE);
							mHeaderView.introView.setText(introString);
						}
					}
				}
				break;
		}
	}

	final void afterCameraGetPermission(){

		if (getActivity() != null) {
			File file = mUserPhotoUpload.getPhotoFile(false);
			if (file != null && file.isFile()) {
				Uri imageUri;
				if (android.os.Build.VERSION.SDK_INT > 23) {
					String authority = "com.jingdong.app.mall.fileProvider";
					imageUri = FileProvider.getUriForFile(getActivity(), authority, file);
				} else {
					imageUri = Uri.fromFile(file);
				}
				mUserPhotoUpload.startPhotoZoom(imageUri, 7457);
			}
		}
	}

	final void afterPhotoZoom(){
		File file  = mUserPhotoUpload.getPhotoFile(true);
		if( file != null && file.isFile() ){
			Uri imageUri;
			if (Build.VERSION.SDK_INT > 23) {
				String authority = "com.jingdong.app.mall.fileProvider";
				imageUri = FileProvider.getUriForFile(getActivity(), authority, file);
			} else {
				imageUri = Uri.fromFile(file);
			}

			mUserPhotoUpload.uploadPhoto(imageUri);
		}
	}



	@Override
	public void onDeleteRefresh() {

		if( TextUtils.equals(currentPageName, TYPE_FAVORITE) ){
			ArrayList<StoryItem> contents = mFavoriteAdapter.getContents();
			if( contents != null && contents.size() <= 0 ){
				showNodataLayout();
			}
		} else {
			ArrayList<StoryItem> contents = mOriginAdapter.getContents();
			if( contents != null && contents.size() <= 0 ){
				showNodataLayout();
			}
		}
	}

	ImageView img_noData ;
	ImageView img_otherNoData ;
	ViewGroup noDataLayout;


	/**
	 * On the self page, the no-data view shows the own-page image and finishes the footer; on
	 * another user's page, it shows the other image.
	 */
	protected void showNodataLayout(){
		if( getActivity() != null ){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if( userInfo != null && userInfo.isSelfPage ){
						noDataLayout.setVisibility(View.VISIBLE);
						img_noData.setVisibility(View.VISIBLE);
						img_otherNoData.setVisibility(View.GONE);
						mMoreView.setStatus(5);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						img_noData.setVisibility(View.GONE);
						img_otherNoData.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	final void hideNoDataLayout(){
		if( getActivity() != null ){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					noDataLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Applies a praise-state broadcast to one item and its visible row. "key1" here is the praise
	 * count, despite the local name. When the item is no longer praised and sits in the favorite
	 * list, it is removed through the adapter, so the favorite tab drops it without a reload.
	 */
	private void refreshItem(Intent intent, StoryItem item, View currentView){

		TextView tvFavoriteCount = (TextView) currentView.findViewById(R.id.story_favorite_count);
		ImageView favoriteIcon = (ImageView) currentView.findViewById(R.id.story_favorite_heart);
		FaceContainer facePanel = (FaceContainer) currentView.findViewById(R.id.story_favorite_container);

		int commentCount = intent.getIntExtra("key1", 0);
		boolean isFavorite = intent.getBooleanExtra("key2", false);
		ArrayList<User> usersList = intent.getParcelableArrayListExtra("key3");
		int bonusBeanCount = intent.getIntExtra("key4", 0);


		item.praiseCnt = commentCount;
		item.isPraise = isFavorite;
		item.favoriteUser = usersList;
		item.bonusBeanCount = bonusBeanCount;
		item.isBonus = intent.getBooleanExtra("key5", false);
		// A negative count leaves the label untouched. Zero shows the plain label text instead of
		// "0".
		if( commentCount >= 0 ){
			if( commentCount == 0 ){
				tvFavoriteCount.setText(R.string.lib_story_favorite);
			} else {
				if (getActivity() != null) {
					tvFavoriteCount.setText(item.getPraiseCntMessage(getActivity()));
				}
			}
		}

		if( isFavorite ) {
			favoriteIcon.setImageResource(R.drawable.lib_story_icon_favorite_normal);
		} else {
			favoriteIcon.setImageResource(R.drawable.lib_story_icon_favorite_no);


			if( favoriteStoryItems != null && favoriteStoryItems.contains(item)) {
				if( mFavoriteAdapter != null ){
					mFavoriteAdapter.removeItem(item);
				}
			}
		}

		if( usersList != null ) {

			if( usersList.size() <= 0 ) {
				facePanel.setVisibility(View.GONE);
			} else {
				facePanel.setVisibility(View.VISIBLE);
			}
			facePanel.setFaces(usersList, item.storyId );
		}
	}

	private StoryRequest getHttpJDSetting( boolean isRefresh ,String lastIdValue, String pubDate) {
		StoryRequest request = null;
		if (TextUtils.equals(TYPE_FAVORITE, currentPageName)) {
			request = isRefresh ? StoryRequestFactory.createFavoriteRefreshRequest( perPageCount + "", pubUserId) : StoryRequestFactory.createFavoriteMoreRequest(perPageCount + "", pubUserId, lastIdValue, pubDate);
		} else if (TextUtils.equals(TYPE_ORIGIN, currentPageName)) {
			request = isRefresh ? StoryRequestFactory.createOriginRefreshRequest(perPageCount + "", pubUserId) : StoryRequestFactory.createOriginMoreRequest(perPageCount + "", pubUserId, lastIdValue, pubDate);
		}
		return request;
	}


	/**
	 * Receives "action_story_item_change" broadcasts and patches the matching item in the current
	 * tab's list in place, then updates its row if that row is on screen. Rows are located by
	 * findViewWithTag(storyId), so a row scrolled out of view gets only the data change and shows
	 * it when it is next bound.
	 */
	public class StoryItemStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if( TextUtils.equals(currentPageName, TYPE_FAVORITE) ){
				// mContents is pointed at the live tab list, not a copy, so field writes below
				// change the data the adapter shows.
				mContents = favoriteStoryItems;
			} else {
				mContents = originStoryItems;
			}

			if( intent == null || mContents == null || mContents.size() == 0){
				return;
			}

			int type = intent.getIntExtra("refresh_item", -1);

			if( type == 0 && intent.getAction().equals("action_story_item_change") ) {

				String storyId = intent.getStringExtra("key");
				int commentCount = intent.getIntExtra("key1", 0);
				for( Object object : mContents ){

					if( object instanceof StoryItem ){
						StoryItem item = (StoryItem) object;
						if(item.storyId != null && item.storyId.equals(storyId)){
							item.commentCnt = commentCount;
							View currentView = listView.findViewWithTag(item.storyId);
							if( currentView != null ){
								TextView tvCommentCount = (TextView) currentView.findViewById(R.id.story_comment_count);
								if( commentCount >= 0 ){
									if( commentCount == 0 ){
										tvCommentCount.setText(R.string.lib_story_comment);
									} else {
										if (getActivity() != null) {
											tvCommentCount.setText(item.getCommentCntMessage(getActivity()));
										}
									}
								}
							}
						}
					}
				}

			}

			// Type 1 stops at the first story with a matching id because refreshItem may remove
			// that item from favoriteStoryItems, and continuing the for-each over the same list
			// after a removal would throw ConcurrentModificationException.
			if( type == 1 ){

				String storyId = intent.getStringExtra("key");

				for (Object object : mContents) {

					if (object instanceof StoryItem) {
						StoryItem item = (StoryItem) object;
						if (item.storyId != null && item.storyId.equals(storyId)) {
							View currentView = listView.findViewWithTag(item.storyId);
							if (currentView != null) {
								refreshItem(intent, item, currentView);
							}

							break;
						}
					}

				}
			}
		}
	}
}
