package com.jd.lib.story.fragment.group;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.story.R;
import com.jd.lib.story.b.a;
import com.jd.lib.story.b.ab;
import com.jd.lib.story.b.s;
import com.jd.lib.story.entity.InsertEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.fragment.MyListFragment;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryPreferences;
import com.jd.lib.story.ui.XListView;
import com.jingdong.common.listui.IDragPullRefresh;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.unification.navigationbar.NavigationBase;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.HttpGroup.HttpSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Main "selected" story feed. Load types: 0 and 1 fetch the newest page, and 2 pages on from the
 * last story. Promotional bars from barList are spliced into the story list.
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

   public StoryMainFragment() {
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
      return LayoutInflater.from(this.getActivity().getApplicationContext()).inflate(R.layout.lib_story_faxian_seleted_page_layout, group, false);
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

   @Override
   @SuppressLint({"NewApi"})
   protected void initView() {
      super.initView();
      if(this.mListView instanceof XListView) {
         XListView listView = (XListView)this.mListView;
         listView.a(this.isPullRefreshEnable());
         listView.a(this);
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
      // Types 0 and 1 start a new feed, so the bar list and count restart. barPositionList is not
      // cleared here.
      if(type == 0 || type == 1) {
         this.barList = null;
         this.barCount = 0;
      }

   }

   @Override
   protected void firstLoad() {
      this.loadData(0);
   }

   @Override
   protected a<StoryItem> initAdapter() {
      this.mAdapter = new s(this.getActivity(), 0);
      ((ab)this.mAdapter).b();
      return this.mAdapter;
   }

   @Override
   protected ArrayList<StoryItem> parseData(JSONObject object, int type) {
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
               this.barList = InsertEntity.toList(object.optJSONArray("barList"), 1);
            }

            list = StoryItem.parseHomeStoryList(object, true);
         }
      } else {
         list = new ArrayList<>();
      }

      return list;
   }

   @Override
   protected HttpSetting getHttpSetting(int type) {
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

                  this.setBarForStoryList(this.mContents.size(), list);
                  for(StoryItem item : (ArrayList<StoryItem>)list) {
                     this.mContents.add(item);
                  }

                  ((s)this.mAdapter).a(this.barPositionList, 1);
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

                  this.setBarForStoryList(0, list);
                  this.mContents = list;
                  ((s)this.mAdapter).a(this.barPositionList, 1);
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

                  ((s)this.mAdapter).a(this.barPositionList, 1);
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
         ((XListView)this.mListView).b();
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
      // Sets isDestoryed to false even though the fragment is being destroyed.
      this.isDestoryed = false;
      this.getActivity().unregisterReceiver(this.mReceiver);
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

         ((XListView)this.mListView).c();
      }

   }
}
