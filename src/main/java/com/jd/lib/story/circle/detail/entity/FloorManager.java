package com.jd.lib.story.circle.detail.entity;

import com.jd.lib.story.circle.detail.CircleState;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the circle page's rows in CircleState: the fixed floors (info 100, functions 101,
 * banner 102, tabs 103), then from insertPosition on the rows of the selected tab.
 */
public final class FloorManager {

    private static final FloorManager INSTANCE = new FloorManager();

    private FloorManager() {
    }

    public static FloorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilds the fixed floors from a new getCircle reply; the tabs' pages start again.
     */
    public void createFloor(CircleState state) {
        // Changes the state's list in place rather than replacing it.
        List<MultiItemEntity> items = state.getContentItems();
        items.clear();
        // Floors without content get no row, so the positions of later floors shift down.
        if (state.circleInfo != null) {
            items.add(new CircleInfoFloor(state.circleInfo));
        }
        if (state.functionFloors != null && state.functionFloors.size() > 0) {
            items.add(new FunctionFloor(state.functionFloors));
        }
        if (state.bannerFloor != null && state.bannerFloor.bannerList != null
                && state.bannerFloor.bannerList.size() > 0) {
            items.add(state.bannerFloor);
        }
        if (state.tabs != null && state.tabs.size() > 0) {
            items.add(new ContentFloor(state.tabs));
        }
        // The count of fixed floors. For example, info, banner and tabs without functions give 3,
        // so tab rows start at index 3.
        state.insertPosition = items.size();
        // Cached tab rows and paging belonged to the old reply, so they start again.
        state.tabContents.clear();
        state.offsets = null;
        state.hasMoreMap = null;
        state.pageNumbers = null;
    }

    /**
     * Removes the tab rows from insertPosition on and returns how many were removed.
     */
    public int removeFloor(CircleState state, int insertPosition) {
        List<MultiItemEntity> items = state.getContentItems();
        int count = 0;
        // Removes from the end. An insertPosition at or past the size removes nothing and returns
        // 0.
        while (items.size() > insertPosition) {
            items.remove(items.size() - 1);
            count++;
        }
        return count;
    }

    public void addContentFloor(CircleState state, List<MultiItemEntity> list, String tabId) {
        addContentFloor(state, list, tabId, true);
    }

    /**
     * Appends a tab's rows; with cache the tab's rows shown now are kept for switching back.
     */
    public void addContentFloor(CircleState state, List<MultiItemEntity> list, String tabId, boolean cache) {
        List<MultiItemEntity> items = state.getContentItems();
        // A null list appends nothing, but the cache is still refreshed.
        if (list != null) {
            items.addAll(list);
        }
        // If items are shorter than insertPosition, nothing is cached; subList would throw.
        if (cache && state.insertPosition <= items.size()) {
            // Copied because subList is a view of items, which removeFloor later shrinks.
            state.tabContents.put(tabId, new ArrayList<MultiItemEntity>(items.subList(state.insertPosition, items.size())));
        }
    }
}
