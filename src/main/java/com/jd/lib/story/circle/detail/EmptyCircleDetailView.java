/*
 * No-op implementation of CircleDetailView. Every void callback returns at once without touching
 * any state, so a caller holding this object can invoke any view method with no effect and no null
 * check. Progress, toasts, list refreshes, error handlers and share or analytics hooks are all
 * ignored.
 */
package com.jd.lib.story.circle.detail;

import android.os.Bundle;

import com.jd.lib.story.circle.detail.entity.CircleShareInfo;
import com.jd.lib.story.circle.detail.entity.TabInfo;
import com.jingdong.common.baseRecycleAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * @description 空实现
 */
public final class EmptyCircleDetailView implements CircleDetailView {

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String hint) {

    }

    @Override
    public void handlerButton(String text, String canUse) {

    }

    @Override
    public void showDetailInfo(List<MultiItemEntity> entities) {

    }

    @Override
    public void handlerGetDetailError() {

    }

    @Override
    public void handlerContentTab(List<TabInfo> list) {

    }

    @Override
    public void refreshRemove(List<MultiItemEntity> entities, int position, int itemCount) {

    }

    @Override
    public void refreshAdd(List<MultiItemEntity> entities, int position, int itemCount) {

    }

    @Override
    public void handlePraiseState(Bundle data) {

    }

    @Override
    public void handleCommentState(Bundle data) {

    }

    @Override
    public void handleOperateCircle(Bundle data) {

    }

    @Override
    public void setFooterState(String state) {

    }

    @Override
    public void handleGetContentListError() {

    }

    @Override
    public void showShareButton(CircleShareInfo data) {

    }

    @Override
    public void handleJDMtaParam(String param) {

    }

    /**
     * This is the only member that returns a value. It reports false, so any code that checks
     * isRetain on this view treats it as not retained.
     */
    @Override
    public boolean isRetain() {
        return false;
    }
}
