package com.jd.lib.story.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.adapter.StoryListAdapter;
import com.jd.lib.story.adapter.TopicClickListener;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.entity.InsertEntity;
import com.jd.lib.story.entity.ResultEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jd.lib.story.fragment.group.StoryCircleFragmentGroup;
import com.jd.lib.story.fragment.group.StoryMessageFragmentGroup;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryPreferences;
import com.jd.lib.story.ui.XListView;
import com.jd.lib.story.ui.view.CarouselAdapter;
import com.jd.lib.story.ui.view.CarouselControl;
import com.jd.lib.story.ui.view.CarouselFigureView;
import com.jd.lib.story.ui.view.NoScrollGridView;
import com.jingdong.common.listui.IDragPullRefresh;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.common.unification.navigationbar.NavigationBase;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Main "selected" story feed. Load types: 0 and 1 fetch the newest page, and 2 pages on from the
 * last story. Promotional bars from barList are spliced into the story list. A header above the
 * feed shows the topic banners and the "my circles" grid; a hint above the list tells of unread
 * messages.
 */
public class StoryMainFragment extends MyListFragment<StoryItem> implements IDragPullRefresh {
   public ArrayList<InsertEntity> barList = null;
   private StoryItem lastItem = null;
   private String pin = "";
   private String lastStoryPubDate = "";
   private String lastStoryID = "";
   private String lastReadTime = "0";
   private boolean mIsFirstOnResume = false;
   private int barCount = 0;
   private ArrayList<Integer> barPositionList = new ArrayList<>();
   private MyListFragment<StoryItem>.StoryItemStateChangeReceiver mReceiver;
   private boolean isGoStop = false;

   /**
    * The home group: told about unread messages, asked to open other tabs.
    */
   OnHaveNewNoticeListner onHaveNewNoticeListner;
   TextView tv_hint;
   Animation mAnimation;
   View mHeaderView;
   CarouselControl topicCarousel;
   CarouselControl circleCarousel;
   ArrayList<StoryTopicEntity> mCommercial = new ArrayList<>();
   int imagePadding;
   boolean mIsTopicLoading = false;
   boolean mShouldTopicShown = true;
   List<CircleEntity> userCircles;

   /**
    * Every broadcast this receiver gets hides the topic carousel. The intent's contents are
    * ignored.
    */
   private BroadcastReceiver mCarouselCloseReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         mShouldTopicShown = false;
         performCarouselHeaderVisibility();
      }
   };

   /**
    * Forwards the topic carousel's init and click callbacks to the fragment.
    */
   CarouselAdapter.DataSource mCarouseItemListener = new CarouselAdapter.DataSource() {
      @Override
      public void onViewItemInit(View view, int i) {
         onCarouseFigureViewInit(view, i);
      }

      @Override
      public void onViewItemClick(View view, int i) {
         onCarouseFigureViewClick(view, i);
      }
   };

   /**
    * Fills one page of the "my circles" carousel.
    */
   CarouselAdapter.DataSource mCircleItemListener = new CarouselAdapter.DataSource() {
      @Override
      public void onViewItemClick(View view, int i) {
      }

      @Override
      public void onViewItemInit(View view, int i) {
         // Pages are filled only while the fragment is attached and the page view is a ViewGroup;
         // otherwise the page stays empty.
         if (view != null && (view instanceof ViewGroup) && userCircles != null && getActivity() != null) {
            NoScrollGridView noScrollGridView = (NoScrollGridView) view.findViewById(R.id.my_circle_gridview);
            BaseListAdapter<CircleEntity> adapter = buildAdapter(getActivity());
            adapter.setViewGroup(noScrollGridView);
            // each page shows up to 8 circles
            ArrayList<CircleEntity> arrayList = new ArrayList<>();
            // Page i covers entries i*8 to i*8+7. The last page takes whatever remains: with 11
            // entries, page 1 gets indices 8 to 10.
            if ((i * 8) + 8 < userCircles.size()) {
               for (int i2 = i * 8; i2 < (i * 8) + 8; i2++) {
                  arrayList.add(userCircles.get(i2));
               }
               adapter.setContents(arrayList);
            } else {
               for (int i3 = i * 8; i3 < userCircles.size(); i3++) {
                  arrayList.add(userCircles.get(i3));
               }
               adapter.setContents(arrayList);
            }
            noScrollGridView.setAdapter(adapter);
         }
      }
   };

   public StoryMainFragment() {
   }

   public static StoryMainFragment newInstance(OnHaveNewNoticeListner listener) {
      StoryMainFragment fragment = new StoryMainFragment();
      fragment.onHaveNewNoticeListner = listener;
      return fragment;
   }

   @Override
   public void initNewNoticeListner(OnHaveNewNoticeListner listener) {
      this.onHaveNewNoticeListner = listener;
   }

   /**
    * Implemented by the home group.
    */
   public interface OnHaveNewNoticeListner {
      /** The unread message or notice counts changed. */
      void onHaveNewMessage();

      /** Opens another tab or screen named by the intent's "subDes". */
      void onStartOtherFragment(Intent intent);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Registered here and unregistered in onDestroy, so both must stay paired to the same
      // activity.
      this.mReceiver = new MyListFragment.StoryItemStateChangeReceiver();
      IntentFilter filter = new IntentFilter("action_story_item_change");
      this.getActivity().registerReceiver(this.mReceiver, filter);
      // Restores contents saved by onSaveInstanceState. An empty list is never saved, so its
      // absence means a fresh load.
      if(bundle != null && bundle.containsKey("contents")) {
         this.mContents = bundle.getParcelableArrayList("contents");
      }

   }

   @Override
   protected View onCreateView(LayoutInflater inflater, ViewGroup group) {
      View root = LayoutInflater.from(this.getActivity().getApplicationContext()).inflate(R.layout.lib_story_faxian_seleted_page_layout, group, false);
      this.tv_hint = (TextView) root.findViewById(R.id.story_new_message_hint);
      this.mAnimation = new AlphaAnimation(0.4F, 1.0F);
      this.mAnimation.setDuration(600L);
      this.mAnimation.setRepeatCount(2);
      // Tapping the hint opens the message screen after login, on the tab of what is unread.
      this.tv_hint.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            int i;
            Intent intent = new Intent();
            // Tab key: 2 when only notices are unread, 1 when only messages are unread, 0 when
            // both or neither.
            if (MessageCounter.getLikeCount() > 0 && MessageCounter.getCommentCount() == 0) {
               i = 2;
            } else if (MessageCounter.getCommentCount() > 0 && MessageCounter.getLikeCount() == 0) {
               i = 1;
            } else {
               i = 0;
            }
            intent.putExtra("key", i);
            StoryNavigator.launchFragmentAfterLogin(StoryMainFragment.this, StoryMessageFragmentGroup.class, intent);
            JDMtaUtils.sendCommonData(getActivity(), "Story_Popmessage", "", "onClick", StoryMainFragment.this, "", StoryMessageFragment.class, "");
            // Both counters are cleared right after the launch call. The listener is then told,
            // so it can refresh its badge.
            MessageCounter.setLikeCount(0);
            MessageCounter.setCommentCount(0);
            if (onHaveNewNoticeListner != null) {
               onHaveNewNoticeListner.onHaveNewMessage();
            }
         }
      });
      // The publish entry opens the edit screen only after login, with an empty intent.
      root.findViewById(R.id.story_main_publish).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            StoryNavigator.launchActivityAfterLogin(getActivity(), StoryEditFragment.class, new Intent());
         }
      });
      return root;
   }

   /**
    * The header holds the circle carousel; the topic carousel joins it once banners arrive, or
    * at once where a header cannot be changed after setAdapter.
    */
   @Override
   protected void addHeaderView() {
      super.addHeaderView();
      Activity activity = this.getActivity();
      this.mHeaderView = LayoutInflater.from(activity).inflate(R.layout.lib_story_main_header, this.mListView, false);
      this.circleCarousel = (CarouselControl) this.mHeaderView.findViewById(R.id.story_circle_carousel);
      this.imagePadding = DPIUtil.dip2px(10.0F);
      this.topicCarousel = CarouselFigureView.create(activity, this.mListView, DPIUtil.getWidth() / 3);
      this.topicCarousel.registerCloseReceiver(this.mCarouselCloseReceiver);
      if (!isAbleToAddLazyHeaderView()) {
         this.ensureCarouselHeaderView(this.mHeaderView);
      }
      this.mListView.addHeaderView(this.mHeaderView);
   }

   void ensureCarouselHeaderView(View header) {
      if (this.topicCarousel.getParent() == null) {
         ((ViewGroup) header).addView(this.topicCarousel, 0);
      }
   }

   /**
    * The topic carousel shows while banners are held and no close broadcast hid it.
    */
   void performCarouselHeaderVisibility() {
      if (this.topicCarousel != null) {
         this.topicCarousel.setVisibility(this.mShouldTopicShown && !this.mCommercial.isEmpty() ? View.VISIBLE : View.GONE);
      }
   }

   void onCarouseFigureViewInit(View view, int i) {
      if (view instanceof ImageView && i < this.mCommercial.size()) {
         JDImageUtils.displayImage(this.mCommercial.get(i).getHorizontalImg(), (ImageView) view);
      }
   }

   void onCarouseFigureViewClick(View view, int i) {
      if (i < this.mCommercial.size() && this.getActivity() != null) {
         new TopicClickListener(this.getActivity(), this.mCommercial.get(i)).onClick(view);
      }
   }

   /**
    * Called from the banner request's callbacks; the carousel is filled on the main thread.
    */
   void flushCarouseFigureView() {
      this.mHandler.post(new Runnable() {
         @Override
         public void run() {
            if (topicCarousel == null) {
               return;
            }
            // The lazy header is ensured before page data is set, so the carousel sits in a
            // header when it is filled.
            if (isAbleToAddLazyHeaderView() && mHeaderView != null) {
               ensureCarouselHeaderView(mHeaderView);
            }
            performCarouselHeaderVisibility();
            // One page per banner. The carousel fills the width and wraps its height.
            topicCarousel.bind(mCarouseItemListener, mCommercial.size(), imagePadding);
            topicCarousel.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
         }
      });
   }

   /**
    * Loads the topic banners of the header; one request at a time.
    */
   private void loadTopicCarousel() {
      if (this.mIsTopicLoading) {
         return;
      }
      this.mIsTopicLoading = true;
      HttpSetting setting = StoryRequests.getBannerList();
      setting.setListener(new HttpGroup.OnCommonListener() {
         @Override
         public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            Log.i(TAG, "-------------------->onReady");
         }

         @Override
         public void onError(HttpGroup.HttpError httpError) {
            // The loading flag is cleared on both error and end, so a new request can start.
            mIsTopicLoading = false;
            Log.i(TAG, "-------------------->onError");
            flushCarouseFigureView();
         }

         @Override
         public void onEnd(HttpGroup.HttpResponse httpResponse) {
            mIsTopicLoading = false;
            try {
               JDJSONArray bannerList = httpResponse.getFastJsonObject().optJSONArray("bannerList");
               if (bannerList != null) {
                  // The banners are replaced only when bannerList is present. An empty list
                  // clears the carousel; a missing key keeps the previous banners.
                  ArrayList<StoryTopicEntity> list = StoryTopicEntity.toList(bannerList, -1);
                  mCommercial.clear();
                  if (list != null && !list.isEmpty()) {
                     mCommercial.addAll(list);
                  }
               }
            } catch (Exception e) {
               if (Log.D) {
                  e.printStackTrace();
               }
            } finally {
               // The carousel is flushed even when parsing throws.
               flushCarouseFigureView();
            }
         }
      });
      HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
   }

   /**
    * Loads the user's and the recommended circles of the header.
    */
   private void loadMyCircles() {
      HttpSetting setting = StoryRequests.getCircleListByUserId(true);
      setting.setListener(new HttpGroup.OnAllListener() {
         /**
          * Failures are ignored, so the current circles stay as they were.
          */
         @Override
         public void onError(HttpGroup.HttpError httpError) {
         }

         @Override
         public void onProgress(int i, int i2) {
         }

         @Override
         public void onStart() {
         }

         @Override
         public void onEnd(HttpGroup.HttpResponse httpResponse) {
            try {
               JDJSONObject jSONObject = httpResponse.getFastJsonObject();
               if (new ResultEntity(jSONObject).isSuccess()) {
                  // The user's own circles come first. Recommended circles are appended after
                  // them.
                  List<CircleEntity> parseArray = JDJSON.parseArray(jSONObject.getJSONArray("myCircleList").toString(), CircleEntity.class);
                  List<CircleEntity> parseArray2 = JDJSON.parseArray(jSONObject.getJSONArray("recommendCircleList").toString(), CircleEntity.class);
                  if (parseArray == null) {
                     parseArray = new ArrayList<>();
                  }
                  if (parseArray2 != null && parseArray2.size() > 0) {
                     parseArray.addAll(parseArray2);
                  }
                  if (parseArray.size() > 0) {
                     // at most 23 circles plus the "add circle" entry, 8 per page
                     int i = 0;
                     // Page count rounds up over the list including the add entry. With 10
                     // circles there are 11 entries, giving 2 pages; with 23 circles there are 24
                     // entries, giving 3 pages.
                     if (parseArray.size() <= 23) {
                        userCircles = parseArray;
                        userCircles.add(getDefaultCircleEntity());
                        if (userCircles.size() % 8 == 0) {
                           i = userCircles.size() / 8;
                        } else {
                           i = (userCircles.size() / 8) + 1;
                        }
                     } else {
                        // Only the first 23 entries are kept, so the user's own circles outlast
                        // recommended ones.
                        userCircles = parseArray.subList(0, 23);
                        userCircles.add(getDefaultCircleEntity());
                        i = 3;
                     }
                     setDataForMyCircles(i);
                  }
               }
            } catch (Exception e) {
               // A parse failure leaves the circles unchanged and sets no page data.
               e.printStackTrace();
            }
         }
      });
      HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
   }

   /**
    * The trailing "add circle" entry, marked by id "-1".
    */
   CircleEntity getDefaultCircleEntity() {
      CircleEntity entity = new CircleEntity();
      entity.setId("-1");
      entity.setName(this.getString(R.string.lib_story_add_circle));
      return entity;
   }

   void setDataForMyCircles(final int pageCount) {
      this.mHandler.post(new Runnable() {
         @Override
         public void run() {
            if (circleCarousel == null || getActivity() == null) {
               return;
            }
            circleCarousel.init(getActivity(), null, userCircles.size() < 5 ? DPIUtil.dip2px(137.0F) : DPIUtil.dip2px(250.0F), 3, onHaveNewNoticeListner);
            circleCarousel.bind(mCircleItemListener, pageCount, 0);
            if (mHeaderView != null) {
               // The circle container is revealed only after the page data is set.
               mHeaderView.findViewById(R.id.story_circle_parent_container).setVisibility(View.VISIBLE);
            }
         }
      });
   }

   /**
    * Adapter of one page of the circle grid.
    */
   BaseListAdapter<CircleEntity> buildAdapter(Context context) {
      return new BaseListAdapter<CircleEntity>(context) {
         @Override
         public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // A holder is created only for new views. Recycled views reuse the holder stored in
            // their tag.
            if (view == null) {
               holder = new Holder();
               view = View.inflate(getActivity(), R.layout.circle_header_content_layout, null);
               holder.image = (JDCircleImageView) view.findViewById(R.id.my_circle_image);
               holder.name = (TextView) view.findViewById(R.id.my_circle_name);
               view.setTag(holder);
            } else {
               holder = (Holder) view.getTag();
            }
            // Data is bound only outside the grid's measuring pass, so measuring never triggers
            // image loads or listener creation.
            if ((this.mViewGroup instanceof NoScrollGridView) && !((NoScrollGridView) this.mViewGroup).measuring) {
               final CircleEntity circleEntity = this.mContent.get(i);
               // An image URL takes priority. The local add shape is used only for the add entry
               // when it has no URL.
               if (!TextUtils.isEmpty(circleEntity.getImgUrl())) {
                  JDImageUtils.displayImage(circleEntity.getImgUrl(), holder.image);
               } else if (TextUtils.equals("-1", circleEntity.getId()) && getActivity() != null) {
                  holder.image.setImageResource(R.drawable.lib_story_shape_add_circle);
               }
               holder.name.setText(circleEntity.getName());
               // The listener is rebuilt on every bind because a recycled view may now show a
               // different circle.
               view.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                     // "-1" marks the trailing "add circle" entry
                     if (!TextUtils.equals("-1", circleEntity.getId())) {
                        // A real circle opens its circle screen for a result. Request code 7468
                        // identifies this launch when the result comes back.
                        Intent intent = new Intent();
                        intent.putExtra("circleId", circleEntity.getId());
                        StoryNavigator.startStoryContainerForContextResult(getActivity(), StoryCircleFragmentGroup.class, intent, 7468);
                        JDMtaUtils.sendCommonData(getActivity(), "Story_Community", "", "", StoryMainFragment.this, "", "", "", "Story_SelectedView", "");
                        return;
                     }
                     ((StoryActivityHost) getActivity()).startForCheckLogin(new Runnable() {
                        @Override
                        public void run() {
                           // Runs only after the login check passes. Nothing happens, not even
                           // the tracking event, when no listener is set.
                           if (onHaveNewNoticeListner != null) {
                              Intent intent = new Intent();
                              intent.putExtra("subDes", "circleList");
                              // The host listener opens the circle list screen.
                              onHaveNewNoticeListner.onStartOtherFragment(intent);
                              JDMtaUtils.sendCommonData(getActivity(), "Story_AddCommunity", "", "", StoryMainFragment.this, "", "", "", "Story_SelectedView", "");
                           }
                        }
                     }, null);
                  }
               });
            }
            return view;
         }
      };
   }

   class Holder {
      JDCircleImageView image;
      TextView name;
   }

   /**
    * Shows the hint while messages or notices are unread, and tells the home group.
    */
   void showNewMessageView() {
      int count = MessageCounter.getCommentCount() + MessageCounter.getLikeCount();
      if (this.tv_hint != null && this.getActivity() != null) {
         if (count > 0) {
            this.tv_hint.setText(this.getString(R.string.lib_story_new_message_hint, count));
            this.tv_hint.setVisibility(View.VISIBLE);
            // Restarts the hint animation on the hint text.
            this.tv_hint.post(new Runnable() {
               @Override
               public void run() {
                  tv_hint.startAnimation(mAnimation);
               }
            });
         } else {
            this.hideNewMessageView();
         }
      }
      if (this.onHaveNewNoticeListner != null) {
         this.onHaveNewNoticeListner.onHaveNewMessage();
      }
   }

   public void hideNewMessageView() {
      if (this.tv_hint != null) {
         this.tv_hint.clearAnimation();
         this.tv_hint.setVisibility(View.GONE);
      }
   }

   /**
    * The home group refreshes the feed each time it is shown.
    */
   @Override
   public void onAutoRefresh() {
      this.dragPullRefresh();
   }

   /**
    * The first resume only records the logged-in user. Later resumes reload page 0 when the user
    * changed, so a different account never sees the previous feed.
    */
   private void onReloadAfterLoginChange() {
      String loginUserName = LoginUserBase.getLoginUserName();
      if(!this.mIsFirstOnResume) {
         this.mIsFirstOnResume = true;
         this.pin = loginUserName;
      } else if(loginUserName != null && this.pin != null && !this.pin.equals(loginUserName)) {
         this.loadData(0);
         this.pin = loginUserName;
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      this.onReloadAfterLoginChange();
      // A page view is sent on resume only after a pause, when on navigation tab 2 and visible.
      // The first showing is counted in setUserVisibleHint, so neither path counts it twice.
      if(NavigationBase.getInstance().mCurrentIndex == 2 && this.getUserVisibleHint() && this.isGoStop) {
         JDMtaUtils.sendPagePv(this.getActivity(), StoryMainFragment.class, "", "Story_SelectedView", "");
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      this.isGoStop = true;
   }

   @Override
   public void onSaveInstanceState(Bundle bundle) {
      if(this.mContents != null && this.mContents.size() > 0) {
         bundle.putParcelableArrayList("contents", this.mContents);
      }

      super.onSaveInstanceState(bundle);
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      // After a pause, the next visibility change only clears the flag, because onResume already
      // counted that return.
      if(isVisibleToUser) {
         if(!this.isGoStop) {
            JDMtaUtils.sendPagePv(this.getActivity(), StoryMainFragment.class, "", "Story_SelectedView", "");
         } else {
            this.isGoStop = false;
         }
      }

   }

   // Inserts the bar entries into the list at their rank, shifted by the bars already placed.
   private void setBarForStoryList(int offset, List<StoryItem> list) {
      if(this.barList != null && this.barList.size() > 0) {
         for(InsertEntity entity : this.barList) {
            StoryItem item;
            if(entity.rank > offset - this.barPositionList.size() && entity.rank + this.barPositionList.size() <= list.size() + offset) {
               item = new StoryItem();
               item.setInsertEntity(entity);
               // Later bars shift by barCount because each earlier insert moved the following
               // items down by one.
               int position = entity.rank - offset + this.barCount;
               list.add(position, item);
               this.barPositionList.add(Integer.valueOf(position + offset));
               ++this.barCount;
            } else if(entity.rank == 0) {
               item = new StoryItem();
               item.setInsertEntity(entity);
               list.add(entity.rank, item);
               this.barPositionList.add(Integer.valueOf(entity.rank));
               ++this.barCount;
            }
         }
      }
   }

   @Override
   protected void loadData(int type) {
      super.loadData(type);
      // Types 0 and 1 start a new feed, so the bar list and count restart, and the header data
      // is loaded again. barPositionList is cleared when the new feed arrives.
      if(type == 0 || type == 1) {
         this.barList = null;
         this.barCount = 0;
         this.loadTopicCarousel();
         this.loadMyCircles();
      }

   }

   @Override
   protected void firstLoad() {
      this.loadData(0);
   }

   @Override
   protected BaseListAdapter<StoryItem> initAdapter() {
      this.mAdapter = new StoryListAdapter(this.getActivity(), 0);
      return this.mAdapter;
   }

   @Override
   protected ArrayList<StoryItem> parseData(JDJSONObject object, int type) {
      ArrayList<StoryItem> list;
      if(object != null && !TextUtils.isEmpty(object.toString())) {
         this.lastStoryPubDate = object.optString("lastStoryPubDate", "");
         this.lastStoryID = object.optString("lastStoryId", "");
         // The read time and refresh time are only stored when the response names a last story, so
         // an empty feed keeps the previous time.
         if(!TextUtils.isEmpty(object.optString("lastStoryId", ""))) {
            this.lastReadTime = object.optString("lastReadTime", "0");
            this.setLastRefreshTime();
         }

         if(type != 0 && type != 1) {
            list = StoryItem.parseHomeStoryList(object, false);
         } else {
            // barList is only taken from first-page responses. Paging responses reuse the bars
            // from the last refresh.
            if(object.optJSONArray("barList") != null) {
               try {
                  this.barList = InsertEntity.toList(new JSONArray(object.optJSONArray("barList").toString()), 1);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }

            list = StoryItem.parseHomeStoryList(object, true);
            // The first page also tells how many messages and notices are unread.
            MessageCounter.setCommentCount(object.optInt("messageCount", 0));
            MessageCounter.setLikeCount(object.optInt("noticeCount", 0));
            this.mHandler.post(new Runnable() {
               @Override
               public void run() {
                  showNewMessageView();
               }
            });
         }
      } else {
         list = new ArrayList<>();
      }

      return list;
   }

   @Override
   protected HttpSetting getHttpJDSetting(int type) {
      HttpSetting setting = null;
      if(type == 1) {
         setting = StoryRequests.getIndexStoryList(this.getLastRefreshTime(), this.getLastNoticeTime());
      } else if(type == 0) {
         // Types 0 and 1 send the same request. Type 2 pages by the server's last story if given,
         // else by the last dated item held, else with empty keys. "10" is the page size sent.
         setting = StoryRequests.getIndexStoryList(this.getLastRefreshTime(), this.getLastNoticeTime());
      } else if(type == 2) {
         if(TextUtils.isEmpty(this.lastStoryID)) {
            StoryItem lastItem = this.getLastItem();
            if(lastItem != null) {
               setting = StoryRequests.getStoryList("10", lastItem.pubDate, lastItem.storyId, null);
            } else {
               setting = StoryRequests.getStoryList("10", "", "", null);
            }
         } else {
            setting = StoryRequests.getStoryList("10", this.lastStoryPubDate, this.lastStoryID, null);
         }
      }

      return setting;
   }

   @Override
   protected boolean isPullRefreshEnable() {
      return true;
   }

   @Override
   protected void loadComplete(boolean success, int type, Object result) {
      this.mIsLoading = false;
      if(success) {
         ArrayList list;
         switch(type) {
         case 0:
            // Type 0 appends the page and keeps the old contents, while type 1 replaces them. Both
            // set the refresh time, paging does not. Bars are placed before the items are added so
            // the positions match the final list.
            if(result != null && result instanceof ArrayList) {
               list = (ArrayList)result;
               if(list.size() > 0) {
                  // A page shorter than getCountPerPage ends paging. An empty page changes
                  // nothing, not even hasMore.
                  if(list.size() < this.getCountPerPage()) {
                     this.hasMore(false);
                  } else {
                     this.hasMore(true);
                  }

                  // A new feed drops the insert positions of the previous one.
                  this.barPositionList.clear();
                  this.setBarForStoryList(this.mContents.size(), list);
                  for(StoryItem item : (ArrayList<StoryItem>)list) {
                     this.mContents.add(item);
                  }

                  ((StoryListAdapter)this.mAdapter).setInsertPositions(this.barPositionList);
                  this.mAdapter.setContents(this.mContents);
                  this.setLastItem();
               }
            }

            this.setRefreshTime();
            break;
         case 1:
            if(result != null && result instanceof ArrayList) {
               list = (ArrayList)result;
               if(list.size() > 0) {
                  if(list.size() < this.getCountPerPage()) {
                     this.hasMore(false);
                  } else {
                     this.hasMore(true);
                  }

                  this.barPositionList.clear();
                  this.setBarForStoryList(0, list);
                  this.mContents = list;
                  ((StoryListAdapter)this.mAdapter).setInsertPositions(this.barPositionList);
                  this.mAdapter.setContents(this.mContents);
                  this.setLastItem();
               }
            }

            this.setRefreshTime();
            break;
         case 2:
            if(result != null && result instanceof ArrayList) {
               list = (ArrayList)result;
               if(list.size() > 0) {
                  if(list.size() < this.getCountPerPage()) {
                     this.hasMore(false);
                  } else {
                     this.hasMore(true);
                  }

                  this.setBarForStoryList(this.mContents.size(), list);
                  for(StoryItem item : (ArrayList<StoryItem>)list) {
                     this.mContents.add(item);
                  }

                  ((StoryListAdapter)this.mAdapter).setInsertPositions(this.barPositionList);
                  this.mAdapter.setContents(this.mContents);
                  this.setLastItem();
               }
            }
            break;
         default:
            break;
         }
      }

      if(success) {
         this.mListView.setVisibility(View.VISIBLE);
      }

      if(this.isPullRefreshEnable() && this.mListView != null && this.mListView instanceof XListView) {
         ((XListView)this.mListView).stopRefresh();
      }

   }

   private void setLastRefreshTime() {
      StoryPreferences.put("story_lastest_pubTime", "" + this.lastReadTime);
   }

   private String getLastRefreshTime() {
      return StoryPreferences.get("story_lastest_pubTime");
   }

   private String getLastNoticeTime() {
      return StoryPreferences.get("notice_lastest_pubTime");
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.getActivity().unregisterReceiver(this.mReceiver);
      if (this.topicCarousel != null) {
         this.topicCarousel.unregisterCloseReceiver(this.mCarouselCloseReceiver);
      }
   }

   @Override
   public StoryItem getLastItem() {
      return this.lastItem;
   }

   /**
    * Picks the last item with a pubDate, skipping inserted bars, which carry none. With no such
    * item, the previous lastItem is kept.
    */
   public void setLastItem() {
      if(this.mContents != null && this.mContents.size() > 0) {
         for(int i = this.mContents.size() - 1; i >= 0; --i) {
            StoryItem item = this.mContents.get(i);
            if(!TextUtils.isEmpty(item.pubDate)) {
               this.lastItem = item;
               return;
            }
         }
      }

   }

   public void dragPullRefresh() {
      if(this.mListView != null && this.mListView instanceof XListView) {
         // Scrolls back to the top first so the pull-refresh header that the next call starts can
         // be seen.
         if(this.mListView.getFirstVisiblePosition() != 0) {
            this.scrollToFirstItem();
            this.mListView.postInvalidate();
         }

         ((XListView)this.mListView).triggerRefresh();
      }

   }
}
