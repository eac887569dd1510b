/*
 * Owns the CircleState for one detail screen and sends its requests. getCircle responses go to
 * CircleInfoListener, and content pages of ten items go to ContentListener. Requests are added to
 * the context's async pool, so the context must be a BaseActivity. The page field holds the page
 * number of the latest content request, and ContentListener reads it to store the tab's next page.
 */
package com.jd.lib.story.circle.detail;

import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.story.circle.detail.entity.FloorManager;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.cleanmvp.presenter.BaseInteractor;
import com.jingdong.common.BaseActivity;

public final class CircleInteractor extends BaseInteractor {

    private Context context;
    /**
     * ContentListener reads this when a response arrives and records page + 1 for that tab.
     */
    int page = 1;
    CircleState state;

    public CircleInteractor(Context context) {
        this.context = context;
        this.state = new CircleState();
    }

    @Override
    public final void clearState(int stateType) {

    }

    @Override
    public final void cancleIO() {

    }

    public CircleState getState() {
        return state;
    }

    public void loadCircle(String id) {
        HttpSetting storyRequest = StoryRequests.createBaseSetting();
        storyRequest.setFunctionId("getCircle");
        storyRequest.putJsonParam("circleId", id);
        storyRequest.setNotifyUser(false);
        storyRequest.setEffect(1);
        storyRequest.setListener(new CircleInfoListener(this));
        ((BaseActivity) context).getHttpGroupaAsynPool().add(storyRequest);
    }

    /**
     * Removes the content floor that starts at insertPosition. It returns FloorManager's count,
     * which the presenter uses as the size of the removed range.
     */
    public int removeFloor2() {
        int insertPosition = getState().insertPosition;
        int noticeSize =  FloorManager.getInstance().removeFloor(getState(),insertPosition);
        return noticeSize;
    }

    /**
     * The offset comes from the tab's entry in offsets. A missing entry gives null, which is sent
     * as "0". The page comes from pageNumbers when the tab has one; otherwise the previous value
     * of page is kept, and 0 becomes 1. Example: a tab whose last response stored 3 is requested
     * with page 3 and its stored offset.
     */
    public void loadContent(String id, String tabId, boolean loadMore) {
        String offset = "0";
        if (getState() != null && getState().offsets != null) {
            offset = getState().offsets.get(tabId);
        }
        if(getState() != null && getState().pageNumbers != null){
            Integer page = getState().pageNumbers.get(tabId);
            if(page != null){
                this.page = page.intValue();
            }
        }
        if(this.page == 0){
            this.page = 1;
        }
        HttpSetting storyRequest = StoryRequests.getCircleContentList(id, "10", tabId, TextUtils.isEmpty(offset) ? "0" : offset,this.page);
        storyRequest.setListener(new ContentListener(this,loadMore,tabId));
        ((BaseActivity) context).getHttpGroupaAsynPool().add(storyRequest);
    }

}
