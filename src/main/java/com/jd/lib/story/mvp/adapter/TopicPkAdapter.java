/*
 * Renders the topic PK list from the presenter's BaseEntity list, picking a layout and a bind step
 * from each entity's getType number. The PK card must be the first entity, because getTopic and
 * the ratio row read the vote counts from it. The footer's text and action come from a state
 * string that setFooterState sets and that only the footer row is rebound for. A praise tap checks
 * the comment's flag, waits for login and calls StoryApi. It then updates the comment in place and
 * rebinds only that row.
 */
package com.jd.lib.story.mvp.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.mvp.model.entity.BaseEntity;
import com.jd.lib.story.mvp.model.entity.TopicCommentEntity;
import com.jd.lib.story.mvp.model.entity.TopicPkEntity;
import com.jd.lib.story.mvp.presenter.TopicPkPresenter;
import com.jd.lib.story.ui.view.LevelRatio;
import com.jd.lib.story.ui.view.PkScene;
import com.jd.lib.story.util.StoryApi;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Rows of the topic PK screen, by BaseEntity.getType(): 1 the PK card, 2 the ratio bar, 3 the
 * comment count, 4 a support comment, 5 an against comment, 6 no comment yet, 7 load error,
 * 8 the load-more footer.
 */
public final class TopicPkAdapter extends RecyclerView.Adapter<TopicPkAdapter.Holder> {

    private final Activity activity;
    private final TopicPkPresenter presenter;
    /**
     * The list starts empty so the counts and lookups work before setEntities is first called.
     */
    private ArrayList<BaseEntity> entities = new ArrayList<>();
    private String footerState = "";

    public TopicPkAdapter(Activity activity, TopicPkPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /** The list is the presenter's own, so later changes show on notify. */
    public void setEntities(ArrayList<BaseEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void setFooterState(String state) {
        footerState = state;
        // The search runs from the end because the footer is expected last. Only that row is
        // rebound, and nothing is rebound when no entity has type 8.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).getType() == 8) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /** The PK card, or null before the topic has loaded. */
    public TopicPkEntity getTopic() {
        // This returns a value only when the first entity is a TopicPkEntity. An empty list or any
        // other first row gives null.
        return !entities.isEmpty() && entities.get(0) instanceof TopicPkEntity ? (TopicPkEntity) entities.get(0) : null;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        return entities.get(position).getType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Types 3, 6, 7, 8 and any unknown type share the plain text layout. Every layout used
        // with holder.text needs the lib_story_topic_pk_text view, and the card and comment
        // layouts also put their body text there.
        switch (viewType) {
            case 1:
                layout = R.layout.lib_story_topic_pk_header;
                break;
            case 2:
                layout = R.layout.lib_story_topic_pk_ratio;
                break;
            case 4:
            case 5:
                layout = R.layout.lib_story_topic_pk_comment_item;
                break;
            default:
                layout = R.layout.lib_story_topic_pk_text_item;
                break;
        }
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BaseEntity entity = entities.get(position);
        switch (entity.getType()) {
            case 1:
                bindTopic(holder, (TopicPkEntity) entity);
                break;
            case 2:
                // The ratio row keeps no counts of its own and takes them from the card at index
                // 0. Without a loaded card the bar keeps whatever it showed before.
                TopicPkEntity topic = getTopic();
                if (topic != null) {
                    ((LevelRatio) holder.itemView.findViewById(R.id.lib_story_topic_pk_ratio_bar))
                            .setVoteCounts(toInt(topic.supportNum), toInt(topic.againstNum));
                }
                break;
            case 3:
                holder.text.setText(R.string.lib_story_topic_pk_comment_title);
                break;
            case 4:
            case 5:
                bindComment(holder, (TopicCommentEntity) entity);
                break;
            case 6:
                holder.text.setText(R.string.lib_story_topic_pk_no_comment);
                break;
            case 7:
                holder.text.setText(R.string.lib_story_topic_pk_load_error);
                // Tapping the error row reloads everything through presenter.refresh.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.refresh();
                    }
                });
                break;
            case 8:
                bindFooter(holder);
                break;
            default:
                break;
        }
    }

    private void bindTopic(Holder holder, TopicPkEntity topic) {
        PkScene scene = (PkScene) holder.itemView.findViewById(R.id.lib_story_topic_pk_scene);
        scene.setIcons(topic.supportIcon, topic.againstIcon);
        scene.setSlogans(topic.supportText, topic.againstText);
        scene.setPeopleCount(toInt(topic.supportNum), toInt(topic.againstNum));
        ((TextView) holder.itemView.findViewById(R.id.lib_story_topic_pk_name)).setText(topic.name);
        holder.text.setText(topic.content);
        // Start and end timestamps are shown as year.month.day in the default locale, joined by "
        // - ".
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        ((TextView) holder.itemView.findViewById(R.id.lib_story_topic_pk_time)).setText(
                format.format(new Date(topic.getStartTimeStamp())) + " - " + format.format(new Date(topic.getEndTimeStamp())));
    }

    private void bindComment(Holder holder, final TopicCommentEntity comment) {
        JDImageUtils.displayImage(comment.imgURL,
                (ImageView) holder.itemView.findViewById(R.id.lib_story_topic_pk_comment_face));
        ((TextView) holder.itemView.findViewById(R.id.lib_story_topic_pk_comment_name)).setText(comment.nickName);
        holder.text.setText(comment.content);
        TextView side = (TextView) holder.itemView.findViewById(R.id.lib_story_topic_pk_comment_side);
        // Type 5 marks an against comment and any other type bound here is shown as support, with
        // both the label and the colour chosen from that.
        boolean against = comment.getType() == 5;
        side.setText(against ? R.string.lib_story_topic_pk_against : R.string.lib_story_topic_pk_support);
        side.setTextColor(ContextCompat.getColor(activity, against ? R.color.against_view_color : R.color.support_view_color));
        final TextView praise = (TextView) holder.itemView.findViewById(R.id.lib_story_topic_pk_comment_praise);
        // An empty count is shown as "0". The praise view is drawn selected when the comment can
        // no longer be praised.
        praise.setText(TextUtils.isEmpty(comment.praiseNum) ? "0" : comment.praiseNum);
        praise.setSelected(!comment.isCanPraise());
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is checked at tap time, and the praise call itself waits until the user
                // is logged in.
                if (comment.isCanPraise()) {
                    LoginUserHelper.getInstance().executeLoginRunnable((IMyActivity) activity, new Runnable() {
                        @Override
                        public void run() {
                            praise(comment);
                        }
                    });
                }
            }
        });
    }

    final void praise(final TopicCommentEntity comment) {
        StoryApi.praiseComment(activity, comment.commentId, "1", new Runnable() {
            @Override
            public void run() {
                // On success the count is raised by one and canPraise is set to "1", and then the
                // row at the comment's current index is rebound. The second callback only shows a
                // toast and changes no state.
                comment.resetPraiseNumByAddOne();
                comment.canPraise = "1";
                notifyItemChanged(entities.indexOf(comment));
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtils.longToast(R.string.lib_story_topic_pk_praised);
            }
        });
    }

    private void bindFooter(Holder holder) {
        // The listener and visibility are reset first because a recycled footer may still have the
        // retry handler or be invisible from an earlier state.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setVisibility(View.VISIBLE);
        if ("loading".equals(footerState)) {
            holder.text.setText(R.string.lib_story_more_loading);
        } else if ("loading_failed".equals(footerState)) {
            holder.text.setText(R.string.lib_story_more_error);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadMore();
                }
            });
        } else if ("reach_end_invisible".equals(footerState)) {
            // INVISIBLE hides the footer but keeps its space in the list.
            holder.itemView.setVisibility(View.INVISIBLE);
        } else {
            holder.text.setText(R.string.lib_story_more_ready);
        }
    }

    /**
     * This repeats the activity's parsing: the value is trimmed, and empty or non-numeric input
     * gives 0, so " 7 " gives 7.
     */
    private static int toInt(String number) {
        try {
            return TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            // Every layout this adapter inflates is expected to contain lib_story_topic_pk_text,
            // because most bind steps write to this field without a null check.
            text = (TextView) itemView.findViewById(R.id.lib_story_topic_pk_text);
        }
    }
}
