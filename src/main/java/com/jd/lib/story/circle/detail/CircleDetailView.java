/*
 * Callbacks the presenter uses to draw a circle's detail screen: header items, sorted tabs,
 * content rows changed by range, footer state, join/quit, praise and comment results, share button
 * and tracking.
 */
package com.jd.lib.story.circle.detail;

import android.os.Bundle;

import com.jd.lib.story.circle.detail.entity.CircleShareInfo;
import com.jd.lib.story.circle.detail.entity.TabInfo;
import com.jingdong.cleanmvp.presenter.IBaseUI;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.List;

public interface CircleDetailView extends IBaseUI {

    void showDetailInfo(List<MultiItemEntity> data);

    void handlerButton(String inCircle, String name);

    void handlerContentTab(List<TabInfo> data);

    void handlerGetDetailError();

    void handleGetContentListError();

    void handleOperateCircle(Bundle bundle);

    void handlePraiseState(Bundle bundle);

    void handleCommentState(Bundle bundle);

    /**
     * The presenter passes "reset", "reach_end", "loading_failed" or "loading_success".
     */
    void setFooterState(String text);

    /**
     * start is the state's insertPosition. noticeSize is the full contentItems size.
     */
    void refreshAdd(List<MultiItemEntity> data, int start, int noticeSize);

    void refreshRemove(List<MultiItemEntity> data, int start, int noticeSize);

    void showShareButton(CircleShareInfo shareInfo);

    void handleJDMtaParam(String shopId);
}
