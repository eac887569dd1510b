/*
 * Row of user avatars: the constructor works out how many face slots fit across the screen,
 * initFaces inflates that many hidden slot frames once, and setUsersWithExtra fills them from a
 * user list. Each face image is loaded through JDImageUtils, and every shown slot gets one shared
 * click listener that is built with this container. Slots beyond the list stay hidden.
 */
package com.jd.lib.story.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryResourceIds;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

/**
 * 用户头像容器
 * 
 */
public class FaceContainer extends LinearLayout {
	private static final String TAG = FaceContainer.class.getName();
	Context context;
	ArrayList<User> users;
	int visibleCount;
	private final int maxCount = 10;
	private int faceWidth;
	private int faceMargin;
	String sourceTag;
	String extra;
	JDDisplayImageOptions displayOptions;
	public FaceContainer(Context context) {
		this(context, null);
	}
	private boolean initialized = false;
	public FaceContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		displayOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
		displayOptions.cacheInMemory(false);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StoryResourceIds.StyleableIds.secondIdGroup, 0, 0);
		Resources resources = this.context.getResources();
		int defaultWidth = resources.getDimensionPixelSize(R.dimen.lib_story_height_favorite_user_face);
		int defaultMargin = resources.getDimensionPixelSize(R.dimen.lib_story_marginright_favorite_user_face);

		// Indices 0 and 2 of the styleable group give the face width and margin, and attributes
		// that are not set fall back to the dimen resources.
		faceWidth = typedArray.getDimensionPixelSize(0, defaultWidth);
		faceMargin = typedArray.getDimensionPixelSize(2, defaultMargin);
		typedArray.recycle();

		Resources r = this.context.getResources();
		int screenPadding = r.getDimensionPixelSize(R.dimen.lib_story_activity_horizontal_margin);
		final int availableWidth = DPIUtil.getWidth() - screenPadding * 4 - faceWidth;
		// Slots = floor(available / (width + margin) + 1.1), capped at maxCount. Example: a 1080
		// px screen, 30 px padding and a 90 px face leave 870 px; with a 10 px margin that gives
		// 8.7 + 1.1, so 9 slots.
		visibleCount = (int) Math.floor((float) availableWidth / (float) (faceWidth + faceMargin) + 1 + 0.1f);

		visibleCount = visibleCount > maxCount ? maxCount : visibleCount;
	}

    Fragment fragment;
    public final void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
    int faceStyle = 0;
    public final void setFragmentWithStyle(Fragment fragment) {
        this.fragment = fragment;
        this.faceStyle = 6;
    }

	public final void initFaces(int style) {
		// This only runs once, so the slot set and style from the first call stay; later calls do
		// nothing.
		if (!initialized) {
			faceStyle = style;
			initialized = true;
			removeAllViews();
			for (int i = 0; i < visibleCount; i++) {
				LayoutInflater inflater = LayoutInflater.from(context);
				FrameLayout fl = (FrameLayout) inflater.inflate(R.layout.lib_story_user_imageview, null);
				fl.setVisibility(View.GONE);
				fl.setTag(R.id.lib_story_key_face_position, i);
				LayoutParams lp = new LayoutParams(-2, -2);
				addView(fl, lp);
			}
		}
	}

	public final void setFavoriteUsers(ArrayList<User> users, String sourceTag) {
		setUsersWithExtra(users, sourceTag, "");
	}

	private View.OnClickListener clickListener = new FaceClickListener(this);

	public final void setUsersWithExtra(ArrayList<User> users, String sourceTag, String extra) {
		this.users = users;
		this.sourceTag = sourceTag;
		this.extra = extra;
		if (this.users != null && this.users.size() > 0) {
			// Uses the faceStyle from an earlier setter call, or 0; it only takes effect on the
			// first fill.
			initFaces(faceStyle);
			setVisibility(View.VISIBLE);
			int count = this.users.size();
			// Hides slots left over from a longer earlier list; when there are at least as many
			// users as slots this loop does nothing.
			for (int i = count; i < visibleCount; i++) {
				FrameLayout fl = (FrameLayout) getChildAt(i);
				fl.setVisibility(View.GONE);
			}
			int i = 0;
			for (User user : this.users) {
				FrameLayout fl = (FrameLayout) getChildAt(i);
				// When there are more users than slots, the loop stops once getChildAt runs past
				// the last slot.
				if (fl == null) {
					break;
				}
				JDCircleImageView face = (JDCircleImageView) fl.getChildAt(0);
				i++;
				// The slot at index visibleCount - 1 shows the etc icon instead of a face.
				// Example: 9 slots and 12 users fill slots 0 to 7 with faces and slot 8 with etc.
				if (i == visibleCount) {
					face.setImageResource(R.drawable.lib_story_icon_etc);
					fl.setOnClickListener(clickListener);
				} else {
					fl.setOnClickListener(clickListener);
					JDImageUtils.displayImage(user.faceUrl,face,displayOptions,false);
					// Child 1 of the slot is shown only for bonus users and hidden otherwise,
					// because slots are reused from one list to the next.
					if(user.isBonus &&fl.getChildCount()>0 ){
						fl.getChildAt(1).setVisibility(View.VISIBLE);
					}else{
						fl.getChildAt(1).setVisibility(View.GONE);;
					}
					Log.i("FaceContainer",user.faceUrl);
				}
				fl.setVisibility(View.VISIBLE);
			}
		} else {
			// A null or empty list hides the whole row.
			setVisibility(View.GONE);
		}
	}
}
