/*
 * Renders the story feed with two row kinds: topic rows at the positions given to
 * setTopicPositions, and story rows everywhere else. Topic rows are built and bound entirely in
 * getView, with their own holder under a separate view tag. Story rows go to the StoryItemAdapter
 * base, which this class extends through the inflateItemView, createHolder, findViews and bindView
 * overrides. These add the author, time and bonus views, and bindView tags each clickable one with
 * the bound story.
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
import com.jd.lib.story.mvp.model.entity.StoryEntity;
import com.jd.lib.story.R;
import com.jd.lib.story.entity.InsertEntity;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.utils.Log;

import java.util.ArrayList;

/**
 * 故事列表项适配器
 */
public class StoryAdapter extends StoryItemAdapter
{
    // 专题所在位置索引集合
    private ArrayList<Integer> topicPositions = null;
    Context context;

    /** 缺省头像 */
    JDDisplayImageOptions imageOptions;

    /**
     * Leaves source and eventId as the base class holds them; the other constructors set both.
     */
    public StoryAdapter(Context context)
    {
        super(context);
        this.context = context;
        this.imageOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
    }

    /**
     * Delegates with an empty event id.
     */
    public StoryAdapter(Context context, int source)
    {
        this(context, source, "");
    }

    public StoryAdapter(Context context, int source, String eventId)
    {
        super(context);
        this.context = context;
        this.source = source;
        this.eventId = eventId;
        this.imageOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
    }

    /**
     * Rows count as topics only once setTopicPositions has supplied a non-empty list. Example:
     * with topics at [3, 10], positions 3 and 10 return 1 and all others 0.
     */
    @Override
    public int getItemViewType(final int position)
    {
        if (this.topicPositions!=null && this.topicPositions.size()>0 && this.topicPositions.contains(position))
        {
            return 1;
        }
        
        return 0;
    }

    /**
     * Must match the two values getItemViewType returns, so a recycled topic view is only handed
     * back to a topic position and the keyed tag lookup finds a TopicViewHolder.
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (getItemViewType(position) == 1)
        {

            Log.e("position", "-------------"+position);
            // 专题项目样式
            TopicViewHolder holder = null;
            if (convertView == null)
            {
                holder = new TopicViewHolder();
                convertView = mInflater.inflate(R.layout.lib_story_main_insert_topic_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.story_topic_item_title);
                holder.uvCount = (TextView) convertView.findViewById(R.id.story_topic_item_uv);
                holder.imageContainer = convertView.findViewById(R.id.story_topic_item_image_container);
                holder.image1 = (SimpleDraweeView) convertView.findViewById(R.id.story_topic_item_image_1);
                holder.image2 = (SimpleDraweeView) convertView.findViewById(R.id.story_topic_item_image_2);
                holder.image3 = (SimpleDraweeView) convertView.findViewById(R.id.story_topic_item_image_3);
                setGridImageSize(holder.image1);
                setGridImageSize(holder.image2);
                setGridImageSize(holder.image3);
                convertView.setTag(R.id.lib_story_key_topic_view, holder);
            }
            else
            {
                holder = (TopicViewHolder) convertView.getTag(R.id.lib_story_key_topic_view);
            }

            // Binding is skipped when the item has no insert entity, and the view is returned with
            // its current content.
            StoryItem item = (StoryItem) getItem(position);
            if (item != null && item.getInsertEntity() != null)
            {
                final InsertEntity entity = (InsertEntity) item.getInsertEntity();
                // A new listener on each bind ties the container's click to this row's entity.
                holder.imageContainer.setOnClickListener(new InsertClickListener(this, entity));


                holder.title.setText(entity.title);
                holder.uvCount.setText(String.format(context.getString(R.string.lib_story_topic_parti_count), entity.uuidUV));

                // Images load only when the entity has at least three URLs, and only the first
                // three are used; with fewer, the image views keep their current content.
                if (entity.list!=null && entity.list.size()>2)
                {
                    JDImageUtils.displayImage(entity.list.get(0), holder.image1);
                    JDImageUtils.displayImage(entity.list.get(1), holder.image2);
                    JDImageUtils.displayImage(entity.list.get(2), holder.image3);

                    convertView.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
        else
        {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * Makes each topic image a square one third of DPIUtil.getWidth() less dip2px(30). Example:
     * with a width of 1080 and dip2px(30) of 90, each side is (1080 - 90) / 3 = 330 pixels. The
     * layout params are changed in place, so the view must already have them, as views inflated
     * inside a layout do.
     */
    private static void setGridImageSize(ImageView imageView)
    {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width =  (DPIUtil.getWidth()-DPIUtil.dip2px(30))/3;
        layoutParams.height = layoutParams.width;
        
    }

    /**
     * Runs once per new story row, after the base has found its own views, so these click
     * listeners are attached once; bindView later tags each of these views with the current story.
     */
    @Override
    protected final View findViews(ViewHolder holder)
    {
        View itemView = super.findViews(holder);
        // The cast holds because createHolder returns a StoryViewHolder.
        StoryViewHolder holderView = (StoryViewHolder) holder;
        holderView.pubTime = (TextView) itemView.findViewById(R.id.story_pub_time);
        holderView.userName = (TextView) itemView.findViewById(R.id.story_user_name);
        holderView.userName.setOnClickListener(this.extraClickListener);
        holderView.bonusButton = itemView.findViewById(R.id.story_bonus_button);
        holderView.bonusButton.setOnClickListener(this.ownerClickListener);
        holderView.bonusCount = (TextView) itemView.findViewById(R.id.story_bonus_count);
        holderView.userFace = (JDCircleImageView) itemView.findViewById(R.id.story_user_face);
        holderView.userFace.setOnClickListener(this.userClickListener);
        return itemView;
    }
    
    

    @Override
    protected final void bindView(int position, View convertView, ViewGroup parent, ViewHolder holder)
    {
        // The base binds first; the early return below skips the rest when the holder has no
        // story.
        super.bindView(position, convertView, parent, holder);
        StoryViewHolder holderView = (StoryViewHolder) holder;
        if (null == holderView || null == holderView.story) return;

        Drawable drawable;
        // Pinned stories show a fixed label with a highlight colour and icon in place of the time;
        // others show the formatted pubDate in grey with a clock icon.
        if (holderView.story.isTop)
        {
            holderView.pubTime.setText(context.getString(R.string.lib_story_well_chosen));
            // 设置颜色
            holderView.pubTime.setTextColor(context.getResources().getColor(R.color.lib_story_font_deb058));
            drawable = context.getResources().getDrawable(R.drawable.lib_story_is_top_icon);
        }
        else
        {
           
            holderView.pubTime.setText(StoryEntity.formatPubDate(holderView.story.pubDate));
            holderView.pubTime.setTextColor(context.getResources().getColor(R.color.lib_story_font_b0b0b0));
            drawable = context.getResources().getDrawable(R.drawable.lib_story_icon_clock);
        }
        if (drawable != null)
        {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holderView.pubTime.setCompoundDrawables(drawable, null, null, null);
        }

        holderView.userName.setText(holderView.story.pubUserName);
        holderView.userFace.setTag(holderView.story);
        holderView.userName.setTag(holderView.story);
        if (!TextUtils.isEmpty(holderView.story.pubUserImg))
        {
            JDImageUtils.displayImage(holderView.story.pubUserImg, holderView.userFace, imageOptions, false);
        }

        holderView.bonusButton.setTag(holderView.story);
        // The button shows only when canBonus is set, and it is disabled along with its icon and
        // text children when isBonus or isSelfie is set. Both enabled states are set explicitly,
        // so a recycled row never keeps the previous story's state.
        if (holderView.story.canBonus)
        {
            holderView.bonusButton.setVisibility(View.VISIBLE);
            if (holderView.story.isBonus || holderView.story.isSelfie)
            {
                holderView.bonusButton.setEnabled(false);
                holderView.bonusButton.findViewById(R.id.story_bonus_button_icon).setEnabled(false);
                holderView.bonusButton.findViewById(R.id.story_bonus_button_text).setEnabled(false);
            }
            else
            {
                holderView.bonusButton.setEnabled(true);
                holderView.bonusButton.findViewById(R.id.story_bonus_button_icon).setEnabled(true);
                holderView.bonusButton.findViewById(R.id.story_bonus_button_text).setEnabled(true);
            }
            // Example: a bonusBeanCount of 5 is formatted into the bonus-count string and shown;
            // zero or less hides the count.
            if (holderView.story.bonusBeanCount > 0)
            {
                holderView.bonusCount.setText(String.format(context.getResources()
                        .getString(R.string.lib_story_story_list_bonus_count), holderView.story.bonusBeanCount));
                holderView.bonusCount.setVisibility(View.VISIBLE);
            }
            else
            {
                holderView.bonusCount.setVisibility(View.GONE);
            }
        }
        else
        {
            holderView.bonusButton.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty; this class does its story binding in bindView.
     */
    @Override
    protected void bindData(StoryItem item)
    {
    }

    @Override
    protected final View inflateItemView(Context context)
    {
        return LayoutInflater.from(context).inflate(R.layout.lib_story_story_list_item, null);
    }

    /**
     * Must return a StoryViewHolder, since findViews and bindView cast the holder to it.
     */
    @Override
    protected final ViewHolder createHolder()
    {
        return new StoryViewHolder();
    }

    final static class StoryViewHolder extends ViewHolder
    {
        public TextView pubTime;
        public TextView userName;
        public JDCircleImageView userFace;
        public View bonusButton;
        public TextView bonusCount;
    }
    
    private final class TopicViewHolder
    {
        public TextView title;
        public TextView uvCount;
        public View imageContainer;
        public SimpleDraweeView image1;
        public SimpleDraweeView image2;
        public SimpleDraweeView image3;
    }

    /**
     * The field holds the passed list itself, so later changes to it change which rows
     * getItemViewType treats as topics. Its entries must be adapter positions.
     */
    public final void setTopicPositions(ArrayList<Integer> topicPositions)
    {
        this.topicPositions = topicPositions;
    }
}
