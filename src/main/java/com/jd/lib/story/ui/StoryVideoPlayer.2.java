package com.jd.lib.story.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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

/**
 * Video player with a bottom control bar, loading and error states, and a single Handler. That
 * Handler drives three things: a 1 s progress tick, the bar's auto-hide after 3 s, and a 15 s
 * loading timeout.
 */
public class StoryVideoPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, View.OnClickListener, View.OnTouchListener {
    private static final int HIDE_WHAT = 1;
    private static final int SHOW_PROGRESS = 2;

    // 显示时间上限毫秒数
    private static final int SHOW_TIME_MAX = 3000;

    private static final int TIME_OUT_WHAT = 3;

    // VideoView-view
    VideoView mVideoView;

    private RelativeLayout mBottomView;

    private RelativeLayout mTopView;

    // 当前播放时间显示view
    TextView mPlayTime;

    private TextView mTotalTIme;

    // 播放/暂停按钮
    private ImageButton mPlayBtn;

    private ImageButton mRestart;

    private ImageButton mClose;

    private TextView mTitle;

    private ImageButton mScreenBtn;

    // 进度条
    private SeekBar mProgressBar;

    private LinearLayout mNetErrorLayout;

    private ProgressDialog mMsgDialog;

    private StringBuilder mFormatBuilder;

    private Formatter mFormatter;

    Context mContext;

    private Uri mUri;

    private ProgressBar loadingBar;

    private TextView mRetry;

    // 15s
    private static final int TIME_OUT = 15000;

    JDDialog errorDialog;

    public int thisProgress = 0;

    private int oldProgress = 0;

    private int buffProgress = 0;

    private boolean isDestory = false;

    private int seekToPoint = 0;

    private boolean isLoading = false;

    /**
     * 外部自定义封面
     */
    private SimpleDraweeView cover;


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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StoryVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Flags the player as destroyed so that a pending timeout does not pop the error dialog. The
     * flag is cleared again by showLoading().
     */
    public void onDestory() {
        isDestory = true;
        hideLoading();
        hideNetErrorLayout();
        mHandler.removeMessages(TIME_OUT_WHAT);
        if (null != mVideoView) {
            mVideoView.stopPlayback();
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // The WeakReference is dropped right away, so mContext is an ordinary strong reference to
        // the Context.
        mContext = new WeakReference<Context>(getContext()).get();
        if (mContext != null) {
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
            // The seek bar runs 0..1000, which is per-mille of the duration. Buffer percent is
            // multiplied by 10 to fit this scale.
            mProgressBar.setMax(1000);
            mProgressBar.setOnSeekBarChangeListener(seekBarChangeListener);
            mFormatBuilder = new StringBuilder();
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            mMsgDialog = new ProgressDialog(mContext);
            if (mContext != null)
                mMsgDialog.setMessage(mContext.getString(R.string.lib_story_video_loading));
            mTitle = (TextView) findViewById(R.id.title);
            mClose = (ImageButton) findViewById(R.id.close);
            mClose.setOnClickListener(this);

            mRestart = (ImageButton) findViewById(R.id.restart);
            mRestart.setOnClickListener(this);
            // Play and seek stay disabled until onPrepared.
            optEnable(false);

        }
    }

    IViewPlayerControl iViewPlayerControl;

    public void setiViewPlayerControl(IViewPlayerControl iViewPlayerControl) {
        this.iViewPlayerControl = iViewPlayerControl;
    }

    /**
     * 设置播放按钮等是否可用
     *
     * @param enable 可用标志
     */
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
        if (null != title) {
            mTitle.setText(title);
        }
    }

    /**
     * 设置默认封面Url
     */
    public void setCoverUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            JDDisplayImageOptions options = new JDDisplayImageOptions().showImageForEmptyUri(com.jingdong.common.R.drawable.vd_player_fail_bg).showImageOnFail(com.jingdong.common.R.drawable.vd_player_fail_bg).showImageOnLoading(com.jingdong.common.R.drawable.vd_player_fail_bg);
            JDImageUtils.displayImage(url, cover, options);
        }
    }

    public void setSeekToPoint(int seekToPoint) {
        this.seekToPoint = seekToPoint;
    }

    /**
     * 设置视频地址
     */
    public void setVideoUri(Uri uri) {
        if (null != uri) {
            showLoading();
            mUri = uri;
            mVideoView.setVideoURI(mUri);
        }
    }

    /**
     * 开始
     */
    public void start() {
        // A positive seekToPoint delays playback: onPrepared seeks there, and onSeekComplete then
        // starts playback and the progress tick.
        oldProgress = 0;
        // totalDuration is reset here and then captured again on the first tick whose duration is
        // not -1.
        totalDuration = 0;
        mRestart.setVisibility(View.GONE);
        if(seekToPoint <= 0) {
            mVideoView.start();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        mPlayBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_pause_video);
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (mBottomView.getVisibility() == View.VISIBLE && mContext != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, com.jingdong.common.R.anim.vd_option_leave_from_bottom);
            mBottomView.clearAnimation();
            animation.setAnimationListener(new VisibilityAnimationListener(
                    HIDE_WHAT));
            mBottomView.startAnimation(animation);
        }
    }

    final class VisibilityAnimationListener implements Animation.AnimationListener {
        private int visibility = -1;
        public VisibilityAnimationListener(int visibility) {
            this.visibility = visibility;
        }

        @Override
        public final void onAnimationStart(Animation animation) {

        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Case 0 is View.VISIBLE, which show() passes. HIDE_WHAT, which equals 1, makes the
            // bar GONE once the leave animation ends.
            switch (visibility) {
                case 0:
                    mBottomView.setVisibility(View.VISIBLE);
                    break;
                case HIDE_WHAT:
                    mBottomView.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 显示
     */
    public void show(boolean delayHide) {
        if (mBottomView.getVisibility() != View.VISIBLE && mContext != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, com.jingdong.common.R.anim.vd_option_entry_from_bottom);
            animation.setAnimationListener(new VisibilityAnimationListener(
                    View.VISIBLE));
            mBottomView.startAnimation(animation);
            // Any pending auto-hide is cancelled first so an old timer cannot cut the new showing
            // short.
            mHandler.removeMessages(HIDE_WHAT);
            if (delayHide) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_WHAT), SHOW_TIME_MAX);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (Log.D) {
            Log.d("videoPlayer", "onClick");
        }
        int id = v.getId();
        if (id == R.id.start) {
            doPauseResume();
            // 再显示进度条
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        } else if (id == R.id.screen) {
            displayChange();
        } else if (id == R.id.close) {
            if (iViewPlayerControl == null) {
                getActivity().finish();
            } else {
                iViewPlayerControl.close();
            }
        } else if (id == R.id.restart) {
            // Rewinds to the start. doPauseResume then starts playback, because after completion
            // the video is not playing.
            mVideoView.seekTo(0);
            doPauseResume();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        } else if (id == R.id.retry) {
            reTry();
        }
    }

    /**
     * 毫秒数转成时间字符串
     *
     * @param timeMs 毫秒数
     * @return 例如 05:12
     */
    final String stringForTime(int timeMs) {
        // Example: 3725000 ms gives 3725 s, which is shown as "1:02:05". 312000 ms is shown as
        // "05:12".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        // The shared builder is cleared first, because the Formatter appends to it.
        mFormatBuilder.setLength(0);
        return hours > 0
                ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                .toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private Activity getActivity() {
        // Assumes the view was inflated with an Activity Context. Otherwise this cast throws
        // ClassCastException.
        return (Activity) mContext;
    }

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

    // 重写onConfigurationChanged()方法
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

    public void doPauseResume(boolean shouldPlay) {
        hideLoading();
        mRestart.setVisibility(View.GONE);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_play_video);
            // 不自动隐藏底部
            mHandler.removeMessages(HIDE_WHAT);
        } else if (shouldPlay) {
            mVideoView.start();
            mPlayBtn.setBackgroundResource(com.jingdong.common.R.drawable.vd_pause_video);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // Only ACTION_DOWN outside the top and bottom bars toggles the controls. Returning true
        // consumes every touch event this listener sees.
        if (id != R.id.topView && id != R.id.bottom && event.getAction() == MotionEvent.ACTION_DOWN) {
            // 已经显示控制栏
            if (mBottomView.getVisibility() == View.VISIBLE) {
                hide();
            } else {
                // 没有显示控制栏
                show(true);
            }
        }
        return true;
    }

    /**
     * 完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (Log.D) {
            Log.d("VideoPlayer", "onCompletion");
        }
        showRestart();
        mVideoView.seekTo(0);
    }

    final void showRestart() {
        hideLoading();
        show(false);
        mRestart.setVisibility(View.VISIBLE);
        updatePausePlay();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (Log.D) {
            Log.d("VideoPlayer", "onError-->" + what + "  " + extra);
        }
        // The switch is on extra, not what. An IO error with the network up shows nothing.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                if (!NetUtils.isNetworkAvailable()) {
                    showNetErrorlayout();
                }
                break;
            default:
                showErrorDialog();
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        optEnable(true);
        if (Log.D) {
            Log.d("VideoPlayer", "onPrepared seek to " + seekToPoint);
        }
        cover.setVisibility(GONE);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        hideLoading();
        mHandler.removeMessages(HIDE_WHAT);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_WHAT),
                SHOW_TIME_MAX);
        // The seek happens here, and start() skips playback while seekToPoint is positive.
        if (seekToPoint > 0) {
            mVideoView.seekTo(seekToPoint);
        }
    }

    private int totalDuration;

    final int setProgress() {
        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();

        // getDuration() reports -1 until the duration is known.
        if (totalDuration == 0 && duration != -1) {
            totalDuration = duration;
        }

        if (Log.D) {
            Log.d("videoplayer", "progress-->" + position + "   buffer--" + mVideoView.getBufferPercentage() * 10);
        }

        if (mProgressBar != null) {
            if (duration > 0) {
                // A long avoids overflow. Example: position 30000 with duration 120000 gives
                // progress 250.
                long pos = 1000L * position / duration;
                mProgressBar.setProgress((int) pos);

                thisProgress = position;
            }
            int percent = mVideoView.getBufferPercentage();
            mProgressBar.setSecondaryProgress(percent * 10);

            buffProgress = percent * 10;
        }
        progressState();

        if (mTotalTIme != null) {
            mTotalTIme.setText(stringForTime(duration));
        }

        if (mPlayTime != null) {
            mPlayTime.setText(stringForTime(position));
        }
        return position;
    }

    private void reTry() {
        hideNetErrorLayout();
        showLoading();
        new DelayThread(this).start();
    }

    private void progressState() {
        if (mVideoView.isPlaying()) {
            // Stall detection only runs while playing and not fully buffered. The same position on
            // two ticks, about 1 s apart, counts as a stall and shows a spinner or the network
            // error. Movement while loading hides the spinner.
            if (buffProgress != 1000) {
                if (oldProgress == thisProgress && !isLoading) {
                    if (!NetUtils.isNetworkAvailable()) {
                        showNetErrorlayout();
                    } else {
                        if(Log.D) {
                            Log.d("ProgressState", "showloading");
                        }
                        showLoading();
                    }
                } else if(oldProgress != thisProgress && isLoading){
                    hideLoading();
                }
            }
        }
        oldProgress = thisProgress;
    }

    public int getCurrentPosition() {
        return thisProgress;
    }

    // 更新显示进度的handler
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    setProgress();
                    // Reschedules itself every 1000 ms until SHOW_PROGRESS messages are removed.
                    // Every sendEmptyMessage(SHOW_PROGRESS) adds another chain.
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 1000);
                    break;
                case HIDE_WHAT:
                    hide();
                    break;
                case TIME_OUT_WHAT:
                    showErrorDialog();
                    break;
            }
        }
    };

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("videoplayer", "onSeekComplete");

        // Resetting seekToPoint to 0 keeps later user seeks from restarting playback here.
        if(seekToPoint > 0) {
            mVideoView.start();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            seekToPoint = 0;
        }
    }

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            show(true);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the progress tick while the user drags, so the thumb is not pulled back.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                int duration = mVideoView.getDuration();
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = (long) duration * progress / 1000;
                    if (Log.D) {
                        Log.d("videoplayer", "progress = " + pos);
                    }
                    mVideoView.seekTo((int) pos);
                }
            }
        }
    };

    public void showLoading() {
        isDestory = false;
        // The timeout is posted only on the change into the loading state, so repeated calls do
        // not stack timeouts.
        if (!isLoading) {
            loadingBar.setVisibility(View.VISIBLE);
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

    public void showNetErrorlayout() {
        hideLoading();
        mNetErrorLayout.setVisibility(View.VISIBLE);
        mVideoView.pause();
    }

    private void hideNetErrorLayout() {
        mNetErrorLayout.setVisibility(View.GONE);
    }

    final void showErrorDialog() {
        if (!isDestory && null != mContext) {
            hideLoading();
            hideNetErrorLayout();
            mVideoView.stopPlayback();

            errorDialog = JDDialogFactory.getInstance().createJdDialogWithStyle1(mContext, mContext.getString(R.string.lib_story_video_load_fail), mContext.getString(R.string.lib_story_knew));
            errorDialog.setOnLeftButtonClickListener(new StoryVideoPlayerErrorClickListener(this));
            errorDialog.show();
        }
    }

    public JDDialog getErrorDialog() {
        return errorDialog;
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void pause() {
        mVideoView.getCurrentPosition();
        updatePausePlay();
    }

    public void setPosition(int msec) {
        mVideoView.seekTo(msec);
        setProgress();
    }

}
