/*
 * Builds ListView rows for a story feed. Most positions are article rows, handed to
 * StoryItemAdapter's getView; this class overrides the inflateItemView, createHolder, findViews
 * and bindView hooks for them. Positions listed through setInsertPositions become topic rows
 * (three thumbnails) or banner rows (one horizontal image), depending on the insert mode.
 * getItemViewType decides the row kind, and getView relies on the ListView returning a convertView
 * of the same kind, so the holder tag it reads back matches. Taps are handled by small listener
 * classes that read this adapter's context, or a StoryItem stored as a view tag.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jd.lib.story.R;
import com.jd.lib.story.entity.InsertEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.StoryTopicEntity;
import com.jd.lib.story.mvp.model.entity.StoryEntity;
import com.jd.lib.story.ui.view.UserLabelView;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.ArrayList;

public class StoryListAdapter extends StoryItemAdapter {
    /**
     * The context given to the constructor; it supplies strings, colours and drawables, and
     * UserFaceClickListener and PlusLabelClickListener read it to start screens.
     */
    Context context;
    /**
     * Image options built around the default face drawable; bindView passes them to JDImageUtils
     * when loading an author's face.
     */
    JDDisplayImageOptions imageOptions;

    public StoryListAdapter(Context c) {
        super(c);
        context = c;
        imageOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
    }

    /**
     * Forwards the source type with an empty page name.
     */
    public StoryListAdapter(Context context, int type) {
        this(context, type, "");
    }

    /**
     * Stores the source type and page name in inherited fields. The inflater comes from the
     * application context, and getView uses it for topic and banner rows; article rows are
     * inflated with the adapter context in inflateItemView.
     */
    public StoryListAdapter(Context context, int type, String pageName) {
        super(context);
        this.context = context;
        this.source = type;
        this.eventId = pageName;
        imageOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
        mInflater = LayoutInflater.from(context.getApplicationContext());
    }

    // 支持三类Item样式（类型说明：0为文章类型，1为插入话题类型，2为banner类型）
    private ArrayList<Integer> topicPositions = null;

    // 插入模式：0为不插入，1为插入话题，2为插入Banner
    private int viewMode = 0;

    // 是否展示Banner
    private boolean bannerEnabled = true;

    /**
     * Forces topic mode (1), so every listed position renders as a topic row. The list is kept by
     * reference rather than copied, so later changes to it change which rows are inserts.
     */
    public final void setInsertPositions(ArrayList<Integer> topicPositions) {
        this.topicPositions = topicPositions;
        viewMode = 1;
    }

    /**
     * The positions shown as topic rows (mode 1) or as banner rows (mode 2, the circle page).
     */
    public final void setInsertPositions(ArrayList<Integer> topicPositions, int viewMode) {
        // Any mode other than 1 or 2, such as 0, makes getItemViewType report every position as an
        // article row.
        this.topicPositions = topicPositions;
        this.viewMode = viewMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions are adapter positions, matched by value through contains, which scans the list
        // on every call. Example: with positions [3, 8] in mode 1, positions 3 and 8 give type 1
        // and position 4 gives 0. In mode 2 the same positions give 2 while bannerEnabled holds,
        // and 0 otherwise.
        if ((topicPositions != null) && (topicPositions.size() > 0) && (topicPositions.contains(position))) {
            if ((2 == viewMode) && bannerEnabled) {
                return 2;
            }
            if (1 == viewMode) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns 0 to 2, and ListView requires every type to be below this count.
        // ListView also keeps a separate recycle pool per type, which is why getView can cast a
        // convertView's tag to the holder of its own kind.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int flag = getItemViewType(position);
        View view;
        if (flag == 1) {
            view = convertView;
            ItemHolder holder;
            // For a new topic row, the thumbnails are sized once and the holder is stored under
            // its own tag key, so recycled rows skip the findViewById calls.
            if (view == null) {
                holder = new ItemHolder();
                view = mInflater.inflate(R.layout.lib_story_main_insert_topic_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.story_topic_item_title);
                holder.uvView = (TextView) view.findViewById(R.id.story_topic_item_uv);
                holder.image1 = (SimpleDraweeView) view.findViewById(R.id.story_topic_item_image_1);
                holder.image2 = (SimpleDraweeView) view.findViewById(R.id.story_topic_item_image_2);
                holder.image3 = (SimpleDraweeView) view.findViewById(R.id.story_topic_item_image_3);
                holder.dividerView = view.findViewById(R.id.lib_story_divider_bar);
                applyThumbSize(holder.image1);
                applyThumbSize(holder.image2);
                applyThumbSize(holder.image3);
                // A value of -1 from getDividerHeight leaves the layout's own divider height; any
                // other value is treated as dp and converted to pixels.
                if (getDividerHeight() != -1 && holder.dividerView != null) {
                    ViewGroup.LayoutParams layoutParams = holder.dividerView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = DPIUtil.dip2px(getDividerHeight());
                    }
                }
                view.setTag(R.id.lib_story_key_topic_view, holder);
            } else {
                holder = (ItemHolder) view.getTag(R.id.lib_story_key_topic_view);
            }
            StoryItem item = getItem(position);
            // Nothing is bound when the item or its insert entity is missing. In topic mode the
            // entity must be an InsertEntity, or the cast throws ClassCastException.
            if ((item != null) && (item.getInsertEntity() != null)) {
                InsertEntity entity = (InsertEntity) item.getInsertEntity();
                if (view != null) {
                    // A new listener is created on each bind, so a recycled row opens the topic of
                    // the item now at this position.
                    view.setOnClickListener(new InsertClickListener(this, entity));
                    view.setVisibility(View.VISIBLE);
                }
                holder.titleView.setText(entity.title);
                // The topic's uuidUV value is the single argument to the participant-count format
                // string.
                holder.uvView.setText(String.format(context.getString(R.string.lib_story_topic_parti_count), entity.uuidUV));
                // Thumbnails are set only when the list holds at least three URLs, and only the
                // first three are shown.
                if ((entity.list != null) && (entity.list.size() > 2)) {
                    JDImageUtils.displayImage(entity.list.get(0), holder.image1);
                    JDImageUtils.displayImage(entity.list.get(1), holder.image2);
                    JDImageUtils.displayImage(entity.list.get(2), holder.image3);
                }
            }
        } else if (flag == 2) {
            view = convertView;
            ItemHolder holder;
            if (view == null) {
                holder = new ItemHolder();
                view = mInflater.inflate(R.layout.lib_story_main_insert_banner_item, null);
                // Banner rows fill only image1 of the shared holder type.
                holder.image1 = (SimpleDraweeView) view.findViewById(R.id.story_banner_item_image);
                view.setTag(R.id.lib_story_key_banner_view, holder);
            } else {
                holder = (ItemHolder) view.getTag(R.id.lib_story_key_banner_view);
            }
            StoryItem item = getItem(position);
            if ((item != null) && (item.getInsertEntity() != null)) {
                // In banner mode the insert entity must be a StoryTopicEntity; TopicClickListener
                // then routes the tap by the entity's type.
                StoryTopicEntity entity = (StoryTopicEntity) item.getInsertEntity();
                // Without a horizontal image the row's click listener and image are cleared.
                if ((view != null) && (entity != null) && (!TextUtils.isEmpty(entity.getHorizontalImg()))) {
                    view.setOnClickListener(new TopicClickListener(context, entity));
                    view.setVisibility(View.VISIBLE);
                    if (holder != null) {
                        JDImageUtils.displayImage(entity.getHorizontalImg(), holder.image1);
                    }
                } else if (view != null) {
                    view.setOnClickListener(null);
                    if (holder != null) {
                        holder.image1.setController(null);
                    }
                }
            }
        } else {
            // Type 0: StoryItemAdapter builds the article row.
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    /**
     * Only the existing layout params object is changed, never reassigned. This runs right after
     * inflation, before the first layout pass reads those params.
     */
    private static void applyThumbSize(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();//取控件当前的布局参数
        // Example: if DPIUtil.getWidth() returns 1080 and 30 dp converts to 90 px, each thumbnail
        // is (1080 - 90) / 3 = 330 px wide and, from the next line, 330 px high.
        layoutParams.width = (DPIUtil.getWidth() - DPIUtil.dip2px(30)) / 3;// 宽度
        layoutParams.height = layoutParams.width;
    }

    /**
     * Holder used by both insert row kinds; banner rows fill only image1.
     */
    private static final class ItemHolder {
        public TextView titleView;
        public TextView uvView;
        public SimpleDraweeView image1;
        public SimpleDraweeView image2;
        public SimpleDraweeView image3;
        public View dividerView;
    }

    /**
     * One listener is shared by every row's face and name views. It finds the author through the
     * StoryItem that bindView stores as each view's tag.
     */
    private View.OnClickListener clickListener = new UserFaceClickListener(this);

    @Override
    protected final View inflateItemView(Context context) {
        // The adapter's context (the activity), so the row's faces can start screens.
        return LayoutInflater.from(context).inflate(R.layout.lib_story_story_list_item, null);
    }

    @Override
    protected final ViewHolder createHolder() {
        return new StoryHolder();
    }

    @Override
    protected final View findViews(ViewHolder holder) {
        // The base findViews runs first and returns the row view. The extra views are looked up
        // inside it, and their click listeners are attached once per inflated row; bindView only
        // updates their tags.
        View view = super.findViews(holder);
        StoryHolder storyHolder = (StoryHolder) holder;
        storyHolder.timeView = (TextView) view.findViewById(R.id.story_pub_time);
        storyHolder.nameView = (TextView) view.findViewById(R.id.story_user_name);
        storyHolder.nameView.setOnClickListener(clickListener);
        storyHolder.bonusButton = view.findViewById(R.id.story_bonus_button);
        // ownerClickListener is inherited. The StoryItem that bindView sets as the button's tag
        // identifies which story was tapped.
        storyHolder.bonusButton.setOnClickListener(ownerClickListener);
        storyHolder.bonusCountView = (TextView) view.findViewById(R.id.story_bonus_count);
        storyHolder.plusLabelView = (TextView) view.findViewById(R.id.story_plus_label);
        storyHolder.plusLabelView.setOnClickListener(new PlusLabelClickListener(this));
        storyHolder.userLabelView = (UserLabelView) view.findViewById(R.id.story_user_label);
        storyHolder.faceView = (JDCircleImageView) view.findViewById(R.id.story_user_face);
        storyHolder.faceView.setOnClickListener(clickListener);
        return view;
    }

    @Override
    protected final void bindView(int position, View view, ViewGroup parent, ViewHolder baseHolder) {
        // The base bindView always runs first; the early return below skips only this class's
        // extra views.
        super.bindView(position, view, parent, baseHolder);
        StoryHolder storyHolder = (StoryHolder) baseHolder;
        StoryItem storyItem = getItem(position);
        if ((storyHolder == null) || (storyItem == null)) {
            return;
        }

        int iconRes;
        // Top items show the well-chosen string in the deb058 colour resource with the top icon.
        // Other items show the formatted publish date in b0b0b0 with the clock icon.
        if (storyItem.isTop) {
            iconRes = R.drawable.lib_story_is_top_icon;
            storyHolder.timeView.setText(context.getString(R.string.lib_story_well_chosen));
            storyHolder.timeView.setTextColor(
                    context.getResources().getColor(R.color.lib_story_font_deb058));
        } else {
            iconRes = R.drawable.lib_story_icon_clock;
            storyHolder.timeView.setText(StoryEntity.formatPubDate(storyItem.pubDate));
            storyHolder.timeView.setTextColor(
                    context.getResources().getColor(R.color.lib_story_font_b0b0b0));
        }
        Drawable drawable = context.getResources().getDrawable(iconRes);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size. The minimum width and height serve as those bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            storyHolder.timeView.setCompoundDrawables(drawable, null, null, null);
        }

        storyHolder.nameView.setText(storyItem.pubUserName);
        // UserFaceClickListener reads these tags; rebinding a recycled row replaces them with the
        // current item.
        storyHolder.faceView.setTag(storyItem);
        storyHolder.nameView.setTag(storyItem);

        // No load is started for a null or empty face URL.
        if (!TextUtils.isEmpty(storyItem.pubUserImg)) {
            JDImageUtils.displayImage(storyItem.pubUserImg, storyHolder.faceView, imageOptions, false);
        }

        storyHolder.bonusButton.setTag(storyItem);
        // The button has three states: hidden when canBonus is false; shown but disabled when
        // isBonus or isSelfie is set; shown and enabled otherwise. Both visible branches set the
        // button and both children, so a recycled row does not carry over the previous item's
        // enabled state.
        if (storyItem.canBonus) {
            storyHolder.bonusButton.setVisibility(View.VISIBLE);
            if (storyItem.isBonus || storyItem.isSelfie) {
                storyHolder.bonusButton.setEnabled(false);
                // The icon and text children are switched with it so their state-dependent look
                // matches.
                storyHolder.bonusButton.findViewById(R.id.story_bonus_button_icon).setEnabled(false);
                storyHolder.bonusButton.findViewById(R.id.story_bonus_button_text).setEnabled(false);
            } else {
                storyHolder.bonusButton.setEnabled(true);
                storyHolder.bonusButton.findViewById(R.id.story_bonus_button_icon).setEnabled(true);
                storyHolder.bonusButton.findViewById(R.id.story_bonus_button_text).setEnabled(true);
            }
        } else {
            storyHolder.bonusButton.setVisibility(View.GONE);
        }

        // Example: a bonusBeanCount of 12 passes the string "12" to the format. A count of zero or
        // below hides the view, which also makes UserLabelRunnable keep its default of three
        // labels.
        if (storyItem.bonusBeanCount > 0) {
            storyHolder.bonusCountView.setText(String.format(
                    context.getResources().getString(R.string.lib_story_story_list_bonus_count),
                    "" + storyItem.bonusBeanCount));
            storyHolder.bonusCountView.setVisibility(View.VISIBLE);
        } else {
            storyHolder.bonusCountView.setVisibility(View.GONE);
        }
        // The item's plus code and URL decide how StoryUtils.showPlusLabel fills plusLabelView;
        // the runnable below reads that view's visibility and width later.
        StoryUtils.showPlusLabel(storyItem.plusCode, storyItem.plusUrl, storyHolder.plusLabelView);

        // Posted instead of run now, so the label count is worked out later, once layout has given
        // bonusCountView and plusLabelView their widths. The runnable captures this holder and
        // item.
        storyHolder.plusLabelView.post(new UserLabelRunnable(this, storyHolder, storyItem));
    }

    @Override
    protected void bindData(StoryItem item) {
    }

    /**
     * Adds the article row's time, author, bonus and label views to the base holder. findViews
     * fills them, and bindView and UserLabelRunnable read them.
     */
    static final class StoryHolder extends ViewHolder {
        public TextView timeView;
        public TextView nameView;

        public View bonusButton;
        public TextView bonusCountView;
        public TextView plusLabelView;
        public UserLabelView userLabelView;
        public JDCircleImageView faceView;
    }
}
