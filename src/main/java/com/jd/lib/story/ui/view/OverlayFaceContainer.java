/*
 * Lays out a right-aligned row of overlapping round avatars for users who liked a story. The
 * constructor derives how many avatars fit from half of DPIUtil.getWidth(), capped at 10.
 * setFavoriteUsers rebuilds the row, and when the list fills every slot the last slot shows an
 * "etc" icon instead of a face. One shared click listener reads each item's position tag: the
 * "etc" slot opens the full list, and the other slots open that user's page.
 */
package com.jd.lib.story.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.FavoriteUserFragment;
import com.jd.lib.story.fragment.group.MyStoryFragmentGroup;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

public class OverlayFaceContainer extends RelativeLayout {
    Context context;
    /**
     * Stays 0 until setFavoriteUsers receives a non-empty list, then becomes 6; it is passed along
     * in the intent that opens the list.
     */
    int status = 0;
    private int itemWidth;
    private int itemPaddingRight;
    private int maxVisibleCount;
    JDDisplayImageOptions faceOptions;
    String sourcePage;
    ArrayList<User> users;

    /**
     * One listener is shared by every avatar item. The slot with the "etc" icon opens the list of
     * users who liked the story (sourcePage); the others open the user's page.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the item's index from the left, set when the row is built.
            int position = (Integer) v.getTag(R.id.lib_story_key_face_position);
            Intent intent = new Intent();
            // Only the index maxVisibleCount-1 matches here, and that slot holds the "etc" icon
            // only when the list had at least maxVisibleCount users.
            if (position + 1 == maxVisibleCount) {
                intent.putExtra("key", sourcePage);
                intent.putExtra("list_to_detail_from_source", status);
                StoryNavigator.startStoryContainer(context, FavoriteUserFragment.class, intent);
            } else if (users != null && position < users.size()) {
                intent.putExtra("encryUserId", users.get(position).encryUserId);
                intent.putExtra("personality_key_from", "praiseUser");
                StoryNavigator.startStoryContainer(context, MyStoryFragmentGroup.class, intent);
            }
        }
    };

    public OverlayFaceContainer(Context context) {
        super(context);
        this.context = context;
        faceOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
        faceOptions.cacheInMemory(false);
    }

    /**
     * Item width and overlap come from XML attributes, with dimension resources used as the
     * defaults.
     */
    public OverlayFaceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        faceOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
        faceOptions.cacheInMemory(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lib_story_FaceContainer, 0, 0);
        int defaultFaceWidth = this.context.getResources().getDimensionPixelSize(R.dimen.lib_story_height_favorite_user_face);
        int defaultFacePaddingRight = this.context.getResources().getDimensionPixelSize(R.dimen.lib_story_height_half_favorite_user_face);
        itemWidth = a.getDimensionPixelSize(R.styleable.lib_story_FaceContainer_itemWidth, defaultFaceWidth);
        itemPaddingRight = a.getDimensionPixelSize(R.styleable.lib_story_FaceContainer_itemPaddingRight, defaultFacePaddingRight);
        a.recycle();

        int contentWidth = (int) (DPIUtil.getWidth() / 2 - this.context.getResources().getDimensionPixelSize(R.dimen.lib_story_activity_horizontal_margin) - itemWidth);
        // Counts how many items fit in the space, each added item advancing by itemWidth -
        // itemPaddingRight. Example: a width of 1080, a margin of 30 and an itemWidth of 60 give
        // contentWidth 540 - 30 - 60 = 450; a step of 30 gives floor(15 + 1.1) = 16, which the
        // next line caps at 10.
        maxVisibleCount = (int) (Math.floor((float) contentWidth / (itemWidth - itemPaddingRight) + 1.0F + 0.1F));
        maxVisibleCount = maxVisibleCount<=10?maxVisibleCount:10;//最多显示10个
    }

    public final void setFavoriteUsers(ArrayList<User> users, String sourcePage) {
        this.sourcePage = sourcePage;
        this.users = users;
        // A null or empty list hides the whole container.
        if (users != null && users.size() > 0) {
            status = 6;
            // Clears the avatars of any earlier call, so each call rebuilds the row from scratch.
            removeAllViews();
            setVisibility(VISIBLE);


            // The smaller of the list size and maxVisibleCount.
            int totalUser = users.size() >= maxVisibleCount ? maxVisibleCount : users.size();
            RelativeLayout.LayoutParams layoutParams;
            View itemView;
            JDCircleImageView userImg;
            User user;
            for (int i = 0; i < totalUser; i++) {
                // Inflated without a parent, so the layout params are built and set explicitly
                // below.
                itemView = LayoutInflater.from(context).inflate(R.layout.lib_story_detail_user_imageview, null, false);
                layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Each item is right-aligned and pushed left by one step per item after it.
                // Example: with 3 items and a step of 30 the margins are 60, 30 and 0, so item 0
                // is leftmost.
                layoutParams.rightMargin = (itemWidth - itemPaddingRight) * (totalUser - i - 1);
                itemView.setLayoutParams(layoutParams);
                itemView.setTag(R.id.lib_story_key_face_position, i);
                itemView.setOnClickListener(itemClickListener);
                userImg = ((JDCircleImageView) itemView.findViewById(R.id.user_img));
                /**
                 * 第maxVisibleCount个位置显示省略图标
                 */
                if (i + 1 == maxVisibleCount) {
                    userImg.setImageResource(R.drawable.lib_story_icon_etc);
                } else {
                    user = users.get(i);
                    JDImageUtils.displayImage(user.faceUrl, userImg, faceOptions, false);
                }
                // Later items are added, and therefore drawn, above earlier ones, so each avatar
                // covers itemPaddingRight of its left neighbour.
                this.addView(itemView);
            }

        } else {
            this.setVisibility(GONE);
        }
    }
}
