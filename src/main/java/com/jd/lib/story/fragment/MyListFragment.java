/*
 * Drives a paged list screen: the first load, pull-to-refresh and load-more requests are sent
 * through a shared asynchronous HTTP pool, and subclasses supply the request settings, the parsing
 * and the adapter. Each response goes through parseResponse, which posts a message to mHandler;
 * the handler calls loadComplete to merge or replace mContents and then updates the footer, the
 * error view and the no-data view. A growing requestIndex lets only the newest request touch the
 * UI, and isDestoryed stops callbacks that arrive after destruction. mIsFirstLoad lets the first
 * page load once per start cycle until reInitData or the net-error refresh resets it. A broadcast
 * receiver patches comment, praise and bonus fields of StoryItem rows already on screen.
 */
package com.jd.lib.story.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.ui.FaceContainer;
import com.jd.lib.story.ui.MoreView;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.listener.RefreshListener;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.Log;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpRequest;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Subclasses must call initData or rely on onStart. loadType values 0, 1 and 2 flow unchanged from
 * loadData into getHttpJDSetting, parseData and the handler messages.
 */
public abstract class MyListFragment<T> extends StoryBaseFragment
		implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RefreshListener {

	protected static final String TAG = MyListFragment.class.getName();

	/**
	 * Codes 0 to 2 serve both as load types and as handler message codes; 3 to 5 are only handler
	 * message codes, and for 4 and 5 the load type rides in arg1.
	 */
	protected static final int MESSAGE_LOAD_FIRST = 0x00;
	protected static final int MESSAGE_PULL_REFRESH = 0x01;
	protected static final int MESSAGE_LOAD_MORE = 0x02;
	protected static final int MESSAGE_LOAD_COMPLETE = 0x03;
	protected static final int MESSAGE_NO_DATA = 0x04;
	protected static final int MESSAGE_NET_ERROR = 0x05;

	/**
	 * 每次请求列表数据的个数
	 */
	protected static final String COUNT_PER_LOAD = "10";
	/**
	 * 加载更多
	 */
	protected MoreView mMoreView;
	/**
	 * 列表控件
	 */

	public ListView mListView;
	/**
	 * Kept across view recreation so the inflated tree and its listeners are built only once.
	 */
	protected View mRootView;

	/**
	 * Passed back to mHeaderScrollListener with each scroll event, so one listener can serve
	 * several lists.
	 */
	protected int mTabIndex;


	/**
	 * 适配器
	 */
	public BaseListAdapter<T> mAdapter;

	/**
	 * 数据列表
	 */
	public ArrayList<T> mContents;

	protected HttpRequest mHttpRequest;

	/**
	 * 是否第一次启动本界面
	 */
	protected boolean mIsFirstLoad = true;

	/**
	 * 是否正在加载
	 */
	protected boolean mIsLoading = false;

	/**
	 * Set by setRefreshTime on each successful first load or refresh; 0 until then.
	 */
	protected long lastRefreshTime = 0;

	protected View mScrollToTop;

	/**
	 * Read by onScroll to gate automatic load-more; cleared by hasMore(false) and by network
	 * errors that occur when rows already exist.
	 */
	public boolean mHasMore = true;

	protected OnHeadViewScrollerListener mHeaderScrollListener;

	protected ViewGroup noDataLayout;

	/**
	 * Returned by initNetErrorLayout; run on the UI thread after each current response, error or
	 * success.
	 */
	protected Runnable runnable = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so the list exists before onCreateView or any handler message touches it.
		mContents = new ArrayList<>();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the cached root on later calls, so initView and the footers are not added a
		// second time.
		if (mRootView == null) {
			mRootView = onCreateView(inflater, container);
			initView();
		}

		return mRootView;
	}

	protected void initView() {
		// The layout must hold a view with id listView; initView and loadComplete use mListView
		// without a null check.
		mListView = (ListView) mRootView.findViewById(R.id.listView);

		// Header and footers are added before setAdapter, which ListView requires before API 19.
		addHeaderView();
		addFooterView();
		mScrollToTop = mRootView.findViewById(R.id.scroll_to_top_view);
		if (mScrollToTop != null)
			mScrollToTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					scrollToFirstItem();
				}
			});
		// 初始化ListView
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// initAdapter is abstract; the adapter receives mContents only through setContents in
		// loadComplete.
		mAdapter = initAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.setIStoryCurrentFragment(MyListFragment.this);
		mListView.setOnScrollListener(this);
		// Pull-to-refresh is switched on only for an XListView and only when a subclass overrides
		// isPullRefreshEnable to return true.
		if (mListView instanceof XListView) {
			((XListView) mListView).setPullRefreshEnable(isPullRefreshEnable());
			((XListView) mListView).setRefreshListener(this);
		}

		/** 处理网络错误监听 **/
		runnable = initNetErrorLayout(mRootView, new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Resetting the flag lets initData run firstLoad again; without it the retry would
				// do nothing.
				mIsFirstLoad = true;

				if (netErrorLayout != null)
					netErrorLayout.setVisibility(View.GONE);

				mListView.setVisibility(View.VISIBLE);
				initData();
			}
		});

	}

	protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Inflates with the application context and no parent, so layout params come only from the
		// layout root.
		return LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.lib_story_listview, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		// After the first load the flag is false, so returning to the screen does not reload.
		if (mIsFirstLoad)
			initData();
	}

	public void initData() {

		// The flag is cleared before firstLoad, so a second call made while the request is in
		// flight does not start a second one.
		if (mIsFirstLoad) {
			/** 第一次加载时，记录状态，不启用分页下载 **/
			mIsFirstLoad = false;
			firstLoad();
		}
	}

	/**
	 * 重置是否第一次加载状态
	 */
	protected void reInitState() {
		mIsFirstLoad = true;
	}

	/**
	 * 重新加载第一页
	 */
	public void reInitData() {
		// Example: with mIsFirstLoad false, reInitData sets it to true, then initData clears it
		// and sends a loadType 0 request.
		reInitState();
		initData();
	}

	/**
	 * The header laid over this list follows its scrolling; tabIndex tells the lists apart.
	 */
	public void setOnHeadViewScrollerListener(OnHeadViewScrollerListener listener, int tabIndex) {
		mHeaderScrollListener = listener;
		mTabIndex = tabIndex;
	}

	/**
	 * 获取加载数据的请求参数和返回结果的实体类，用以下载数据时使用
	 * 
	 * @return 下载数据方法时传递相关参数
	 */
	protected abstract HttpSetting getHttpJDSetting(int loadType);

	/**
	 * 第一次加载数据
	 */
	protected void firstLoad() {
		loadData(MESSAGE_LOAD_FIRST);
	}

	/**
	 * 解析网络返回的列表数据
	 * 
	 * @param loadType
	 *            加载类型,0为第一次加载, 1为刷新加载, 2为更多加载
	 * @return 下载数据后，一般需要将返回值转换为解析结果
	 */
	protected abstract ArrayList<T> parseData(JDJSONObject result, int loadType);

	/**
	 * 获取初始化适配器对象
	 * 
	 * @return 初始化适配器对象
	 */
	protected abstract BaseListAdapter<T> initAdapter();

	/**
	 * 是否处于读取状态
	 * 
	 * @return 是否正在加载
	 */
	protected boolean isLoading() {
		return mIsLoading;
	}

	/**
	 * 加载数据
	 * 
	 * @param loadType
	 *            加载类型,0为第一次加载, 1为刷新加载, 2为更多加载
	 */
	protected void loadData(int loadType) {
		// An overlapping load first ends the old one as failed: this clears mIsLoading and stops
		// the pull-refresh spinner, and the new request's higher requestIndex makes the old
		// response be ignored.
		if (mIsLoading) {
			loadComplete(false, loadType, null);
		}
		// Hides the no-data and net-error views before the request, so a retry shows the list
		// again at once.
		showListView();
		loadDataFromNetWork(loadType);
	}

	// 每次请求的id，防止请求结果更新多次ui
	protected int requestIndex = 0;

	public void loadDataFromNetWork(int loadType) {
		// Set before the settings are built and cleared only by loadComplete, which runs when a
		// handler message arrives or when a new loadData overlaps.
		mIsLoading = true;

		/** 当加载更多数据时显示加载更多 **/
		if (loadType == MESSAGE_LOAD_MORE && mMoreView != null) {
			// State 1 marks a load-more in flight; onScroll skips auto-loading while the footer is
			// in this state.
			mMoreView.setLoadingState(1);
		}

		// A null setting sends no request, and mIsLoading stays true until a later loadComplete.
		HttpSetting setting = getHttpJDSetting(loadType);
		if (null != setting) {
			// Example: requests start as 1 and 2; when 1 answers after 2 was sent, currentIndex 1
			// does not equal requestIndex 2, so the result is dropped.
			requestIndex++;
			final int currentIndex = requestIndex;
			// Only records the composed URL in mFinalUrl; the setting itself is not changed.
			urlParam(setting);
			setting.setEffect(1);
			Log.i(TAG, "loadDataFromNetWork() -> url: " + setting.getUrl());
			final int type = loadType;
			setting.setListener(new HttpGroup.OnCommonListener() {
				@Override
				public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
					Log.i(TAG, "-------------------->onReady");
				}

				@Override
				public void onError(HttpError error) {
					// The error path parses error.getHttpResponse() like a normal response, so a
					// null response there becomes a MESSAGE_NET_ERROR message.
					if(!isDestoryed){
						Log.i(TAG, "currentIndex: " + currentIndex + "===requestIndex:" + requestIndex);
						if (currentIndex != requestIndex) {
							return;
						}
						HttpResponse response = error.getHttpResponse();
						parseResponse(response, type);
						// The error-layout runnable runs after every current response, not only
						// failed ones.
						if (runnable != null && getActivity() != null) {
							getActivity().runOnUiThread(runnable);
						}
					}
					Log.i(TAG, "-------------------->onError");
				}

				@Override
				public void onEnd(HttpResponse response) {
					if(isDestoryed){
						return;
					}
					Log.i(TAG, "currentIndex: " + currentIndex + "===requestIndex:" + requestIndex);
					if (currentIndex != requestIndex) {
						return;
					}
					parseResponse(response, type);
					Log.i(TAG, "-------------------->onEnd");
					if (runnable != null && getActivity() != null) {
						getActivity().runOnUiThread(runnable);
					}
				}
			});
			// The handle is kept in mHttpRequest; nothing in this class cancels it.
			mHttpRequest = HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
		}
	}

	/**
	 * 解析http response
	 * 
	 * @param response
	 * @param loadMessageType
	 */
	protected void parseResponse(HttpResponse response, final int loadMessageType) {
		// Runs on the network callback thread; it only parses and hands results to mHandler, which
		// does the UI work.
		if (null == response) {
			/** http请求返回出错 **/
			sendHandlerMessage(MESSAGE_NET_ERROR, null, loadMessageType);
			return;
		}
		JDJSONObject result = response.getFastJsonObject();
		if (null == result) {
			/** http请求返回结果错误 **/
			sendHandlerMessage(MESSAGE_NET_ERROR, null, loadMessageType);
			return;
		}
		ResultEntity resultEntity = new ResultEntity(result);
		// Success needs both codes to be "0"; a non-empty parsed list is sent under its load type,
		// and an empty or null list becomes MESSAGE_NO_DATA.
		if ("0".equals(resultEntity.code) && "0".equals(resultEntity.storyCode)) {
			/** 返回成功 **/
			resultEntity.data = parseData(result, loadMessageType);
			if (resultEntity.data != null && resultEntity.data.size() > 0) {
				sendHandlerMessage(loadMessageType, resultEntity.data, loadMessageType);
			} else {
				// The load type goes in arg1 so showNoDataNotice can tell a first load from a
				// load-more.
				sendHandlerMessage(MESSAGE_NO_DATA, null, loadMessageType);
			}
		} else if ("0".equals(resultEntity.code) && "3".equals(resultEntity.storyCode)) {
			/** 需重新登录 **/
			if (getActivity() instanceof StoryActivityHost) {
				((StoryActivityHost) getActivity()).startForCheckLogin(new Runnable() {
					@Override
					public void run() {
						loadDataFromNetWork(loadMessageType);
					}
				}, null);
			}
		} else {
			/** 返回数据失败，显示个错误吧 **/
			sendHandlerMessage(MESSAGE_NET_ERROR, null, loadMessageType);
		}
	}

	private String mFinalUrl;

	private void urlParam(HttpSetting setting) {
		if (setting == null || TextUtils.isEmpty(setting.getUrl()))
			return;

		// Example: url "u", functionId "f" and body "{}" give "u?functionId=f&body={}".
		StringBuilder sb = new StringBuilder(setting.getUrl());

		if (!TextUtils.isEmpty(setting.getFunctionId())) {
			sb.append("?");
			sb.append("functionId=");
			sb.append(setting.getFunctionId());
		}

		// The body is appended unencoded as returned by getJsonParamsString.
		String bodyJson = setting.getJsonParamsString();
		if (bodyJson != null && !TextUtils.isEmpty(bodyJson)) {
			sb.append("&");
			sb.append("body=");
			sb.append(bodyJson);
		}
		mFinalUrl = sb.toString();
	}

	/**
	 * Null until a request with a non-empty URL has been built.
	 */
	protected String getFinalUrl() {
		return mFinalUrl;
	}

	/**
	 * 发送handler消息
	 * 
	 * @param what
	 *            消息内容
	 * @param obj
	 *            数据对象
	 * @param loadMessageType
	 *            本次message来源，0为第一次加载, 1为刷新加载, 2为更多加载
	 */
	protected void sendHandlerMessage(int what, Object obj, int loadMessageType) {
		// Going through mHandler moves the list updates off the network callback and onto the
		// handler's looper thread.
		final Message message = mHandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		// arg1 repeats the originating load type even when what is already that type, so the
		// no-data and net-error branches can recover it.
		message.arg1 = loadMessageType;
		mHandler.sendMessage(message);
	}

	/**
	 * 加载完毕结果处理
	 * 
	 * @param success
	 *            是否加载成功
	 * @param loadMessageType
	 *            加载类型，0为第一次加载, 1为刷新加载, 2为更多加载
	 * @param obj
	 *            结果数据
	 */
	protected void loadComplete(boolean success, int loadMessageType, Object obj) {
		// Always cleared first, on success or failure, so a new load can start.
		mIsLoading = false;
		if (success) {
			switch (loadMessageType) {
			// mContents has already been cleared by the handler, so this append fills an empty
			// list.
			case MESSAGE_LOAD_FIRST:
				setRefreshTime();
				if (obj != null && obj instanceof ArrayList) {
					ArrayList<T> data = (ArrayList<T>) obj;
					if (data.size() > 0) {
						for (T data2 : data) {
							mContents.add(data2);
						}
						mAdapter.setContents(mContents);
					}
					// Example: with 10 per page, 10 returned items keep load-more on, and 7 turn
					// it off.
					if (data.size() < getCountPerPage()) {
						hasMore(false);
					} else {
						hasMore(true);
					}
				}
				break;
			case MESSAGE_PULL_REFRESH:
				setRefreshTime();
				if (obj != null && obj instanceof ArrayList) {
					ArrayList<T> data = (ArrayList<T>) obj;

					if (data.size() > 0) {
						// The refreshed page replaces the old list outright, and the adapter is
						// handed the new reference.
						mContents = data;
						
						
						
						mAdapter.setContents(mContents);
					}

					if (data.size() < getCountPerPage()) {
						hasMore(false);
					} else {
						hasMore(true);
					}
				}
				break;
			// Load-more only appends and does not update the refresh time.
			case MESSAGE_LOAD_MORE:
				if (obj != null && obj instanceof ArrayList) {
					ArrayList<T> data = (ArrayList<T>) obj;
					if (data.size() > 0) {
						for (T data2 : data) {
							mContents.add(data2);
						}
						mAdapter.setContents(mContents);
					}
					if (data.size() < getCountPerPage()) {
						hasMore(false);
					} else {
						hasMore(true);
					}
				}
				break;
			default:
				break;
			}
		}

		// Failures leave the list's visibility to showNoDataNotice or showNetErrorNotice.
		if (success) {
			mListView.setVisibility(View.VISIBLE);
		}

		// Stops the pull-refresh spinner on every outcome, success or failure.
		if(isPullRefreshEnable()){
			if(mListView != null && mListView instanceof XListView){
				((XListView) mListView).stopRefresh();
			}
		}
	}

	/**
	 * The formatted time is shown only by an XListView with pull refresh enabled; the field is set
	 * in every case.
	 */
	protected void setRefreshTime() {
		lastRefreshTime = System.currentTimeMillis();

		if(isPullRefreshEnable()){
			if(mListView instanceof XListView){
				((XListView) mListView).setRefreshTime(FormatUtils.formatDate(new Date(lastRefreshTime)));
			}
		}
	}

	/**
	 * Parses COUNT_PER_LOAD, giving 10; a short page compared against this ends paging.
	 */
	protected int getCountPerPage() {
		return Integer.parseInt(COUNT_PER_LOAD);
	}

	/**
	 * 修改是否可加载更多
	 * 
	 * @param hasMore
	 *            是否可加载更多
	 */
	protected void hasMore(boolean hasMore) {
		// Each branch sets the footer to two states in a fixed order and then notifies the adapter
		// so the footer redraws.
		if (hasMore) {
			mHasMore = true;
			if (mMoreView != null) {
				mMoreView.setLoadingState(6);
				mMoreView.setLoadingState(0);
			}
			mAdapter.notifyDataSetChanged();
		} else {
			mHasMore = false;
			if (mMoreView != null) {
				mMoreView.setLoadingState(0);
				mMoreView.setLoadingState(5);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 添加ListView Header<br>
	 * 子类有特殊要求自行Override
	 */
	protected void addHeaderView() {

	}

	/**
	 * 添加ListView Footer<br>
	 * 子类有特殊要求自行Override
	 */
	protected void addFooterView() {
		// Guarded so the footer pair is added only once, even if initView were run again.
		if (mMoreView == null) {
			mMoreView = new MoreView(getActivity());
			// A tap on the footer loads the next page, the same action onScroll starts near the
			// end.
			mMoreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData(MESSAGE_LOAD_MORE);
				}
			});
			// Starts in state 5, the state hasMore(false) leaves it in, until a first page
			// arrives.
			mMoreView.setLoadingState(5);
			mListView.addFooterView(mMoreView, null, true);
			
			
			// A 12dp spacer is added below the load-more footer; both count in the list's
			// totalItemCount.
			View footerView = new View(getActivity());
			footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(12f)));
			
			mListView.addFooterView(footerView);
		}
	}

	/**
	 * 显示网络错误信息
	 * 
	 * @param loadMessageType
	 *            信息来源：0：第一次加载<br>
	 *            1：刷新<br>
	 *            2：点击加载更多<br>
	 *            5：网络错误
	 */
	protected void showNetErrorNotice(int loadMessageType) {
		switch (loadMessageType) {
		// A first-load error falls through to the load-more case, so both go by whether rows
		// already exist.
		case MESSAGE_LOAD_FIRST:
			/** 第一次加载获取不到网络数据，显示失败页面 **/
		case MESSAGE_LOAD_MORE:
			/** 加载多次获取不到网络数据，系统不提供继续加载 **/
			if (mContents != null && mContents.size() > 0) {
				// With rows on screen, the error stays in the footer (state 2) and mHasMore is
				// cleared so onScroll stops retrying.
				if (mMoreView != null) {
					mMoreView.setLoadingState(2);
				}
				mHasMore = false;
			} else {
				if (Log.I) {
					Log.i(TAG, "显示网络错误");
				}
				// With no rows, the net-error layout from the base class is shown over the list
				// instead.
				showNetErrorLayout(mListView);
			}
			break;
		// A failed refresh keeps the old rows and shows only a toast; getActivity is checked
		// because the fragment may be detached.
		case MESSAGE_PULL_REFRESH:
			/** 刷新加载数据错误，仅显示吐丝提示刷新失败 **/
			if(Log.I){
				Log.i(TAG, "网络不给力哦");
			}
			if(getActivity() != null){
				Toast.makeText(getActivity(), getString(R.string.lib_story_network_disconnect), Toast.LENGTH_SHORT).show();
			}
			break;
		case MESSAGE_NET_ERROR:
			if (Log.I) {
				Log.i(TAG, "显示网络错误");
			}
			showNetErrorLayout(mListView);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides only the list; subclasses may override it to show noDataLayout.
	 */
	protected void showNodataLayout() {
		mListView.setVisibility(View.GONE);
	}

	/**
	 * 显示无数据信息
	 * 
	 * @param loadMessageType
	 *            信息来源：0：第一次加载<br>
	 *            1：刷新<br>
	 *            2：点击加载更多<br>
	 */
	protected void showNoDataNotice(int loadMessageType) {
		switch (loadMessageType) {
		// An empty first page or refresh clears all rows, so stale data does not stay under the
		// no-data view.
		case MESSAGE_LOAD_FIRST:
		case MESSAGE_PULL_REFRESH:
			/** 没有数据 **/
			if(mContents != null){
				mContents.clear();
			}
			hasMore(false);
			showNodataLayout();
			mAdapter.notifyDataSetChanged();
			Log.i(TAG, "显示无数据");
			break;
		case MESSAGE_LOAD_MORE:
			/** 没有数据 **/
			if (mContents != null && mContents.size() > 0) {
				// Both branches end paging; the list is hidden only when no rows were loaded
				// before.
				hasMore(false);
			} else {
				hasMore(false);
				showNodataLayout();
				Log.i(TAG, "显示无数据");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示列表界面
	 */
	protected void showListView() {
		// Each view is null-checked because subclasses may not provide it and the list may not be
		// built yet.
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
		}

		if (netErrorLayout != null) {
			netErrorLayout.setVisibility(View.GONE);
		}

		if (mListView != null) {
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Built when the fragment is constructed, so it uses the looper of that thread.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			final int msgWhat = msg.what;
			int loadMessageType;
			Object tempData;
			switch (msgWhat) {
			case MESSAGE_LOAD_FIRST:
				/** 第一次加载，先清空列表 **/
				mContents.clear();
				// Contents are cleared right before the first page is appended, so a repeated
				// first load does not duplicate rows.
				loadComplete(true, msgWhat, msg.obj);
				break;
			case MESSAGE_PULL_REFRESH:
				/** 刷新 **/
				loadComplete(true, msgWhat, msg.obj);
				Log.i(TAG, "mHandler -> refresh list");
				break;
			case MESSAGE_LOAD_MORE:
				/** 加载更多做添加数据操作 **/
				loadComplete(true, msgWhat, msg.obj);
				Log.i(TAG, "mHandler -> refresh list");
				break;
			case MESSAGE_LOAD_COMPLETE:
				tempData = msg.obj;
				// obj must be a Boolean here; nothing in this class sends this code.
				boolean success = (Boolean) tempData;
				loadComplete(success, msgWhat, null);
				Log.i(TAG, "mHandler -> load complete");
				break;
			case MESSAGE_NO_DATA:
				loadMessageType = msg.arg1;
				// loadComplete is passed the message code, not the load type, so its switch does
				// nothing and only the common tail runs.
				loadComplete(false, msgWhat, null);
				showNoDataNotice(loadMessageType);
				Log.i(TAG, "mHandler -> no data");
				break;
			case MESSAGE_NET_ERROR:
				loadMessageType = msg.arg1;
				loadComplete(false, msgWhat, null);
				showNetErrorNotice(loadMessageType);
				Log.i(TAG, "mHandler -> net error");
				break;
			}
		}
	};

	/**
	 * Off by default; subclasses return true to enable XListView pull refresh and its refresh-time
	 * label.
	 */
	protected boolean isPullRefreshEnable(){
		return false;
	}

	/**
	 * Whether a header may be added after setAdapter (supported from KitKat on).
	 */
	public static boolean isAbleToAddLazyHeaderView() {
		return android.os.Build.VERSION.SDK_INT >= 19;
	}

	/**
	 * totalItemCount includes header and footer views.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到底部且未在加载时自动加载更多
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1
				&& mContents != null && !mContents.isEmpty()
				&& mHasMore && mMoreView != null && mMoreView.getLoadingState() != 1) {
			// Example: 10 rows plus 2 footers give 12; first 3 and 8 visible give 11, which
			// reaches 12 - 1, so load-more starts unless the footer is already in state 1.
			loadData(MESSAGE_LOAD_MORE);
		}
		//Notify the header view that the list is scrolling
		if (mHeaderScrollListener != null) {
			onHeaderScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mTabIndex);
		}

		// The scroll-to-top button appears once the first visible position is 9 or more.
		if (mScrollToTop != null && firstVisibleItem > 8) {
			mScrollToTop.setVisibility(View.VISIBLE);
		} else if (mScrollToTop != null) {
			mScrollToTop.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//Notify the header view that the list is not scrolling
		if (mHeaderScrollListener != null && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
			// On idle, the listener gets the first and last visible positions, with 0 as the
			// visible count and the last position in the total-count slot.
			int first = view.getFirstVisiblePosition();
			int count = view.getLastVisiblePosition();
			onHeaderScroll(view, first, 0, count, mTabIndex);
		}
	}

	@Override
	public void onRefresh() {

		// The reload waits 400 ms on mHandler; the list is moved to the top first, then a refresh
		// request is sent.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setSelection(0);
				loadData(MESSAGE_PULL_REFRESH);		
			}
		}, 400);

	}

	public void scrollToFirstItem() {
		// Does nothing with no rows, a hidden list or a load in progress.
		if (mContents != null && mContents.size() > 0 && mListView.getVisibility() == View.VISIBLE && !isLoading()) {
			if (!mListView.isStackFromBottom()) {
				mListView.setStackFromBottom(true);
			}
			// Toggles stack-from-bottom on and back off, leaving the list stacking from the top.
			mListView.setStackFromBottom(false);
		}
	}

	/**
	 * Returns null for an empty or null list; callers must check it.
	 */
	protected T getLastItem() {
		return mContents != null && mContents.size() > 0 ? mContents.get(mContents.size() - 1) : null;
	}

	protected T getFirstItem() {
		return mContents != null && mContents.size() > 0 ? mContents.get(0) : null;
	}

	protected View findViewById(int id) {
		// Returns null before the view exists or for id 0.
		return getView() != null && id != 0 ? getView().findViewById(id) : null;
	}
	
	protected boolean isDestoryed = false;

	@Override
	public void onDestroy() {
		// Set before super.onDestroy so network callbacks arriving after this return without
		// touching views.
		isDestoryed = true;
		super.onDestroy();
	}

	protected void onHeaderScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int tabIndex) {
		if (mHeaderScrollListener != null) {
			// Forwards the stored mTabIndex, not the tabIndex argument.
			mHeaderScrollListener.onHeaderScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mTabIndex);
		}
	}

	/**
	 * Implemented by the header that sits over the list; only onHeaderScroll is called from this
	 * class.
	 */
	public interface OnHeadViewScrollerListener {
		void onHeaderScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int tabIndex);

		void onHeaderPull(int offset);

		void setState(int state);
	}

	/**
	 * StoryItem messge-bus接收器
	 */
	public class StoryItemStateChangeReceiver extends BroadcastReceiver{
		/**
		 * Only StoryItem rows are patched; rows of other types are skipped.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				// Type 0 requires the action "action_story_item_change"; type 1 is handled for any
				// action.
				int type = intent.getIntExtra("refresh_item", -1);
				if( type == 0  && intent.getAction().equals("action_story_item_change")){
					/** 评论 **/
					String storyId = intent.getStringExtra("key");
					int commentCnt = intent.getIntExtra("key1",0);

					// The comment count loop does not stop at the first match, so every row with
					// that storyId gets the new count.
					for (T data : mContents) {
						if(data instanceof StoryItem){
							StoryItem item = (StoryItem)data;
							if(item.storyId != null && item.storyId.equals(storyId)){
								item.commentCnt = commentCnt;
								
								// Rows are found by a tag equal to storyId; rows off screen only
								// get the model field, which the adapter shows when it binds them
								// again.
								View view = mListView.findViewWithTag(item.storyId);
								if(view != null){
									TextView textView = (TextView) view.findViewById(R.id.story_comment_count);
									// A negative count changes the model but leaves the text as it
									// was; 0 shows the plain comment label.
									if(commentCnt >= 0){
										if(commentCnt == 0){
											textView.setText(R.string.lib_story_comment);
										}else{
											if(getActivity() != null){
												textView.setText(item.getCommentCntMessage(getActivity()));
											}
										}
									}
								}

							}
						}
					}

				}

				if(type == 1){
					/** 刷新 **/
					String storyId = intent.getStringExtra("key");
					// The refresh case stops at the first matching row, whether or not its view is
					// on screen.
					for (T data : mContents) {
						if(data instanceof StoryItem){
							StoryItem item = (StoryItem)data;
							if(item.storyId != null && item.storyId.equals(storyId)){
								View view = mListView.findViewWithTag(item.storyId);
								if(view != null){
									refreshItem(intent, item, view);
								}
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 刷新云贴item
	 * @param intent
	 * @param item
	 * @param view
	 */
	private void refreshItem(Intent intent, StoryItem item, View view){
		// Extras key1 to key5 carry the praise count, praise flag, praising users, bonus bean
		// count and bonus flag.
		int praiseCnt = intent.getIntExtra("key1",0);
		boolean isPraise = intent.getBooleanExtra("key2",false);
		ArrayList users = intent.getParcelableArrayListExtra("key3");
		int bonusBeanCount = intent.getIntExtra("key4",0);

		// The model is updated before the views, so a row rebound later shows the same values.
		item.praiseCnt = praiseCnt;
		item.isPraise = isPraise;
		item.favoriteUser = users;
		item.bonusBeanCount = bonusBeanCount;
		boolean isBonus = intent.getBooleanExtra("key5", false);
		item.isBonus = isBonus;

		TextView praiseCntView = (TextView) view.findViewById(R.id.story_favorite_count);
		ImageView praiseIconView = (ImageView) view.findViewById(R.id.story_favorite_heart);
		FaceContainer container = (FaceContainer) view.findViewById(R.id.story_favorite_container);

		// As with comments, a negative praise count leaves the text alone and 0 shows the plain
		// favorite label.
		if(praiseCnt >= 0){
			if(praiseCnt == 0){
				praiseCntView.setText(R.string.lib_story_favorite);
			}else{
				if(getActivity() != null){
					praiseCntView.setText(item.getPraiseCntMessage(getActivity()));
				}
			}
		}

		if(isPraise){
			praiseIconView.setImageResource(R.drawable.lib_story_icon_favorite_normal);
		}else{
			praiseIconView.setImageResource(R.drawable.lib_story_icon_favorite_no);
		}

		// A null user list leaves the avatar container as it is; an empty list hides it but still
		// passes the list on.
		if(users != null){
			if(users.size()<=0){
				container.setVisibility(View.GONE);
			}else{
				container.setVisibility(View.VISIBLE);
			}
			container.setFavoriteUsers(users, item.storyId);
		}

		//领取红包(当该云贴可领红包，且已经领取红包时，禁用红包按钮并显示红包领取数量)
		if(item.canBonus && item.isBonus){
			// The bonus button and its icon and text are disabled only when the item allows a
			// bonus and the broadcast marks it as received.
			if(view.findViewById(R.id.story_bonus_button) != null){
				View bonusButtonView = view.findViewById(R.id.story_bonus_button);
				bonusButtonView.setEnabled(false);
				bonusButtonView.findViewById(R.id.story_bonus_button_icon).setEnabled(false);
				bonusButtonView.findViewById(R.id.story_bonus_button_text).setEnabled(false);
			}

			if(view.findViewById(R.id.story_bonus_count) != null && view.findViewById(R.id.story_bonus_count) instanceof TextView){
				TextView bonusCountText = (TextView)view.findViewById(R.id.story_bonus_count);
				if(getActivity() != null){
					// The count is formatted into the string resource as text and shown when it
					// was hidden.
					bonusCountText.setText(String.format(getResources().getString(R.string.lib_story_story_list_bonus_count),item.bonusBeanCount+""));
					if(bonusCountText.getVisibility() == View.GONE){
						bonusCountText.setVisibility(View.VISIBLE);
					}
				}
			}

		}

	}
}
