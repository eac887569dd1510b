/*
 * Mutable data for one circle, shared by the interactor, the listeners and the presenter. It holds
 * parsed header parts, sorted tabs, the item list the view draws, and per-tab maps keyed by tab id
 * that track paging and cached lists.
 */
package com.jd.lib.story.circle.detail;

import com.jd.lib.story.circle.detail.entity.BannerFloor;
import com.jd.lib.story.circle.detail.entity.CircleInfo;
import com.jd.lib.story.circle.detail.entity.CircleShareInfo;
import com.jd.lib.story.circle.detail.entity.TabInfo;
import com.jd.lib.story.entity.FunctionInfo;
import com.jingdong.cleanmvp.engine.BaseState;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CircleState extends BaseState {

    public CircleInfo circleInfo;
    public BannerFloor bannerFloor;
    public List<FunctionInfo> functionFloors;
    public CircleShareInfo shareInfo;
    public List<TabInfo> tabs;
    /**
     * Position in contentItems where the content floor begins. It is used as the start for removal
     * and for the view's refresh ranges.
     */
    public int insertPosition;
    public List<MultiItemEntity> contentItems;
    /**
     * offsets, hasMoreMap and pageNumbers are created by ContentListener on the first successful
     * page. Until then they are null, so readers check for null. hasMoreMap keeps the raw
     * "hasMore" string.
     */
    public HashMap<String,String> offsets;
    /**
     * Created eagerly, unlike the other per-tab maps. Entries are removed when a tab is reloaded
     * from its first page.
     */
    public HashMap<String,List<MultiItemEntity>> tabContents = new HashMap<>();
    public HashMap<String,String> hasMoreMap;
    public HashMap<String,Integer> pageNumbers;

    /**
     * Created on first access, so callers never get null here.
     */
    public List<MultiItemEntity> getContentItems(){
        if(contentItems == null){
            contentItems = new ArrayList<>();
        }
        return contentItems;
    }

    @Override
    public final void clearState(int stateType) {

    }

}
