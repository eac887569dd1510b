/*
 * Builds each row of a ListView from a Product whose type string is mapped to a view-type number,
 * and fills it from the Product or from the shared storyItem. storyItem and hasMoreComment are set
 * from outside and read only at bind time, so new values appear when rows are bound again. All
 * clickable views share one onClick, which tells them apart first by view id and then by tag.
 * Video, add-to-cart and comment-row taps are passed to the activity cast to StoryDetailListener.
 * Profile, report, product, circle and all-comments taps are started from here.
 */
package com.jd.lib.story.mvp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.entity.CommentEntity;
import com.jd.lib.story.entity.Product;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.VideoItem;
import com.jd.lib.story.fragment.StoryReportFragment;
import com.jd.lib.story.fragment.group.StoryCommentFragment;
import com.jd.lib.story.fragment.group.StoryMyFragmentGroup;
import com.jd.lib.story.listener.StoryDetailListener;
import com.jd.lib.story.mvp.model.entity.StoryEntity;
import com.jd.lib.story.ui.view.OverlayFaceContainer;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jd.lib.story.util.PhizSpanner;
import com.jd.lib.story.util.StoryImageUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;

import java.util.ArrayList;

/**
 * Rows of the story detail activity, by Product.type: selfie 1, ware 2, text 3, video 4,
 * favorite 5, comment_header 6, comment_item 7, comment_footer 8, circle 9, body 10. Video,
 * comment and add-to-cart taps go to the activity (a StoryDetailListener); the rest open their
 * screens here.
 */
public class StoryDetailAdapter extends BaseListAdapter<Product> implements View.OnClickListener {

    /**
     * The activity is kept twice: as an Activity for starting screens and, in listener, as a
     * StoryDetailListener, so any activity passed in must implement that interface or the
     * constructor's cast fails.
     */
    private final Activity activity;
    private final StoryDetailListener listener;
    private final String storyId;
    private final String shopId;
    /**
     * This may be null until setStoryItem is called. Every row that reads it checks for null and
     * then falls back to empty text or hidden parts.
     */
    private StoryItem storyItem;
    private boolean hasMoreComment;
    private final PhizSpanner phizSpanner = new PhizSpanner();
    private final JDDisplayImageOptions faceOptions;

    public StoryDetailAdapter(Activity activity, ArrayList<Product> products, String storyId, String shopId) {
        super(activity, products);
        this.activity = activity;
        this.listener = (StoryDetailListener) activity;
        this.storyId = storyId;
        this.shopId = shopId;
        faceOptions = ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
    }

    public void setStoryItem(StoryItem item) {
        storyItem = item;
    }

    public void setHasMoreComment(boolean hasMore) {
        hasMoreComment = hasMore;
    }

    @Override
    public int getViewTypeCount() {
        // Eleven types cover the value 0 for an unknown type plus the ten mapped types numbered 1
        // to 10.
        return 11;
    }

    @Override
    public int getItemViewType(int position) {
        String type = getItem(position).type;
        // The order of this array sets the numbers. A type equal to PRODUCT_TYPE_VIDEO is the
        // fourth entry, i is 3, and the method returns 4, which must match the *_NUMBER constants
        // in getView.
        String[] types = {Product.PRODUCT_TYPE_SELFIE, Product.PRODUCT_TYPE_WARE, Product.PRODUCT_TYPE_TEXT,
                Product.PRODUCT_TYPE_VIDEO, Product.Product_TYPE_FAVORITE, Product.Product_TYPE_COMMENT_HEADER,
                Product.Product_TYPE_COMMENT_ITEM, Product.Product_TYPE_COMMENT_FOOTER, Product.PRODUCT_TYPE_CIRCLE,
                Product.PRODUCT_TYPE_TEXT_BODY};
        for (int i = 0; i < types.length; i++) {
            if (TextUtils.equals(types[i], type)) {
                return i + 1;
            }
        }
        // An unknown or null type gives 0, which getView's default case shows as an empty View.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Product model = getItem(position);
        // Because getView switches on the same number that ListView uses for recycling, every
        // convertView that arrives here was built for this row's layout.
        switch (getItemViewType(position)) {
            case Product.PRODUCT_TYPE_SELFIE_NUMBER: {
                View row = inflate(convertView, R.layout.lib_story_detail_image_item);
                TextView text = (TextView) row.findViewById(R.id.story_detail_item_image_text);
                text.setText(model.imgText);
                text.setVisibility(TextUtils.isEmpty(model.imgText) ? View.GONE : View.VISIBLE);
                StoryImageUtils.display(model.imgUrl, (ImageView) row.findViewById(R.id.story_detail_item_image));
                return row;
            }
            case Product.PRODUCT_TYPE_WARE_NUMBER: {
                View row = inflate(convertView, R.layout.lib_story_detail_product_item);
                ImageView image = (ImageView) row.findViewById(R.id.product_item_image);
                JDImageUtils.displayImage(model.imgUrl, image);
                ((TextView) row.findViewById(R.id.product_item_name)).setText(model.name);
                ((TextView) row.findViewById(R.id.product_item_price)).setText(model.price);
                // The row and the cart button both carry the Product as their tag. onClick checks
                // the cart's id before it looks at Product tags, so a cart tap never opens product
                // details.
                row.setTag(model);
                row.setOnClickListener(this);
                View cart = row.findViewById(R.id.product_item_shoppingcar);
                // Only a product with a real price can go to the cart.
                boolean hasPrice = !TextUtils.isEmpty(model.price) && !TextUtils.equals("暂无报价", model.price);
                cart.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
                cart.setTag(model);
                // A second tag key keeps the product image on the cart button, so the add-to-cart
                // callback gets both the product and its picture.
                cart.setTag(R.id.product_item_image, image);
                cart.setOnClickListener(this);
                return row;
            }
            case Product.PRODUCT_TYPE_TEXT_NUMBER:
                return textRow(convertView, model.text);
            case Product.PRODUCT_TYPE_VIDEO_NUMBER: {
                View row = inflate(convertView, R.layout.lib_story_detail_video_item);
                ImageView image = (ImageView) row.findViewById(R.id.story_detail_video_item_image);
                // The placeholder is set first so that a recycled row with no cover URL does not
                // keep the previous video's picture.
                StoryImageUtils.setPlaceholder(image);
                VideoItem video = model.videoEntitie;
                if (video != null && !TextUtils.isEmpty(video.coverUrl)) {
                    JDImageUtils.displayImage(video.coverUrl, image);
                }
                // The tag holds the VideoItem, which may be null, and the activity reads it from
                // the clicked view in onVideoItemClick.
                image.setTag(video);
                image.setOnClickListener(this);
                return row;
            }
            case Product.Product_TYPE_FAVORITE_NUMBER:
                return favoriteRow(convertView);
            case Product.Product_TYPE_COMMENT_HEADER_NUMBER: {
                View row = inflate(convertView, R.layout.lib_story_detail_comment_item_header);
                // The "no comment" hint shows when the story is not loaded yet or its comment
                // count is zero or less.
                boolean none = storyItem == null || storyItem.commentCnt <= 0;
                row.findViewById(R.id.tv_comment_nodata).setVisibility(none ? View.VISIBLE : View.GONE);
                return row;
            }
            case Product.Product_TYPE_COMMENT_ITEM_NUMBER:
                return commentRow(convertView, model);
            case Product.Product_TYPE_COMMENT_FOOTER_NUMBER: {
                View row = inflate(convertView, R.layout.lib_story_detail_comment_item_footer);
                TextView more = (TextView) row.findViewById(R.id.story_comment_more_data);
                more.setText(hasMoreComment ? R.string.lib_story_comment_more_data : R.string.lib_story_comment_no_more);
                // Only a footer with more comments gets a click handler, and onClick's last branch
                // handles it by opening the full comment list.
                row.setOnClickListener(hasMoreComment ? this : null);
                return row;
            }
            case Product.PRODUCT_TYPE_CIRCLE_NUMBER: {
                View row = textRow(convertView, storyItem == null ? "" : storyItem.getCircleName());
                // The circle row uses the plain text layout. Its tag marks it for onClick, and its
                // listener is set after textRow has cleared the listener.
                row.setTag(Product.PRODUCT_TYPE_CIRCLE);
                row.setOnClickListener(this);
                return row;
            }
            case Product.PRODUCT_TYPE_TEXT_BODY_NUMBER:
                return textRow(convertView, storyItem == null ? "" : storyItem.body);
            default:
                return convertView != null ? convertView : new View(mContext);
        }
    }

    private View inflate(View convertView, int layout) {
        return convertView != null ? convertView : mInflater.inflate(layout, null, false);
    }

    private View textRow(View convertView, String text) {
        View row = inflate(convertView, R.layout.lib_story_detail_text_item);
        ((TextView) row.findViewById(R.id.story_detail_item_text)).setText(text);
        // The listener is cleared so that a plain text or body row does not react to taps.
        row.setOnClickListener(null);
        return row;
    }

    private View favoriteRow(View convertView) {
        View row = inflate(convertView, R.layout.lib_story_detail_info_item);
        // The report button gets its listener before the null check, so it works even before
        // storyItem is set.
        row.findViewById(R.id.lib_story_circle_tv).setVisibility(View.GONE);
        row.findViewById(R.id.lib_story_report_tv).setOnClickListener(this);
        if (storyItem == null) {
            return row;
        }
        row.findViewById(R.id.ll_favorite_container).setVisibility(storyItem.praiseCnt <= 0 ? View.GONE : View.VISIBLE);
        OverlayFaceContainer faces = (OverlayFaceContainer) row.findViewById(R.id.story_favorite_container);
        if (storyItem.favoriteUser != null && storyItem.favoriteUser.size() > 0) {
            faces.setVisibility(View.VISIBLE);
            faces.setFavoriteUsers(storyItem.favoriteUser, storyId);
        } else {
            faces.setVisibility(View.GONE);
        }
        // The count stands at index 2 of the formatted text.
        String count = String.valueOf(storyItem.praiseCnt);
        SpannableString ss = new SpannableString(mContext.getString(R.string.lib_story_favorite_user_number, count));
        // With praiseCnt 25 the count is "25" and the span covers characters 2 to 4 of the
        // formatted string.
        ss.setSpan(new TextAppearanceSpan(mContext, R.style.detail_favorite_count_style), 2, count.length() + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) row.findViewById(R.id.story_favorite_user_count)).setText(ss, TextView.BufferType.SPANNABLE);
        return row;
    }

    private View commentRow(View convertView, Product model) {
        View row = inflate(convertView, R.layout.lib_story_comment_list_item_detail);
        CommentEntity comment = model.commentEntitie;
        ImageView face = (ImageView) row.findViewById(R.id.pubImg);
        TextView name = (TextView) row.findViewById(R.id.pubUserId);
        TextView body = (TextView) row.findViewById(R.id.commentBody);
        String body0 = comment.commentBody == null ? "" : comment.commentBody;
        SpannableString ss = new SpannableString(body0);
        // "回复X:" is coloured up to and with the first colon.
        int colon = body0.indexOf(":") != -1 ? body0.indexOf(":") : body0.indexOf("：");
        if (body0.contains("回复") && colon != -1) {
            ss.setSpan(new ForegroundColorSpan(0xff5c94ce), 0, colon + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        phizSpanner.applySpans(mContext, body, ss);
        body.setText(ss);
        // The name falls back from the nickname to the user id and then to a fixed placeholder
        // when both are empty.
        name.setText(!TextUtils.isEmpty(comment.nickName) ? comment.nickName
                : (!TextUtils.isEmpty(comment.pubUserId) ? comment.pubUserId : "佚名"));
        // A comment counts as the owner's when its user id equals the story's encryUserId. Passing
        // drawable 0 in the other case removes an icon left on a recycled row.
        boolean owner = storyItem != null && TextUtils.equals(storyItem.encryUserId, comment.pubUserId);
        name.setTextColor(mContext.getResources().getColor(owner ? R.color.lib_story_detail_comment_owner
                : R.color.lib_story_title_right_text_clickable));
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, owner ? R.drawable.lib_story_owner_icon : 0, 0);
        ((TextView) row.findViewById(R.id.pubDate)).setText(StoryEntity.formatPubDate(comment.pubDate));
        JDImageUtils.displayImage(comment.imgUrl, face, faceOptions, false);
        // The face and the name carry the comment under a separate key because onClick needs its
        // pubUserId to open that user's profile.
        face.setTag(R.id.lib_story_key_update_face, comment);
        name.setTag(R.id.lib_story_key_update_face, comment);
        face.setOnClickListener(this);
        name.setOnClickListener(this);
        row.setTag(model);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order: view ids, then Product tags for ware and comment rows,
        // then the circle tag, and last the footer.
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.story_detail_video_item_image) {
            listener.onVideoItemClick(v);
        } else if (id == R.id.product_item_shoppingcar) {
            listener.onAddToShopCartClick((Product) v.getTag(), (ImageView) v.getTag(R.id.product_item_image));
        } else if (id == R.id.pubImg || id == R.id.pubUserId) {
            CommentEntity comment = (CommentEntity) v.getTag(R.id.lib_story_key_update_face);
            intent.putExtra("encryUserId", comment.pubUserId);
            StoryNavigator.startStoryContainer(activity, StoryMyFragmentGroup.class, intent);
        } else if (id == R.id.lib_story_report_tv) {
            intent.putExtra("key", storyId);
            // The report screen is started for a result with the story id under "key".
            StoryNavigator.startStoryContainerForContextResult(activity, StoryReportFragment.class, intent, 7471);
        } else if (v.getTag() instanceof Product) {
            Product product = (Product) v.getTag();
            if (TextUtils.equals(product.type, Product.Product_TYPE_COMMENT_ITEM)) {
                listener.onCommentItemClick(product);
            } else {
                StoryNavigator.openProductDetail(activity, product.promotiondata, product.id, "story", storyId);
            }
        } else if (storyItem != null && Product.PRODUCT_TYPE_CIRCLE.equals(v.getTag())) {
            StoryNavigator.openCircle(activity, storyItem.getCircleId(), false);
        } else if (storyItem != null) {
            // The comment footer: all comments of the story.
            intent.putExtra("Story_Id", storyId);
            intent.putExtra("encryUserId", storyItem.encryUserId);
            StoryNavigator.startStoryContainerForContextResult(activity, StoryCommentFragment.class, intent, 7471);
        }
    }
}
