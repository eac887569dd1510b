/*
 * Adapter for the message-center list that uses two row layouts chosen by message type. Type 2
 * messages get the reply layout, where the replying user's name is drawn in red and commentInfo is
 * shown as reply text with PhizSpanner spans applied. Any other type shows commentInfo as a count
 * followed by a type-specific suffix, with the count part in red. Both layouts share the product
 * thumbnail, loaded only when imgUrl is set, and the date formatted by StoryEntity.formatPubDate.
 */
package com.jd.lib.story.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.entity.MessageInfo;
import com.jd.lib.story.mvp.model.entity.StoryEntity;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jd.lib.story.util.PhizSpanner;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;

/**
 * 消息中心列表的适配器
 *
 */
public final class MessageListAdapter extends BaseListAdapter<MessageInfo> {

    /**
     * Applies its spans to the reply text before it is set; the null check lets rows bind without
     * it.
     */
    private PhizSpanner highlighter = null;
    JDDisplayImageOptions displayOptions;

    public MessageListAdapter(Context paramContext) {
        super(paramContext);

        // Image options built once with the default product drawable and reused for every
        // thumbnail load.
        displayOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_message_product_default);

        this.highlighter = new PhizSpanner();
    }

    @Override
    public final int getItemViewType(int position) {
        // Style 0 is the standard layout and style 1 the reply layout; a null message falls back
        // to 0.
        int style = 0;
        MessageInfo info = mContent.get(position);

        // "0":原有样式 ；"1"：有用户留言
        if (info != null) {
            if (info.type == 2) {
                style = 1;
            }
        }

        return style;
    }

    @Override
    public final int getViewTypeCount() {
        // Must stay at 2 and agree with getItemViewType, because the list recycles rows per view
        // type; a standard row reaching the reply branch would have no replyView.
        return 2;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        // Only fresh rows are inflated; a recycled row already holds a ViewHolder of the matching
        // layout in its tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            int style = getItemViewType(position);

            View v;
            if (style == 1) {
                // The reply layout is the only one that fills replyView; in the standard layout it
                // stays null.
                v = mInflater.inflate(R.layout.lib_story_fragment_message_center_item_reply, null);
                holder.productImage = (ImageView) v.findViewById(R.id.im_product);
                holder.countView = (TextView) v.findViewById(R.id.tv_count);
                holder.arrowView = (ImageView) v.findViewById(R.id.im_arrow_right);
                holder.dateView = (TextView) v.findViewById(R.id.tv_date);
                holder.replyView = (TextView) v.findViewById(R.id.tv_reply);
            } else {
                v = mInflater.inflate(R.layout.lib_story_fragment_message_center_item, null);
                holder.productImage = (ImageView) v.findViewById(R.id.im_product);
                holder.countView = (TextView) v.findViewById(R.id.tv_count);
                holder.arrowView = (ImageView) v.findViewById(R.id.im_arrow_right);
                holder.dateView = (TextView) v.findViewById(R.id.tv_date);
            }
            v.setTag(holder);
            convertView = v;
        }

        // Bind view with data.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The type is computed again from the same message, so binding takes the same branch that
        // chose the layout.
        final MessageInfo info = mContent.get(position);
        if (info != null) {

            int style = getItemViewType(position);

            if (style == 1) {
                // Highlight the replying user's name.
                if (!TextUtils.isEmpty(info.replyUserName)) {
                    // The name starts right after the two-character prefix, so the red span covers
                    // 2 to 2 plus the name length; with name "abc" the text is "来自abc的回复" and
                    // characters 2 to 5 are red.
                    String text = "来自" + info.replyUserName + "的回复";
                    SpannableString span = new SpannableString(text);
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#ee3236")),
                            2, 2 + info.replyUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.countView.setText(span);
                }

                // The span is built first so PhizSpanner can add its spans before the text reaches
                // the view.
                SpannableString span = new SpannableString(info.commentInfo);
                if (highlighter != null) {
                    highlighter.applySpans(mContext, holder.replyView, span);
                }
                holder.replyView.setText(span);
            } else {
                // Highlight the count.
                TextView view = holder.countView;
                String content = info.commentInfo;
                int type = info.type;
                if (view != null && !TextUtils.isEmpty(content)) {
                    // Length is taken before the suffix is added, so only the original count turns
                    // red; with commentInfo "3" and type 1 the text is "3个新评论" with character 0
                    // red.
                    int length = content.length();
                    // Unknown types add no suffix, leaving the whole text red.
                    switch (type) {
                    case 1:
                        content += "个新评论";
                        break;
                    case 2:
                        content += "个新回复";
                        break;
                    case 3:
                        content += "个新喜欢";
                        break;
                    case 4:
                        content += "个新打赏";
                        break;
                    default:
                        break;
                    }

                    SpannableString span = new SpannableString(content);
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#ee3236")),
                            0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(span);
                }
            }

            // With an empty imgUrl no load is started for the thumbnail.
            if (!TextUtils.isEmpty(info.imgUrl)) {
                // bind task to ImageView
                JDImageUtils.displayImage(info.imgUrl, holder.productImage, displayOptions, false);
            }
            holder.dateView.setText(StoryEntity.formatPubDate(info.date));
        }

        return convertView;
    }

    /**
     * Caches the row's child views in the row tag so binding skips repeated findViewById lookups.
     */
    final class ViewHolder {
        public ImageView productImage;
        public TextView countView;
        public ImageView arrowView;
        public TextView dateView;
        public TextView replyView;
    }
}
