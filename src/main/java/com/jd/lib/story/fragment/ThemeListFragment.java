/*
 * Shows a two-across grid of theme banner images loaded by the "getThemeList" request, and opens a
 * theme's story page when one is tapped. onViewCreated sets up the grid, adds 10dp spacer header
 * and footer views, attaches the adapter and a retry listener, then calls loadData. The network
 * callbacks switch to the UI thread to show exactly one of the grid, the empty view or the error
 * layout, then run the runnable that initNetErrorLayout returned. The static methods open this
 * fragment inside the story container.
 */
package com.jd.lib.story.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.entity.StoryTheme;
import com.jd.lib.story.ui.view.GridViewWithHeaderAndFooter;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ThemeListFragment extends StoryBaseFragment {

	/**
	 * Set by the network callback and read later by the UI-thread runnable that passes it to the
	 * adapter.
	 */
	ArrayList<StoryTheme> themeList;

	GridViewWithHeaderAndFooter gridView;
	CategoryAdapter adapter;
	View noData;
	/**
	 * Returned by initNetErrorLayout and posted to the UI thread after every success or error; it
	 * stays null until onViewCreated has run.
	 */
	Runnable runnable = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		JDMtaUtils.sendPagePv(getActivity(), getCurrentFragment(), "", "Story_CommunityList", "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lib_story_fragment_theme_list, container, false);
	}

	public static ThemeListFragment newInstance() {
		final ThemeListFragment fragment = new ThemeListFragment();
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		gridView = (GridViewWithHeaderAndFooter) view
				.findViewById(R.id.gridview);

		View header = new View(getActivity());
		View footer = new View(getActivity());

		// Gives the spacer views a 10dp height in pixels, so there is padding above the first row
		// and below the last one.
		int dp10 = DPIUtil.dip2px((float) (10.0));


		int color = getActivity().getResources().getColor(android.R.color.transparent);
		header.setBackgroundColor(color);
		footer.setBackgroundColor(color);

		ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, dp10);
		ViewGroup.LayoutParams footerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
				.MATCH_PARENT, dp10);

		header.setLayoutParams(headerParams);
		footer.setLayoutParams(footerParams);

		header.setClickable(false);
		footer.setClickable(false);

		gridView.addHeaderView(header);
		gridView.addFooterView(footer);

		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		noData = view.findViewById(R.id.nodata);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Adapter positions are offset by 2. With 5 themes, positions 0 and 1 are ignored,
				// position 2 maps to theme 0 and position 6 maps to theme 4. Position 7 gives 7 -
				// 5 = 2, which is greater than 1, so it is ignored.
				if (position < 2 || position - adapter.getCount() > 1) {
					return;
				}

				StoryTheme category = (StoryTheme) adapter.getItem(position
						- 2);
				ThemeStoryFragment.goActive(getActivity(),category);
			}
		});

		adapter = new CategoryAdapter(getActivity());

		gridView.setAdapter(adapter);
		// Pulling to refresh on the error layout sends the same request again.
		runnable = initNetErrorLayout(view, new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});
		loadData();
	}

	final void loadData() {
		HttpGroup.HttpSetting setting = StoryRequests.createBaseSetting();
		setting.setFunctionId("getThemeList");
		JSONObject jsonObject = new JSONObject();

		setting.setJsonParams(jsonObject);
		setting.setListener(new HttpGroup.OnAllListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int total, int progress) {
			}

			@Override
			public void onError(HttpGroup.HttpError error) {
				// The callback can arrive after the fragment is detached, when getActivity()
				// returns null, so nothing is updated then.
				if (getActivity() == null){
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showNetErrorLayout(gridView);
					}
				});
				if (getActivity() != null && runnable != null) {
					getActivity().runOnUiThread(runnable);
				}
			}

			@Override
			public void onEnd(HttpGroup.HttpResponse response) {
				if (getActivity() == null){
					return;
				}
				// Parsing happens on the callback thread, and only the view changes are posted to
				// the UI thread.
				themeList = StoryTheme.parse(response.getJSONObject());

				if (themeList != null && themeList.size() > 0) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The error layout may not exist, so it is null-checked before it is
							// hidden.
							if (netErrorLayout != null) {
								netErrorLayout.setVisibility(View.GONE);
							}
							noData.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							adapter.setContents(themeList);
						}
					});
				} else {
					// A null or empty list shows the no-data view rather than an empty grid.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							noData.setVisibility(View.VISIBLE);
							if (netErrorLayout != null) {
								netErrorLayout.setVisibility(View.GONE);
							}
							gridView.setVisibility(View.GONE);
						}
					});

				}
				// Runs after both the success and the empty branch, the same way onError does.
				if (getActivity() != null && runnable != null) {
					getActivity().runOnUiThread(runnable);
				}
			}
		});
		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}

	/**
	 * Builds one image cell per theme, with no wrapper layout.
	 */
	class CategoryAdapter extends BaseListAdapter<StoryTheme> {
		public CategoryAdapter(Context context) {
			super(context);
		}

		public CategoryAdapter(Context context, ArrayList<StoryTheme> contents) {
			super(context, contents);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View iv = null;
			if (convertView == null) {
				iv = new SimpleDraweeView(ThemeListFragment.this.getActivity());
				// Makes square cells that fill half the width after 26dp of spacing. For example,
				// a 1080px screen at density 3 gives (1080 - 78) / 2 = 501px.
				int width = (DPIUtil.getWidth() - DPIUtil.dip2px(26)) / 2;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						width, width);
				iv.setLayoutParams(params);
			} else {
				iv = convertView;
			}
			// Guards the cast, so a recycled view that is not an ImageView is returned without an
			// image.
			if (iv instanceof ImageView) {
				JDImageUtils.displayImage(((StoryTheme) getItem(position))._banners, (ImageView) iv);
			}
			return iv;
		}
	}

	@Override
	protected void showNetErrorLayout(View view) {
		super.showNetErrorLayout(view);
		// Hides the empty view so that it is not shown together with the error layout.
		noData.setVisibility(View.GONE);
	}

	/**
	 * Opens this fragment in the story container without arguments.
	 */
	public static void goActive(Context context) {
		StoryNavigator.startStoryContainer(context, ThemeListFragment.class,
				null);
	}

	/**
	 * Does the same as goActive, but the result is returned to the given fragment with
	 * requestCode.
	 */
	public static void goActiveForResult(Fragment fragment, int requestCode) {
		StoryNavigator.startStoryContainerForFragmentResult(fragment, ThemeListFragment.class, null,
				requestCode);
	}
}
