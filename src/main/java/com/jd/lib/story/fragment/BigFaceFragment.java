package com.jd.lib.story.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jd.lib.story.R;
import com.jingdong.common.utils.JDImageUtils;

/**
 * A user's face shown big, from the face URL in the "key" extra (opened from the page header).
 * A failed load shows a retry text; a tap on it loads again.
 */
public class BigFaceFragment extends StoryBaseFragment {

    private String faceUrl;
    private ImageView imageView;
    private View progressView;
    private View errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here. A missing intent or extra leaves faceUrl null.
        if (getActivity().getIntent() != null) {
            faceUrl = getActivity().getIntent().getStringExtra("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lib_story_fragment_big_face, container, false);
        rootView.setOnTouchListener(new BigFaceTouchListener(this));
        imageView = (ImageView) rootView.findViewById(R.id.big_face_image);
        progressView = rootView.findViewById(R.id.big_face_progress);
        errorView = rootView.findViewById(R.id.big_face_error);
        errorView.setOnClickListener(new BigFaceClickListener(this));
        // The three views must be found before this call, because setContentShown touches all of
        // them.
        showImage();
        return rootView;
    }

    final void showImage() {
        // Shows the progress without animation until the image listener reports success or
        // failure.
        setContentShown(false, false, false);
        // The listener gets this fragment so it can switch to the face or to the retry text when
        // the load ends.
        JDImageUtils.displayImage(faceUrl, imageView, null, new BigFaceImageListener(this));
    }

    /**
     * shown false shows the progress; true shows the face, or the retry text when failed, fading
     * in when animate.
     */
    final void setContentShown(boolean shown, boolean animate, boolean failed) {
        progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
        imageView.setVisibility(shown && !failed ? View.VISIBLE : View.GONE);
        errorView.setVisibility(shown && failed ? View.VISIBLE : View.GONE);
        // Only the view that becomes visible fades in; hiding is never animated.
        if (shown && animate) {
            (failed ? errorView : imageView).startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        }
    }
}
