/*
 * Abstract list adapter that draws StoryItem rows and sends their taps to listeners shared by all
 * rows. getView builds a ViewHolder and row only for a fresh view and keeps the holder under the
 * lib_story_key_comment_view tag; bindView then fills that holder for each position. bindView tags
 * the body, buttons and cover views with the current StoryItem, and that tag is how
 * ItemClickListener and CopyLongClickListener find the row's story. Cover images sit in two
 * ViewStubs that are inflated the first time they are needed and only shown or hidden after that.
 * The listeners call back into openDetail, openUserPage and sendStoryRequest.
 */
package com.jd.lib.story.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.Product;
import com.jd.lib.story.entity.StoryItem;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.fragment.StoryDetailFragment;
import com.jd.lib.story.fragment.group.MyStoryFragmentGroup;
import com.jd.lib.story.ui.EllipsizeTextView;
import com.jd.lib.story.ui.FaceContainer;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;

/**
 * 1.支持评论，分享，收藏功能，
 * 2.子类在inflateItemView的时候，需要添加存放对应信息的控件
 */
public abstract class StoryItemAdapter extends BaseListAdapter<StoryItem> {

    private static final String TAG = StoryItemAdapter.class.getName();

    /**
     * 来源类型
     */
    protected int source = -1;
    /**
     * Goes into the detail intent and the face container. It is sent with analytics only for
     * sources 3 and 5, and it stays empty unless a subclass sets it.
     */
    protected String eventId = "";

    /**
     * Each listener is created once per adapter and shared by all rows. Per-row data must
     * therefore come from view tags set in bindView, not from listener fields.
     */
    View.OnLongClickListener longClickListener = new CopyLongClickListener(this);
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    View.OnClickListener userClickListener = new UserClickListener(this);
    View.OnClickListener extraClickListener = new StoryItemClickListener(this);
    protected View.OnClickListener commentClickListener = new StoryDetailStatListener(this);
    protected View.OnClickListener favoriteClickListener = new StoryLikeClickListener(this);
    protected View.OnClickListener shareClickListener = new StoryShareClickListener(this);
    protected View.OnClickListener ownerClickListener = new RewardClickListener(this);

    /**
     * 通过宿主页面的网络池发送请求，结果交给ShareInfoLoadListener处理
     */
    static void sendStoryRequest(StoryItemAdapter adapter, StoryItem item, String param) {
        // The cast below requires mContext to implement StoryActivityHost; any other host
        // throws ClassCastException.
        ShareInfoLoadListener listener = new ShareInfoLoadListener(adapter, item, param);
        // The listener is attached before the setting joins the host's async pool, so the response
        // reaches ShareInfoLoadListener.
        HttpGroup.HttpSetting setting = StoryRequests.getShareStoryConfig();
        setting.setListener(listener);
        ((StoryActivityHost) adapter.mContext).getStoryHttpGroupaAsynPool().add(setting);
    }

    public StoryItemAdapter(Context context) {
        super(context);
    }

    /**
     * Only a fresh row runs createHolder and findViews. A recycled convertView already carries its
     * holder under the keyed tag, so its inflated stubs and wired listeners are reused. The plain
     * tag is overwritten with the storyId in bindView, which is why the holder needs a keyed tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        if (convertView == null) {
            holder = createHolder();
            view = findViews(holder);
            view.setTag(R.id.lib_story_key_comment_view, holder);
        } else {
            view = convertView;
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.lib_story_key_comment_view);
        bindView(position, view, parent, viewHolder);
        return view;
    }

    /**
     * A subclass can return a ViewHolder subclass here to hold the extra views that its
     * inflateItemView layout adds.
     */
    protected ViewHolder createHolder() {
        return new ViewHolder();
    }

    /**
     * 此时还没有给holder添加数据
     */
    protected View inflateItemView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.lib_story_story_list_item, null);
    }

    /**
     * Runs once per new row. It inflates the layout, looks up the shared views and wires the
     * adapter's listeners, which then stay attached through recycling. A layout returned by an
     * overridden inflateItemView must contain every id looked up here, because each lookup is used
     * at once.
     */
    protected View findViews(ViewHolder holder) {
        View view = inflateItemView(mContext);
        view.getMeasuredHeight();
        // story_body
        holder.bodyView = (EllipsizeTextView) view.findViewById(R.id.story_body);
        holder.bodyView.setMaxLines(3);
        holder.bodyView.setOnLongClickListener(longClickListener);
        // A tap on the body opens the detail page, while a long press offers the copy dialog.
        holder.bodyView.setOnClickListener(itemClickListener);

        // favorite
        holder.favoriteButton = view.findViewById(R.id.story_favorite_button);
        holder.favoriteCount = (TextView) view.findViewById(R.id.story_favorite_count);
        holder.favoriteHeart = (ImageView) view.findViewById(R.id.story_favorite_heart);
        holder.favoriteButton.setOnClickListener(favoriteClickListener);
        // comment
        holder.commentButton = view.findViewById(R.id.story_comment_button);
        holder.commentCount = (TextView) view.findViewById(R.id.story_comment_count);
        holder.commentButton.setOnClickListener(commentClickListener);
        // share
        holder.shareButton = view.findViewById(R.id.story_share_button);
        holder.shareButton.setOnClickListener(shareClickListener);

        //喜欢的用户container
        holder.faceContainer = (FaceContainer) view.findViewById(R.id.story_favorite_container);
        // initFaces reads source at inflation time. Source must be set before the first rows are
        // created, because rows made earlier keep the old value.
        holder.faceContainer.setFragment(getCurrentFragment());
        holder.faceContainer.initFaces(source);

        // Both stubs stay uninflated until bindView first needs a single cover or the three-image
        // grid.
        holder.onePicStub = (ViewStub) view.findViewById(R.id.one_pic_stub);
        holder.manyPicStub = (ViewStub) view.findViewById(R.id.many_pic_stub);
        view.setTag(R.id.lib_story_key_comment_view, holder);
        return view;
    }

    /**
     * Fills a row from the item at position. If the item is null or its storyId is empty, the
     * method returns early and the row keeps whatever a recycled view last showed.
     */
    protected void bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        if (holder == null || view == null) {
            return;
        }
        holder.story = getItem(position);

        if (holder.story == null || TextUtils.isEmpty(holder.story.storyId)) {
            return;
        }
        // The trimmed body is shown and tagged with the story only when it has text; otherwise the
        // body view is hidden.
        if (TextUtils.isEmpty(holder.story.body)) {
            holder.bodyView.setVisibility(View.GONE);
        } else {
            String content = holder.story.body.trim();
            holder.bodyView.setText(content);
            holder.bodyView.setTag(holder.story);
            holder.bodyView.setVisibility(View.VISIBLE);
        }

        // Besides the story, the favorite button also carries the whole row view under a second
        // key.
        holder.favoriteButton.setTag(holder.story);
        holder.favoriteButton.setTag(R.id.lib_story_key_parentView, view);

        // A positive count shows the formatted count and a heart chosen by isPraise. A count of
        // zero or below shows the plain favorite label and the empty heart, whatever isPraise
        // says.
        if (holder.story.praiseCnt > 0) {
            holder.favoriteHeart.setImageDrawable(holder.story.isPraise
                    ? mContext.getResources().getDrawable(R.drawable.lib_story_icon_favorite_normal)
                    : mContext.getResources().getDrawable(R.drawable.lib_story_icon_favorite_no));
            holder.favoriteCount.setText(holder.story.getPraiseCntMessage(mContext));
        } else {
            holder.favoriteCount.setText(mContext.getString(R.string.lib_story_favorite));
            holder.favoriteHeart.setImageResource(R.drawable.lib_story_icon_favorite_no);
        }

        //comment
        holder.commentButton.setTag(holder.story);
        // Same rule as favorites: a positive commentCnt shows the formatted count, and anything
        // else shows the plain comment label.
        if (holder.story.commentCnt > 0) {
            holder.commentCount.setText(String.valueOf(holder.story.getCommentCntMessage(mContext)));
        } else {
            holder.commentCount.setText(mContext.getString(R.string.lib_story_comment));
        }
        holder.shareButton.setTag(holder.story);

        // The row's plain tag becomes the storyId. The holder is not lost, because it sits under a
        // keyed tag.
        view.setTag(holder.story.storyId);

        // A null favoriteUser list leaves the face container as the previous binding set it. An
        // empty list hides the container, and a non-empty one shows it.
        ArrayList<User> userArrayList = holder.story.favoriteUser;
        if (userArrayList != null) {
            if (userArrayList.size() <= 0) {
                holder.faceContainer.setVisibility(View.GONE);
            } else {
                holder.faceContainer.setVisibility(View.VISIBLE);
            }
            holder.faceContainer.setUsersWithExtra(userArrayList, holder.story.storyId, eventId);
        }

        // Picks the layout. No products, or a first product without imgUrl, hides both stubs.
        // Three or more products use the three-image grid, and one or two use the single cover.
        ArrayList<Product> products = holder.story.products;
        if (products == null || products.size() <= 0 || TextUtils.isEmpty(products.get(0).imgUrl)) {
            holder.onePicStub.setVisibility(View.GONE);
            holder.manyPicStub.setVisibility(View.GONE);
        } else if (products.size() > 2) {
            holder.onePicStub.setVisibility(View.GONE);
            //多张图
            if (holder.coverContainer == null || holder.coverOne == null) {
                View mView = holder.manyPicStub.inflate();
                // After inflate, setVisibility on the stub acts on the inflated view, so later
                // bindings can show or hide the grid through the stub reference.
                holder.manyPicStub.setVisibility(View.VISIBLE);

                //多张图
                holder.coverContainer = mView.findViewById(R.id.story_cover_container);
                holder.coverOne = (ImageView) mView.findViewById(R.id.story_cover_one_view);
                holder.coverTwo = (ImageView) mView.findViewById(R.id.story_cover_two_view);
                holder.coverThree = (ImageView) mView.findViewById(R.id.story_cover_three_view);
                ImageView coverOneView = holder.coverOne;
                ImageView coverTwoView = holder.coverTwo;
                ImageView coverThreeView = holder.coverThree;
                if (coverOneView != null && coverTwoView != null) {
                    // The big cover's height is half the screen width minus 34/3 dp in pixels, and
                    // its width is 4:3 of that. On a 1080 px screen at density 3 this gives 540 -
                    // 34 = 506, so coverOne is 674 by 506.
                    double width = (DPIUtil.getWidth() * 1d / 2d) - 34 / 3d * DPIUtil.getDensity();
                    android.view.ViewGroup.LayoutParams oneParam = coverOneView.getLayoutParams();
                    oneParam.width = (int) (4d / 3d * width);
                    oneParam.height = (int) width;
                    coverOneView.setLayoutParams(oneParam);

                    // Each small cover's height is half of the big height after taking off a 4 dp
                    // gap. Continuing the example, (506 - 12) / 2 = 247, so each small cover is
                    // 329 by 247, and two small heights plus the gap equal the big height.
                    width = (width - 4 * DPIUtil.getDensity()) / 2d;
                    android.view.ViewGroup.LayoutParams twoParam = coverTwoView.getLayoutParams();
                    twoParam.width = (int) (4d / 3d * width);
                    twoParam.height = (int) width;
                    coverTwoView.setLayoutParams(twoParam);

                    android.view.ViewGroup.LayoutParams threeParam = coverThreeView.getLayoutParams();
                    threeParam.width = (int) (4d / 3d * width);
                    threeParam.height = (int) width;
                    coverThreeView.setLayoutParams(threeParam);
                }

                // With a main image, that image leads in coverOne and product 0 goes in coverTwo.
                // coverThree gets product 1, or product 2 when isMainImg() is true for product 1.
                // Without a main image, products 0 to 2 fill the three covers in order.
                String mainImg = holder.story.mainImageUrl;
                if (!TextUtils.isEmpty(mainImg)) {
                    JDImageUtils.displayImage(mainImg, holder.coverOne);
                    JDImageUtils.displayImage(products.get(0).imgUrl, holder.coverTwo);
                    if (products.get(1).isMainImg()) {
                        JDImageUtils.displayImage(products.get(2).imgUrl, holder.coverThree);
                    } else {
                        JDImageUtils.displayImage(products.get(1).imgUrl, holder.coverThree);
                    }
                } else {
                    JDImageUtils.displayImage(products.get(0).imgUrl, holder.coverOne);
                    JDImageUtils.displayImage(products.get(1).imgUrl, holder.coverTwo);
                    JDImageUtils.displayImage(products.get(2).imgUrl, holder.coverThree);
                }
                // The grid's click listener is set only here, on first inflation, and recycled
                // rows keep it.
                holder.coverContainer.setOnClickListener(itemClickListener);
            } else {
                //会复用
                String mainImg = holder.story.mainImageUrl;
                if (!TextUtils.isEmpty(mainImg)) {
                    JDImageUtils.displayImage(mainImg, holder.coverOne);
                    JDImageUtils.displayImage(products.get(0).imgUrl, holder.coverTwo);
                    if (products.get(1).isMainImg()) {
                        JDImageUtils.displayImage(products.get(2).imgUrl, holder.coverThree);
                    } else {
                        JDImageUtils.displayImage(products.get(1).imgUrl, holder.coverThree);
                    }
                } else {
                    JDImageUtils.displayImage(products.get(0).imgUrl, holder.coverOne);
                    JDImageUtils.displayImage(products.get(1).imgUrl, holder.coverTwo);
                    JDImageUtils.displayImage(products.get(2).imgUrl, holder.coverThree);
                }
                holder.manyPicStub.setVisibility(View.VISIBLE);
            }
            // The grid tag is refreshed on every binding, so a tap on a recycled grid opens the
            // current story.
            holder.coverContainer.setTag(holder.story);
        } else {
            // One or two products: a single cover is shown, using mainImageUrl when present and
            // otherwise product 0's image.
            holder.manyPicStub.setVisibility(View.GONE);
            if (holder.coverImage != null) {
                //单张图展示
                String mainImg = holder.story.mainImageUrl;
                if (!TextUtils.isEmpty(mainImg)) {
                    JDImageUtils.displayImage(mainImg, holder.coverImage);
                } else {
                    JDImageUtils.displayImage(products.get(0).imgUrl, holder.coverImage);
                }
                holder.onePicStub.setVisibility(View.VISIBLE);
            } else {
                // The first single-cover binding on this holder inflates the stub, wires the tap
                // listener and sets the size once.
                View mView = holder.onePicStub.inflate();
                holder.onePicStub.setVisibility(View.VISIBLE);

                //单张图展示
                holder.coverImage = (ImageView) mView.findViewById(R.id.story_cover_image_view);
                holder.coverImage.setOnClickListener(itemClickListener);
                ImageView mImageView = holder.coverImage;
                if (mImageView != null) {
                    // The cover is the full screen width minus 20 dp, at 4:3. On a 1080 px screen
                    // at density 3 it is 1020 by 765.
                    int width = DPIUtil.getWidth() - DPIUtil.dip2px(20);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width / (4d / 3)));
                    mImageView.setLayoutParams(params);
                }

                String mainImg = holder.story.mainImageUrl;
                if (!TextUtils.isEmpty(mainImg)) {
                    JDImageUtils.displayImage(mainImg, holder.coverImage);
                } else {
                    JDImageUtils.displayImage(products.get(0).imgUrl, holder.coverImage);
                }
            }
            // The single cover is re-tagged on every binding so that a tap opens the story now
            // shown.
            holder.coverImage.setTag(holder.story);
        }
    }

    /**
     * Per-row cache of views. The cover fields stay null until their ViewStub is inflated, and
     * story holds the item last bound to the row.
     */
    static class ViewHolder {
        public EllipsizeTextView bodyView;
        public View favoriteButton;
        public ImageView favoriteHeart;
        public TextView favoriteCount;
        public StoryItem story;
        public View commentButton;
        public View shareButton;
        public TextView commentCount;

        public ImageView coverImage;
        public ImageView coverOne;
        public ImageView coverTwo;
        public ImageView coverThree;

        public View coverContainer;
        public ViewStub onePicStub;
        public ViewStub manyPicStub;

        public FaceContainer faceContainer;
    }

    protected abstract void bindData(StoryItem story);

    /**
     * Divider height in dp of inserted rows; -1 keeps the layout's own.
     */
    protected int getDividerHeight() {
        return -1;
    }

    /**
     * Opens the product detail of the story's first tagged ware.
     */
    void jumpProductDetail(StoryItem item) {
        // Navigating needs an Activity context, so with any other context, or with no products,
        // nothing happens.
        if (item.products == null || !(mContext instanceof Activity)) {
            return;
        }
        for (Product product : item.products) {
            // Only the first ware-type product with a non-empty id is opened, and the loop ends
            // there.
            if (Product.PRODUCT_TYPE_WARE.equals(product.type) && !TextUtils.isEmpty(product.id)) {
                StoryNavigator.openProductDetail((Activity) mContext, product.promotiondata, product.id, "", "");
                return;
            }
        }
    }

    /**
     * Passes the adapter's source and eventId with the story id, so the detail screen is opened
     * with the list's source and event context.
     */
    protected final void openDetail(StoryItem story) {
        Intent intent = new Intent();
        intent.putExtra("list_to_detail_from_source", this.source);
        intent.putExtra("storyID", story.storyId);
        intent.putExtra("list_to_detail_event_id", eventId);
        StoryNavigator.startStoryContainer(mContext, StoryDetailFragment.class, intent);
    }

    /**
     * Listeners for this action update the item whose storyId equals "key". favoriteUser travels
     * as a Parcelable ArrayList, as the receivers read it.
     */
    protected final void broadcastItemChange(StoryItem storyItem) {
        Intent intent = new Intent("action_story_item_change");
        intent.putExtra("refresh_item", 1);
        intent.putExtra("key", storyItem.storyId);
        intent.putExtra("key1", storyItem.praiseCnt);
        intent.putExtra("key2", storyItem.isPraise);
        intent.putParcelableArrayListExtra("key3", storyItem.favoriteUser);
        intent.putExtra("key4", storyItem.bonusBeanCount);
        intent.putExtra("key5", storyItem.isBonus);
        // The intent is sent with Context.sendBroadcast, so any receiver registered for this
        // action gets it.
        mContext.sendBroadcast(intent);
    }

    /**
     * 打开发布者的个人页，并按来源上报点击埋点
     */
    static void openUserPage(StoryItemAdapter adapter, StoryItem item) {
        Intent intent = new Intent();
        intent.putExtra("encryUserId", item.encryUserId);
        intent.putExtra("personality_key_from", "pubUser");
        StoryNavigator.startStoryContainer(adapter.mContext, MyStoryFragmentGroup.class, intent);

        // The user page opens for every source. Analytics are sent only for sources 0, 2, 3 and 5,
        // and only sources 3 and 5 add eventId.
        if (adapter.source == 3) {
            JDMtaUtils.sendCommonData(adapter.mContext, "Storyid_Head", item.encryUserId, "onClick", adapter.getCurrentFragment(),
                    adapter.eventId, MyStoryFragmentGroup.class, item.encryUserId);
        } else if (adapter.source == 2) {
            JDMtaUtils.sendCommonData(adapter.mContext, "Own_Head", "", "onClick",
                    adapter.getCurrentFragment(), "", MyStoryFragmentGroup.class, "");
        } else if (adapter.source == 0) {
            JDMtaUtils.sendCommonData(adapter.mContext, "Story_Head", item.encryUserId, "onClick",
                    adapter.getCurrentFragment(), "", MyStoryFragmentGroup.class, item.encryUserId);
        } else if (adapter.source == 5) {
            JDMtaUtils.sendCommonData(adapter.mContext, "StoryCommunity_Head", item.encryUserId, "onClick",
                    adapter.getCurrentFragment(), adapter.eventId, MyStoryFragmentGroup.class.getName(), item.encryUserId, "Story_CommunityDetail", "");
        }
    }
}
