/*
 * Opens the inline video player when the video thumbnail is tapped. The tapped view's tag must be
 * a VideoItem with a non-empty vu. The player is created once and kept in the fragment, then sized
 * and either added to the root view or reset. isShowVideoPlayer is set so ScrollListener stops
 * header updates. Playback then depends on the network: offline shows an error layout, mobile data
 * may show a dialog handled by TrafficDialogListener, and otherwise the video address is fetched.
 */
package com.jd.lib.story.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.VideoItem;
import com.jd.lib.story.ui.StoryVideoPlayer;
import com.jingdong.common.utils.CommonUtil;
import com.jingdong.common.videoplayer.VideoPlayerController;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.utils.NetUtils;

class VideoItemClickListener implements View.OnClickListener{
    final StoryDetailFragment fragment;

    VideoItemClickListener(StoryDetailFragment fragment){
        this.fragment  =fragment;
    }
    @Override
    public void onClick(View v) {
        // Only the thumbnail image id is handled. The analytics event below fires for every such
        // tap, even when the tag or vu is unusable.
        if (v.getId() == R.id.story_detail_video_item_image) {
            Object obj = v.getTag();
            if(obj != null && obj instanceof VideoItem){
                VideoItem vi = (VideoItem)obj;
                if (!TextUtils.isEmpty(vi.vu)) {
                    // Created lazily on the first tap. The control listener is attached only then,
                    // so later taps reuse the same player and listener.
                    if(fragment.videoPlayer == null){
                        fragment.videoPlayer = new StoryVideoPlayer(fragment.getActivity());

                        fragment.videoPlayer.setiViewPlayerControl(new VideoPlayerControlListener(VideoItemClickListener.this));
                    }
                    // Height is 9/16 of the screen width, multiplied before dividing so less is
                    // lost. A width of 1080 gives 1080*9/16 = 607 with integer division.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPIUtil.getWidth()*9/16);
                    params.topMargin = DPIUtil.dip2px(49f);
                    fragment.videoPlayer.setLayoutParams(params);
                    // A player not yet shown is attached to the root view. One already showing is
                    // stopped, curPos is reset to 0 and doPauseResume(true) is called, so
                    // switching videos reuses the attached view.
                    if(!fragment.videoPlayer.isShown()){
                        fragment.mRootViewGroup.addView(fragment.videoPlayer);
                    }else{
                        fragment.videoPlayer.onDestory();
                        fragment.curPos = 0;
                        fragment.videoPlayer.doPauseResume(true);
                    }
                    fragment.isShowVideoPlayer = true;
                    fragment.showTitle();

                    if(!NetUtils.isNetworkAvailable()){
                        fragment.videoPlayer.showNetErrorlayout();
                    }else{
                        // The reminder preference defaults to true, so on mobile data the dialog
                        // appears unless the preference is false. TrafficDialogListener then
                        // decides whether to load.
                        if(!NetUtils.isWifi() && CommonUtil.getJdSharedPreferences().getBoolean(
                                "is_remind_none_wifi", true)){
                            VideoPlayerController.createTrafficDailog(fragment.getContext(), new TrafficDialogListener(VideoItemClickListener.this, vi))
                                    .show();
                        }else {
                            fragment.videoPlayer.showLoading();
                            fragment.getVideoAdr(vi.vu);
                        }
                    }
                }
            }
            JDMtaUtils.sendCommonData(fragment.getActivity(), "StoryPicture_Video", "", "", fragment, "", "", "", "Story_StoryPicDetailView");

        }
    }
}
