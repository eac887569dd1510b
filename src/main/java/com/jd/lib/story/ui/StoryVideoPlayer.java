/*
 * A FrameLayout video player that wraps a VideoView with a top bar (title, close), a bottom bar
 * (play/pause, seek bar, elapsed and total time, fullscreen), a cover image, a loading spinner, a
 * net-error layout with retry and a restart button. The caller sets the URI with setVideoUri,
 * which shows loading and arms a 15-second timeout, then calls start. onPrepared enables the
 * controls, hides the cover, starts the progress loop and schedules the bottom bar to hide. One
 * Handler drives three messages: SHOW_PROGRESS refreshes the bar every 100 ms, HIDE_WHAT hides the
 * bottom bar, and TIME_OUT_WHAT reports a load that took too long. A positive seekToPoint defers
 * playback until onSeekComplete.
 */
package com.jd.lib.story.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.R;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.videoplayer.IViewPlayerControl;
import com.jingdong.common.videoplayer.VideoView;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class StoryVideoPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, View.OnClickListener, View.OnTouchListener {

    /**
     * 15000 ms; showLoading sends TIME_OUT_WHAT with this delay and hideLoading removes it, so it
     * fires only if loading is never hidden in time.
     */
    private static final int TIME_OUT = 1000 * 15;
    TextView mPlayTime;
    IViewPlayerControl iViewPlayerControl;
    JDDialog errorDialog;
    private SimpleDraweeView cover;
    private Uri mUri;
    private int totalDuration;
    VideoView mVideoView;
    private LinearLayout mNetErrorLayout;
    /**
     * Last position in ms that setProgress read while the duration was known; getCurrentPosition
     * returns it and progressState compares it with oldProgress to detect a stall.
     */
    public int thisProgress = 0;
    /**
     * Position from the previous progress tick; start resets it to 0.
     */
    private int oldProgress = 0;
    /**
     * Buffer percent times 10, on the seek bar's 0..1000 scale; 1000 means fully buffered, which
     * turns stall detection off.
     */
    private int buffProgress = 0;
    /**
     * Set by onDestory and cleared by showLoading; while true, showErrorDialog shows nothing.
     */
    private boolean isDestory = false;
    /**
     * Start offset in ms; while positive, start does not play and onSeekComplete starts playback,
     * then resets it to 0.
     */
    private int seekToPoint = 0;
    /**
     * True between showLoading and hideLoading, so only one spinner and one timeout message are
     * pending at a time.
     */
    private boolean isLoading = false;
    private RelativeLayout mBottomView;
    private TextView mTotalTIme, mTitle;
    private TextView mRetry;
    private ImageButton mRestart;
    private ImageButton mClose, mPlayBtn, mScreenBtn;
    private ProgressBar loadingBar;
    private SeekBar mProgressBar;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private ProgressDialog mMsgDialog;
    private RelativeLayout mTopView;
    private static final int SHOW_PROGRESS = 2;
    private static final int HIDE_WHAT = 1;
    private static final int TIME_OUT_WHAT = 3;
    private static final int SHOW_TIME_MAX = 3000;
    Context mContext;

    public StoryVideoPlayer(Context context) {
        super(context);
        initView();
    }

    public StoryVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StoryVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Removes the timeout and progress messages so no later tick touches the view, and marks it
     * destroyed so a late error opens no dialog; then stops playback.
     */
    public void onDestory() {
        isDestory = true;
        hideLoading();
        hideNetErrorLayout();
        mHandler.removeMessages(TIME_OUT_WHAT);
        mHandler.removeMessages(SHOW_PROGRESS);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @TargetApi(21)
    public StoryVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        mContext = new WeakReference<Context>(getContext()).get();
        // With no context nothing is inflated and every view field stays null.
        if (mContext == null) {
            return;
        }
        inflate(mContext, R.layout.lib_story_video_player, this);
        cover = (SimpleDraweeView) findViewById(R.id.loadingCover);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mTopView = (RelativeLayout) findViewById(R.id.topView);
        mBottomView = (RelativeLayout) findViewById(R.id.bottom);
        mPlayTime = (TextView) findViewById(R.id.thisTime);
        mTotalTIme = (TextView) findViewById(R.id.totalTime);
        mPlayBtn = (ImageButton) findViewById(R.id.start);
        mScreenBtn = (ImageButton) findViewById(R.id.screen);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        mNetErrorLayout = (LinearLayout) findViewById(R.id.netErrorLayout);
        mRetry = (TextView) findViewById(R.id.retry);
        mRetry.setOnClickListener(this);
        mVideoView.setOnTouchListener(this);
        setOnTouchListener(this);
        mTopView.setOnTouchListener(this);
        mBottomView.setOnTouchListener(this);
        mPlayBtn.setOnClickListener(this);
        mScreenBtn.setOnClickListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mProgressBar = (SeekBar) findViewById(R.id.progress);
        // The seek bar works in thousandths of the video: 30 s into 120 s gives 1000 * 30000 /
        // 120000 = 250.
        mProgressBar.setMax(1000);
        mProgressBar.setOnSeekBarChangeListener(seekBarChangeListener);
        mFormatBuilder = new StringBuilder();
        // The formatter appends into mFormatBuilder; stringForTime empties the builder before each
        // call so results do not pile up.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mMsgDialog = new ProgressDialog(mContext);

        if (mContext != null) {
            mMsgDialog.setMessage(mContext.getString(R.string.lib_story_video_loading));
        }

        mTitle = (TextView) findViewById(R.id.title);
        mClose = (ImageButton) findViewById(R.id.close);
        mClose.setOnClickListener(this);
        mRestart = (ImageButton) findViewById(R.id.restart);
        mRestart.setOnClickListener(this);
        // Seek bar and play button stay disabled until onPrepared.
        optEnable(false);
    }


    public void setiViewPlayerControl(IViewPlayerControl iViewPlayerControl) {
        this.iViewPlayerControl = iViewPlayerControl;
    }

    final void optEnable(boolean enable) {
        if (enable) {
            mProgressBar.setEnabled(true);
            mPlayBtn.setEnabled(true);
        } else {
            mProgressBar.setEnabled(false);
            mPlayBtn.setEnabled(false);
        }
    }

    public void setTitle(String title) {
        if (title != null) {
            mTitle.setText(title);
        }
    }

    public void setCoverUrl(String coverUrl) {
        if (!TextUtils.isEmpty(coverUrl)) {
            JDDisplayImageOptions options = new JDDisplayImageOptions().showImageForEmptyUri(com.jingdong.common.R.drawable.vd_player_fail_bg)
                    .showImageOnFail(com.jingdong.common.R.drawable.vd_player_fail_bg).showImageOnLoading(com.jingdong.common.R.drawable.vd_player_fail_bg);
            JDImageUtils.displayImage(coverUrl, cover, options);
        }
    }

    /**
     * Read by start and onPrepared, so it must be set before they run to take effect.
     */
    public void setSeekToPoint(int p) {
        seekToPoint = p;
    }

    /**
     * A null URI is ignored; otherwise loading is shown with its timeout and the VideoView
     * prepares the source, which ends in onPrepared or onError.
     */
    public void setVideoUri(Uri uri) {
        if (uri != null) {
            showLoading();
            mUri = uri;
            mVideoView.setVideoURI(mUri);
        }
    }

    public void start() {
        // Resets stall tracking and clears totalDuration so the next tick stores the new duration.
        oldProgress = 0;
        totalDuration = 0;
        mRestart.setVisibility(View.GONE);
        // with a pending seek, playback starts in onSeekComplete
        if (seekToPoint <= 0) {
            mVideoView.start();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        // The pause icon is shown even when playback waits for a pending seek.
        mPlayBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_pause_video);
    }



    /**
     * The bar turns GONE only when the leave animation ends, through VisibilityListener, so checks
     * during the animation still see VISIBLE.
     */
    public void hide() {
        if (mBottomView.getVisibility() == VISIBLE && mContext != null) {
            Animation anim = AnimationUtils.loadAnimation(mContext, com.jingdong.common.R.anim.vd_option_leave_from_bottom);
            mBottomView.clearAnimation();
            anim.setAnimationListener(new VisibilityListener(GONE));
            mBottomView.startAnimation(anim);
        }
    }

    /**
     * Only when the bar is hidden: any queued hide is dropped, and with needRemove a new hide is
     * queued for 3000 ms later.
     */
    public void show(boolean needRemove) {
        if (mBottomView.getVisibility() != VISIBLE && mContext != null) {
            Animation anim = AnimationUtils.loadAnimation(mContext, com.jingdong.common.R.anim.vd_option_entry_from_bottom);
            anim.setAnimationListener(new VisibilityListener(VISIBLE));
            mBottomView.startAnimation(anim);
            mHandler.removeMessages(HIDE_WHAT);
            if (needRemove) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_WHAT), 3000);
            }
        }
    }

    /**
     * All player timing runs through this Handler, bound to the looper of the thread that builds
     * the view.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // Each tick refreshes the bar and queues the next one 100 ms later, so the
                    // loop runs until SHOW_PROGRESS messages are removed, as in onDestory.
                    long pos = setProgress();
                    Message msg1 = obtainMessage(SHOW_PROGRESS);
                    // Other queued SHOW_PROGRESS messages (from start, onPrepared, clicks) are
                    // dropped. Only the one sent below remains.
                    removeMessages(SHOW_PROGRESS);

                    msg1.obj = pos;
                    sendMessageDelayed(msg1, 100);
                    break;
                case HIDE_WHAT:
                    hide();
                    break;
                // Loading lasted the full timeout: offline shows the net error layout, online
                // shows the error dialog.
                case TIME_OUT_WHAT:
                    if (Log.D)
                        Log.d("VideoPlayer", "them loadingOver");
                    if (!NetUtils.isNetworkAvailable()) {
                        showNetErrorlayout();
                    } else {
                        showErrorDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (Log.D)
            Log.d("videoPlayer", "onClick");
        final int id = v.getId();
        // Toggles pause and play and makes sure the progress loop is running.
        if (id == R.id.start) {
            doPauseResume();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        } else if (id == R.id.screen) {
            displayChange();
        } else if (id == R.id.close) {
            // Without a player control, the context is cast to an Activity and finished.
            if (iViewPlayerControl == null) {
                getActivity().finish();
            } else {
                iViewPlayerControl.close();
            }
        } else if (id == R.id.restart) {
            // After completion the video is not playing, so doPauseResume starts it again from
            // position 0.
            mVideoView.seekTo(0);
            doPauseResume();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        } else if (id == R.id.retry) {
            reTry();
        }
    }

    /**
     * Integer division drops the milliseconds: 3725000 ms gives 1:02:05, 65000 ms gives 01:05, and
     * -1 gives 00:00.
     */
    final String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private Activity getActivity() {
        return (Activity) mContext;
    }

    /**
     * Any requested orientation other than portrait, including unspecified, switches to portrait;
     * only the switch to landscape records the click event.
     */
    private void displayChange() {
        if (mContext != null) {
            if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mScreenBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_shrink_video);
                JDMtaUtils.onClick(mContext, "CommentsShare_VideoFullScreen", mContext.getClass().getName());
            } else {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mScreenBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_enlarge_video);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void updatePausePlay() {
        if (mVideoView.isPlaying()) {
            mPlayBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_pause_video);
        } else {
            mPlayBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_play_video);
        }
    }

    public void doPauseResume() {
        doPauseResume(true);
    }

    /**
     * Pausing also drops a queued hide so the bar stays up; with playWhenPause false a paused
     * video is never started.
     */
    public void doPauseResume(boolean playWhenPause) {
        hideLoading();
        mRestart.setVisibility(View.GONE);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_play_video);
            mHandler.removeMessages(HIDE_WHAT);
        } else if (playWhenPause) {
            mVideoView.start();
            mPlayBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_pause_video);
        }
    }

    /**
     * Applies the target visibility once the animation ends; only VISIBLE and GONE are acted on.
     */
    final class VisibilityListener implements Animation.AnimationListener {
        private int visibility = -1;

        public VisibilityListener(int visibility) {
            this.visibility = visibility;
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            switch (visibility) {
                case VISIBLE:
                    mBottomView.setVisibility(VISIBLE);
                    break;
                case GONE:
                    mBottomView.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * A press on the video or the player itself toggles the bottom bar; presses on the top or
     * bottom bar do not, and returning true consumes every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id != R.id.topView && id != R.id.bottom && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBottomView.getVisibility() == VISIBLE) {
                hide();
            } else {
                show(true);
            }
        }
        return true;
    }


    /**
     * Shows restart and the bar with no auto-hide, and rewinds to 0 so a later play starts from
     * the beginning.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (Log.D)
            Log.d("VideoPlayer", "onCompletion");
        showRestart();
        mVideoView.seekTo(0);
        return;
    }

    final void showRestart() {
        hideLoading();
        show(false);
        mRestart.setVisibility(View.VISIBLE);
        updatePausePlay();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (Log.D)
            Log.d("VideoPlayer", "onError-->" + what + "  " + extra);
        // Extra code -1004 shows the net error layout only when offline and shows nothing when
        // online; any other extra opens the error dialog.
        switch (extra) {
            case -1004:
                if (!NetUtils.isNetworkAvailable()) {
                    showNetErrorlayout();
                }
                break;
            default:
                showErrorDialog();
                break;
        }
        // Returning true marks the error handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        optEnable(true);
        if (Log.D)
            Log.d("VideoPlayer", "onPrepared seek to " + seekToPoint);
        cover.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        hideLoading();
        mHandler.removeMessages(HIDE_WHAT);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_WHAT), 3000);
        // The listener can only be set here, on the prepared MediaPlayer; the deferred start in
        // onSeekComplete depends on it.
        mp.setOnSeekCompleteListener(this);
        if (seekToPoint > 0)
            mVideoView.seekTo(seekToPoint);
    }

    /**
     * Returns the current position in ms, sets both seek bar levels and the time labels; a
     * duration of -1 is never stored in totalDuration.
     */
    final int setProgress() {
        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();

        if (totalDuration == 0) {
            if (duration != -1) {
                totalDuration = duration;
            }
        }

        if (Log.D)
            Log.d("videoplayer", "progress-->" + position + "   buffer--" + mVideoView.getBufferPercentage() * 10);

        if (mProgressBar != null) {

            if (duration > 0) {
                // Long arithmetic keeps 1000 * position from overflowing int for positions past
                // about 2147 seconds.
                long pos = 1000L * position / duration;
                mProgressBar.setProgress((int) pos);
                thisProgress = position;
            }
            int percent = mVideoView.getBufferPercentage();
            // Buffer 40% sets the secondary progress to 400.
            mProgressBar.setSecondaryProgress(percent * 10);
            buffProgress = percent * 10;
        }
        progressState(); //视频缓冲情况判断
        if (mTotalTIme != null) {
            mTotalTIme.setText(stringForTime(duration));
        }
        if (mPlayTime != null) {
            mPlayTime.setText(stringForTime(position));
        }
        return position;
    }

    /*
    * 重试按钮点击事件
    * */
    private void reTry() {
        // mUri must already be set by setVideoUri; the URI is set again on a later Handler pass,
        // after the error layout is hidden and loading is shown.
        hideNetErrorLayout();
        showLoading();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUri = Uri.parse(mUri.toString());
                mVideoView.setVideoURI(mUri);
            }
        });
    }


    /**
     * 视频播放卡顿提示
     */
    private void progressState() {
        //全部缓冲完毕，则不进行以下操作
        if (mVideoView.isPlaying() && buffProgress != 1000) {
            // The same position on two ticks 100 ms apart while playing counts as a stall: offline
            // shows the net error layout, online shows loading.
            if (oldProgress == thisProgress && !isLoading) {//播放进度未变化
                if (!NetUtils.isNetworkAvailable()) { //无网
                    showNetErrorlayout();
                } else { //有网
                    if (Log.D)
                        Log.d("ProgressState", "showloading");
                    showLoading();
                }
            } else if (oldProgress != thisProgress && isLoading) {
                // Playback moved again after a stall, so the spinner and its timeout are cleared.
                hideLoading();
            }
        }
        // Updated on every tick, playing or not, so the next comparison uses the latest position.
        oldProgress = thisProgress;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("videoplayer", "onSeekComplete");
        // Only a deferred start plays here; clearing seekToPoint keeps later seeks, such as seek
        // bar drags, from starting playback.
        if (seekToPoint > 0) {
            mVideoView.start();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            seekToPoint = 0;
        }
    }


    public void showLoading() {
        // Clears the destroyed mark so a new load can report errors again.
        isDestory = false;
        if (!isLoading) {
            loadingBar.setVisibility(VISIBLE);
            mHandler.sendEmptyMessageDelayed(TIME_OUT_WHAT, TIME_OUT);
            show(true);
        }
        isLoading = true;
    }

    public void hideLoading() {
        if (isLoading) {
            loadingBar.setVisibility(View.GONE);
            mHandler.removeMessages(TIME_OUT_WHAT);
        }
        isLoading = false;
    }

    /**
     * Pauses playback under the error layout; the retry button reloads the same URI.
     */
    public void showNetErrorlayout() {
        hideLoading();
        mNetErrorLayout.setVisibility(VISIBLE);
        mVideoView.pause();
    }

    private void hideNetErrorLayout() {
        mNetErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Stops playback and opens a one-button dialog whose button closes the player control or
     * finishes the Activity.
     */
    final void showErrorDialog() {
        if (!isDestory && mContext != null) {
            hideLoading();
            hideNetErrorLayout();
            mVideoView.stopPlayback();
            errorDialog = JDDialogFactory.getInstance().createJdDialogWithStyle1(mContext, mContext.getString(R.string.lib_story_video_load_fail), mContext.getString(R.string.lib_story_knew)
            );
            errorDialog.setOnLeftButtonClickListener(new JDDialog.OnLeftButtonClickListener() {
                @Override
                public void onClick() {
                    if (iViewPlayerControl == null) {
                        getActivity().finish();
                    } else {
                        iViewPlayerControl.close();
                    }
                }
            });
            errorDialog.show();
        }
    }


    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            // Brings the bar up with no auto-hide while the user drags.
            show(false);
        }

        @Override
        public void onProgressChanged(SeekBar arg0, int paramInt, boolean paramBoolean) {
            // Only user drags seek; changes made by setProgress are ignored here.
            if (!paramBoolean)
                return;
            // Maps the bar back to ms: 250 of a 120000 ms video gives 120000 * 250 / 1000 = 30000;
            // while a start seek is pending, it seeks to seekToPoint instead.
            long newposition = (long) totalDuration * paramInt / 1000;
            if (seekToPoint > 0) {
                mVideoView.seekTo(seekToPoint);
            } else {
                mVideoView.seekTo((int) newposition);
            }
        }
    };


    public JDDialog getErrorDialog() {
        return errorDialog;
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * Returns the position from the last tick, up to 100 ms old, not a live reading.
     */
    public int getCurrentPosition() {
        return thisProgress;
    }

    public void pause() {
        int currentPosition = mVideoView.getCurrentPosition();
        updatePausePlay();
    }

    public void setPosition(int nMilliseconds) {
        // Seeks and redraws the bar at once instead of waiting for the next tick.
        mVideoView.seekTo(nMilliseconds);
        setProgress();
    }
}
