/*
 * Renders the floors of a circle detail page in a multi-type list: the constructor maps each
 * numeric item type to a layout, and convert casts each entity to the floor class for its type and
 * binds it. The header, function, story, information and inventory floors get click listeners that
 * keep a reference to this adapter and read its package-private context and circleId fields. The
 * content floor builds a tab strip through bindTabs and caches it, so the host can reach it
 * through getTabStrip and getContentTabParentView. Call setOnTabClickListener before the content
 * floor is first bound, because the listener is only attached when tabs are first created.
 */
package com.jd.lib.story.circle.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.R;
import com.jd.lib.story.adapter.FunctionGridAdapter;
import com.jd.lib.story.circle.detail.BannerComponent.BannerComponent;
import com.jd.lib.story.circle.detail.binder.InformationBinder;
import com.jd.lib.story.circle.detail.binder.InventoryBinder;
import com.jd.lib.story.circle.detail.binder.StoryItemBinder;
import com.jd.lib.story.circle.detail.entity.BannerFloor;
import com.jd.lib.story.circle.detail.entity.BannerInfo;
import com.jd.lib.story.circle.detail.entity.CircleInfo;
import com.jd.lib.story.circle.detail.entity.CircleInfoFloor;
import com.jd.lib.story.circle.detail.entity.ContentFloor;
import com.jd.lib.story.circle.detail.entity.FunctionFloor;
import com.jd.lib.story.circle.detail.entity.InformationInfo;
import com.jd.lib.story.circle.detail.entity.InventoryInfo;
import com.jd.lib.story.circle.detail.entity.StoryContentFloor;
import com.jd.lib.story.circle.detail.entity.TabInfo;
import com.jd.lib.story.entity.FunctionInfo;
import com.jd.lib.story.ui.view.NoScrollGridView;
import com.jingdong.common.baseRecycleAdapter.BaseMultiItemQuickAdapter;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;
import com.jingdong.common.widget.PagerSlidingTabStrip;
import com.jingdong.common.widget.PagerSlidingTabStripNoViewPage;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

//圈子详情页Adapter
public final  class CircleDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, CircleDetailViewHolder> {

    /**
     * Strip from the most recently bound content floor; null until a content floor has been bound.
     */
    private PagerSlidingTabStripNoViewPage tabStrip;
    /**
     * Package-private so the click listeners can read it to navigate and to post join or quit
     * events.
     */
    String circleId;
    Context context;
    private View contentTabParentView;
    private PagerSlidingTabStrip.OnTabClickListener tabClickListener;
    private String shopId;


    /**
     * One shared instance serves both information and inventory items; it tells them apart by
     * which view tag is set.
     */
    private View.OnClickListener itemClickListener = new ItemTagClickListener(this);

    /**
     * Returns the custom holder so convert can use its helpers, such as setTextOrHide and
     * setImageWithFallback.
     */
    @Override
    protected CircleDetailViewHolder createBaseViewHolder(View view) {
        return new CircleDetailViewHolder(view);
    }

    @Override
    protected void convert(CircleDetailViewHolder holder, MultiItemEntity entity) {
        // The type codes here must match those registered in the constructor; any other code falls
        // through to default and is left unbound.
        int itemType = entity.getItemType();
        if (Log.D) {
            Log.d(TAG, "convert type --> " + itemType);
        }
        switch (itemType) {
            case 100:
                CircleInfoFloor circleInfoFloor = (CircleInfoFloor) entity;
                CircleInfo circleInfo = circleInfoFloor.circleInfo;
                // The bundled header drawable is used as the fallback when the background image
                // cannot be shown.
                holder.setImageWithFallback(R.id.circle_bg_icon, circleInfo.bgImg, R.drawable.lib_story_circle_detail_header_bg);
                holder.setImageOrPath(R.id.circle_icon, circleInfo.imgUrl);
                holder.setTextOrHide(R.id.circle_describe, circleInfo.description);
                // The user count is inserted into a localized format string, so the string
                // resource must hold a matching placeholder.
                holder.setTextOrHide(R.id.circle_popularity, String.format(context.getString(R.string.lib_story_user_count_str), circleInfo.userCnt));
                SimpleDraweeView button = (SimpleDraweeView) holder.getView(R.id.circle_join_quit);
                // The selected state mirrors membership, so one view can show either the join or
                // the quit appearance.
                if (circleInfo.getInCircle()) {
                    button.setSelected(true);
                } else {
                    button.setSelected(false);
                }
                // A new listener is made on each bind and keeps this circleInfo, so a click reads
                // the membership that the object holds at click time.
                button.setOnClickListener(new CircleJoinQuitListener(this, circleInfo));
                break;
            case 101:
                FunctionFloor functionFloor = (FunctionFloor) entity;
                List<FunctionInfo> list = functionFloor.list;
                int size = list.size();

                RelativeLayout oneFunctionLayout = (RelativeLayout) holder.getView(R.id.function_one_layout);
                NoScrollGridView functionGrid = (NoScrollGridView) holder.getView(R.id.function_grid);

                // Exactly one function shows the single-entry layout; any other count uses the
                // grid.
                if (size == 1) {
                    FunctionInfo functionInfo = list.get(0);
                    oneFunctionLayout.setVisibility(View.VISIBLE);
                    functionGrid.setVisibility(View.GONE);

                    holder.setImageOrPath(R.id.function_icon, functionInfo.icon);
                    holder.setTextOrHide(R.id.function_name, functionInfo.name);

                    // With a single function the whole item view is clickable, not just the icon.
                    holder.itemView.setOnClickListener(new FunctionClickListener(this, functionInfo));
                } else {
                    oneFunctionLayout.setVisibility(View.GONE);
                    functionGrid.setVisibility(View.VISIBLE);

                    int columnCount;
                    // Up to five entries fit in one row; beyond that the entries are split into
                    // two rows, rounding up. For example, 7 entries give 4 columns (rows of 4 and
                    // 3) and 8 entries give 4 columns.
                    if (size <= 5) {
                        columnCount = size;
                    } else {
                        if (size % 2 == 0) {
                            columnCount = size / 2;
                        } else {
                            columnCount = (size / 2) + 1;
                        }
                    }

                    functionGrid.setNumColumns(columnCount);
                    functionGrid.setAdapter(new FunctionGridAdapter(context, list));
                    // The item listener gets the same list as the grid adapter, so a grid position
                    // indexes the right FunctionInfo.
                    functionGrid.setOnItemClickListener(new FunctionItemClickListener(this, list));
                }
                break;
            case 102:
                BannerFloor bannerFloor = (BannerFloor) entity;
                if (bannerFloor != null) {
                    List<BannerInfo> bannerList = bannerFloor.bannerList;
                    // A null or empty banner list leaves the banner view untouched.
                    if (bannerList != null && bannerList.size() > 0) {
                        BannerComponent bannerRecyclerView = (BannerComponent) holder.getView(R.id.circle_banner_recycle_view);
                        if (bannerRecyclerView != null) {
                            bannerRecyclerView.setBannerList(bannerList);
                        }
                    }
                }
                break;
            case 103:
                ContentFloor contentFloor = (ContentFloor) entity;
                List<TabInfo> tabInfoList = contentFloor.list;
                bindTabs(holder, tabInfoList);
                break;
            case 1032:
                StoryContentFloor storyContentFloor = (StoryContentFloor) entity;
                // The current shopId is stamped onto the floor at bind time, so a later setShopId
                // call takes effect on the next bind.
                new StoryItemBinder().bind(holder, context, storyContentFloor.setShopid(shopId));
                break;
            case 1033:
                InformationInfo informationInfo = (InformationInfo) entity;
                InformationBinder.getInstance().bind(holder, informationInfo);
                // The destination id is stored under an information-specific key, which is what
                // lets itemClickListener open an article.
                holder.itemView.setTag(R.id.lib_story_key_information, informationInfo.destId);
                holder.itemView.setOnClickListener(itemClickListener);
                break;
            case 1034:
                InventoryInfo inventoryInfo = (InventoryInfo) entity;
                InventoryBinder.getInstance().bind(holder, inventoryInfo);
                // The inventory key is checked by itemClickListener only when no information tag
                // is present.
                holder.itemView.setTag(R.id.lib_story_key_inventory, inventoryInfo.destId);
                holder.itemView.setOnClickListener(itemClickListener);
                break;
            default:
                break;
        }
    }

    /**
     * Registers one layout per floor type; a type code that convert switches on needs a matching
     * entry here.
     */
    public CircleDetailAdapter(Context context, String circleId, String shopId, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        this.circleId = circleId;
        this.shopId = shopId;
        addItemType(100, R.layout.lib_story_circle_circleinfo);
        addItemType(101, R.layout.lib_story_circle_function);
        addItemType(102, R.layout.lib_story_banner_floor);
        addItemType(103, R.layout.lib_story_circle_content);
        addItemType(1032, R.layout.lib_story_circle_story_item);
        addItemType(1033, R.layout.lib_story_circle_information_item);
        addItemType(1034, R.layout.lib_story_circle_inventory_item);
    }

    /**
     * Rebuilds tabs only when no strip is cached yet or when this strip was last tagged with a
     * different list instance. The comparison is by reference, so binding the same list again
     * skips rebuilding. Even on a rebuild, tabs are added only when the strip has no TextView tabs
     * yet, so a populated strip keeps its existing tabs.
     */
    private synchronized void bindTabs(CircleDetailViewHolder holder, List<TabInfo> list) {
        // Updated on every bind so the getter returns the parent view of the latest content floor.
        contentTabParentView = holder.getView(R.id.content_tab_parent_view);
        int length = list.size();
        if (tabStrip == null || (holder.getView(R.id.content_tabs).getTag()) != list) {
            tabStrip = (PagerSlidingTabStripNoViewPage) holder.getView(R.id.content_tabs);
            // Tagging the strip with the list marks it as built for that list, which lets the
            // reference check above skip later binds.
            tabStrip.setTag(list);

            List<View> curTabViews = new ArrayList<>();
            LinearLayout tabLinerLayout = tabStrip.getTabsContainer();

            //step1: 获取当前已经显示的有多少个Tabs
            for (int i = 0; i < tabLinerLayout.getChildCount(); i++) {
                View view = tabLinerLayout.getChildAt(i);
                if (view instanceof TextView) {
                    curTabViews.add(view);
                }
            }
            if (curTabViews.size() == 0) {
                // Text size and color are set once, just before the first tabs are added, along
                // with the click listener below.
                tabStrip.setTextSize(DPIUtil.dip2px(15));
                tabStrip.setTextColor(Color.parseColor("#232326"));
                List<String> tabNames = new ArrayList<String>();
                for (int i = 0; i < length; i++) {
                    TabInfo tabInfo = list.get(i);
                    tabNames.add(tabInfo.name);
                }

                tabStrip.addTextTab(tabNames);
                // If no listener has been set by this point, these tabs never get one, because
                // this branch does not run again once the tabs exist.
                if (tabClickListener != null) {
                    tabStrip.setOnTabClickListener(tabClickListener);
                }

            }
        } else {
            // Keeps the cached reference pointing at this holder's strip when no rebuild is
            // needed.
            tabStrip = (PagerSlidingTabStripNoViewPage) holder.getView(R.id.content_tabs);
        }
    }

    //获取Tabs-->ContentTabParentView
    public View getContentTabParentView() {
        // Null until the first content floor is bound.
        return contentTabParentView;
    }

    //获取Tabs-->TabStrip
    public PagerSlidingTabStripNoViewPage getTabStrip() {
        return tabStrip;
    }

    //设置Tab点击事件回调
    public void setOnTabClickListener(PagerSlidingTabStrip.OnTabClickListener listener) {
        // Only used when tabs are first created in bindTabs.
        this.tabClickListener = listener;
    }

    public void setShopId(String shopId) {
        // Affects story items bound from now on; items already on screen keep the shopId they were
        // bound with.
        this.shopId = shopId;
    }
}
