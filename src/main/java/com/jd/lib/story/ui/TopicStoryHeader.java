/*
 * Builds and fills the header shown above a topic's story list: a banner image, participant
 * counts, a prize area, the topic text, and a shop or mini-site entry. initView must run first,
 * since it inflates the layout, caches each child view in a field and adds the layout to this
 * LinearLayout. bindTopic then parses the JSON into a TopicHeaderEntity and makes visible only the
 * sections whose data is present. A single prize is shown as one card, while several are paged
 * through the carousel, and bindPrizePage fills one page with up to three of them. The winner
 * dialog and its request, and share, all work from the entity kept by bindTopic.
 */
package com.jd.lib.story.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.config.MessageCounter;
import com.jd.lib.story.entity.Product;
import com.jd.lib.story.entity.TopicHeaderEntity;
import com.jd.lib.story.entity.User;
import com.jd.lib.story.util.ImageOptionsFactory;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.ui.view.CarouselAdapter;
import com.jd.lib.story.ui.view.CarouselControl;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.List;

/**
 * None of the view fields is set until initView runs, so every other method that touches a view
 * depends on that call.
 */
public class TopicStoryHeader extends LinearLayout {
	private CarouselControl carousel;
	private SimpleDraweeView faceImage;
	private SimpleDraweeView prizeImage;
	private SimpleDraweeView shopImage;
	private TextView participantCount;
	private TextView prizeTitle;
	private TextView prizeDesp;
	private TextView prizeCount;
    TextView topicContent;
    TextView topicMore;
	private TextView shopTitle;
	private TextView jShopEntry;
	private TextView participantsText;
	private View prizeSection;
	private View prizeSingleContainer;
    private View topicContainer;
	private View shopContainer;
	private View noticeView;
    private View prizeIcon;

	/**
	 * Shared options for prize images; initView turns scaling off on them before any image is
	 * loaded.
	 */
	JDDisplayImageOptions imageOptions = JDDisplayImageOptions.createSimple();

	/**
	 * Page label passed to the share statistics call; it stays empty when the header is built
	 * through the XML constructor.
	 */
	String pageName = "";

	Context context;

	/**
	 * Replaced on every bindTopic call, even when that call returns early, so getEntity and share
	 * see the last JSON given.
	 */
	TopicHeaderEntity entity = null;

	public TopicStoryHeader(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
	}

	public TopicStoryHeader(Context context,String pageName) {
		super(context);
		this.context = context;
		this.pageName = pageName;
	}

	/**
	 * One listener instance is shared by the prize icon, the prize cards, the more link and the
	 * shop entries; as a field initializer it is built before either constructor body runs.
	 */
	OnClickListener clickListener = new TopicStoryHeaderClickListener(this);
    /**
     * Set by bindTopic and read by bindPrizePage; it stays null until a topic with a non-empty id
     * is bound.
     */
    List<Product> prizeList = null;

	public final void initView(){
		// The header starts hidden, and bindTopic changes only the visibility of its sections, so
		// showing the header itself is up to the caller.
		this.setVisibility(View.GONE);
		imageOptions.isScale(false);
		
		View view = LayoutInflater.from(context).inflate(R.layout.lib_story_topic_header_show, null);
        prizeIcon = view.findViewById(R.id.img_topic_prize_icon);
        prizeIcon.setOnClickListener(clickListener);
        View v = prizeIcon;
        // CycleInterpolator(5) swings the 20-pixel x offset back and forth five times within the
        // 600 ms duration.
        TranslateAnimation animation = new TranslateAnimation(v.getWidth(),v.getWidth()+20,v.getHeight(),v.getHeight());
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(600);
        v.startAnimation(animation);
		carousel = (CarouselControl) view.findViewById(R.id.story_topic_detail_prize_carousel);
		faceImage = (SimpleDraweeView) view.findViewById(R.id.img_topic_face);
		// The banner spans the full screen width at a 2.4:1 ratio, and its container is given the
		// same height.
		RelativeLayout.LayoutParams faceLP = new RelativeLayout.LayoutParams(DPIUtil.getWidth(),getFaceHeight());
		faceImage.setLayoutParams(faceLP);
		view.findViewById(R.id.img_topic_face_container).getLayoutParams().height = getFaceHeight();
		participantCount = (TextView) view.findViewById(R.id.lib_story_topic_list_item_count);
		prizeSection = view.findViewById(R.id.lib_story_topic_detail_prize_container);

        prizeSingleContainer = view.findViewById(R.id.story_topic_detail_prize_container);
		prizeImage = (SimpleDraweeView) view.findViewById(R.id.story_topic_detail_prize_image);
		prizeTitle = (TextView) view.findViewById(R.id.story_topic_detail_prize_title);
		prizeDesp = (TextView) view.findViewById(R.id.story_topic_detail_prize_desp);
		prizeCount = (TextView) view.findViewById(R.id.story_topic_detail_prize_count);
        topicContainer = view.findViewById(R.id.lib_story_topic_detail_topic_container);
        topicContent = (TextView) view.findViewById(R.id.tv_topic_topic_content);
        topicMore = (TextView) view.findViewById(R.id.tv_topic_topic_more);
		shopContainer = view.findViewById(R.id.lib_story_topic_detail_shop_container);
		shopImage = (SimpleDraweeView) view.findViewById(R.id.story_topic_detail_shop_image);
		shopTitle = (TextView) view.findViewById(R.id.story_topic_detail_shop_title);
		jShopEntry = (TextView) view.findViewById(R.id.story_topic_detail_jshop_container);
		participantsText = (TextView) view.findViewById(R.id.story_topic_detail_participants_container);
		noticeView = view.findViewById(R.id.topic_detetail_notice);

		// Full width, with the height wrapping the inflated content.
		LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(view, lp);
	}
	
	public final void bindTopic(JDJSONObject obj){
		// Requires initView to have run, because every view used below is one of the fields it
		// sets.
		entity = new TopicHeaderEntity(obj);

		// Without a topic id, or without a context for string lookups, nothing is filled and every
		// section keeps the visibility it had.
		if(TextUtils.isEmpty(entity.getTopicId()) || context == null){
			return;
		}

		JDImageUtils.displayImage(entity.get_banners(), faceImage);
		// The unique-visitor count is formatted into the counts string resource.
		participantCount.setText(String.format(context.getString(R.string.lib_story_topic_parti_counts), entity.getUuidUV()));

		// /奖品如果没有的话，隐藏该View
		prizeList = entity.getPrizeList();
		if(prizeList != null && prizeList.size()>0){
            prizeSection.setVisibility(View.VISIBLE);
			
			// The title view is found by searching this header, which holds the inflated layout
			// after initView; an empty title leaves the layout's own text.
			if(!TextUtils.isEmpty(entity.getPrizeTitle())){
				((TextView)findViewById(R.id.tv_topic_prize_title)).setText(entity.getPrizeTitle());
			}
            // 1显示出来
            if(entity.getWinnerListState().equals("1")) {
                prizeIcon.setVisibility(View.VISIBLE);
            }
			//如果一个奖品，就显示图片，如果多个就显示轮播
			if(prizeList.size() > 1){
				//适配屏幕宽度
				int contentWidth = (DPIUtil.getWidth() - DPIUtil.dip2px(44)) / 3;
				// Each carousel card is a third of the screen after 44 dp of margins, and the page
				// height adds 85 dp of text under the square image; on a 1080-pixel screen at
				// density 3 this gives (1080 - 132) / 3 = 316 and a height of 255 + 316 = 571
				// pixels.
				int contentHeight = DPIUtil.dip2px(85) + contentWidth;
				this.carousel.init((Activity)context,null, contentHeight, 2, null);
				
				// Rounds up to whole pages of three, so 6 prizes give 2 pages and 7 prizes give 3.
				int pageCount = prizeList.size() % 3 == 0 ? (prizeList.size() / 3) : prizeList.size() / 3 +1;		
				// The carousel is bound to carouselCallback with that page count, starting at page
				// 0.
				this.carousel.bind(carouselCallback, pageCount, 0);
				this.carousel.setVisibility(View.VISIBLE);
			}else{
				
				// Exactly one prize here, so it is shown as a single card instead of the carousel.
				Product product = prizeList.get(0);
				prizeSingleContainer.setVisibility(View.VISIBLE);
				prizeSingleContainer.setOnClickListener(clickListener);
				JDImageUtils.displayImage(product.imgUrl, prizeImage,imageOptions);
				prizeTitle.setText(product.type);
				prizeDesp.setText(product.name);
				// The count line is filled only when the product carries a quantity; otherwise the
				// layout's text stays.
				if(!TextUtils.isEmpty(product.num)){
					prizeCount.setText(String.format(context.getString(R.string.lib_story_topic_detail_prize_count), product.num));
				}				
			}
		}

        if(!TextUtils.isEmpty(entity.getContent())){
            topicContainer.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(entity.getContentTitle())){
                ((TextView)findViewById(R.id.tv_topic_topic_title)).setText(entity.getContentTitle());
            }
            topicContent.setText(entity.getContent());
            int width = DPIUtil.getWidth() - DPIUtil.dip2px(26);                    // 强制指定textview的宽度
            // Measuring with an AT_MOST width and an unspecified height lays the text out now,
            // before the header is attached, so getLineCount reflects the real wrap at the screen
            // width minus 26 dp.
            int widthMs = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            int heightMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            topicContent.measure(widthMs, heightMs);                                // 为textView设置自动测量
            int lines = topicContent.getLineCount();                    // 获取文本行数
            // Longer text is clamped to three lines and the more link is revealed; the link's
            // listener is set even when the link stays hidden.
            if(lines > 3) {
                topicContent.setMaxLines(3);                                // 设置最大显示行数
                topicMore.setVisibility(View.VISIBLE);
            }
            topicMore.setOnClickListener(clickListener);
        }

		// Registration counts are shown only for topic type "1"; registerNum must parse as a
		// decimal int, or Integer.parseInt throws NumberFormatException.
		if(TextUtils.equals("1", entity.topicType) && !TextUtils.isEmpty(entity.registerNum)){
			setParticipantCount(Integer.parseInt(entity.registerNum));
			participantsText.setVisibility(View.VISIBLE);
		}

		// A shop id takes precedence over the mini-site page URL, so at most one of the two
		// entries becomes visible.
		if(!TextUtils.isEmpty(entity.getShopId())){

			shopContainer.setVisibility(View.VISIBLE);
			shopContainer.setOnClickListener(clickListener);
			JDImageUtils.displayImage(entity.getShopLogo(), shopImage);
			shopTitle.setText(entity.getShopName());
		}else if(!TextUtils.isEmpty(entity.getjShopH5PageURL())){
			jShopEntry.setVisibility(View.VISIBLE);
			jShopEntry.setOnClickListener(clickListener);
			jShopEntry.setText(entity.getjShopH5PageTitle());
		}

	}


	/**
	 * Page source handed to the carousel in bindTopic; it is created once per header and holds a
	 * reference to it.
	 */
	private CarouselAdapter.DataSource carouselCallback = new TopicStoryHeaderItemListener(this);

	/**
	 * Banner height from screen width, e.g. 1080 / 2.4 = 450 pixels, with the int cast dropping
	 * any fraction.
	 */
	private static int  getFaceHeight(){
		return (int)(DPIUtil.getWidth()/2.4);
	}

	/**
	 * Does nothing before a topic is bound or when registerNum is empty; otherwise it adds one,
	 * redraws the count and stores the new value back, so repeated calls keep counting up, e.g.
	 * "41" becomes 42 and then 43.
	 */
	public final void incrementRegisterCount(){
		if(entity != null){
			if(!TextUtils.isEmpty(entity.registerNum)){
				int count = Integer.parseInt(entity.registerNum)+1;
				setParticipantCount(count);
				entity.registerNum = String.valueOf(count);

			}
		}
	}

	/**
	 * Shows the exact count up to 99999 and a fixed capped text above that, restyling part of the
	 * string with topic_participant_count_style.
	 */
	private void setParticipantCount(int registerCount){
		SpannableString spann = null;
		// 参与人数超过5位数时显示上限文案，否则显示具体数字
		if (registerCount > 99999) {
			// This plain text is replaced by the spanned version at the end of the method.
			participantsText.setText(R.string.lib_story_topic_detail_participants_max);
			spann = new SpannableString(getResources().getString(R.string.lib_story_topic_detail_participants_max));
			spann.setSpan(new TextAppearanceSpan(getContext(), R.style.topic_participant_count_style), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spann = new SpannableString(String.format(getResources().getString(R.string.lib_story_topic_detail_participants), String.valueOf(registerCount)));
			// The styled range starts at offset 2 and covers one character per digit, so a count
			// of 1234 styles offsets 2 through 5.
			spann.setSpan(new TextAppearanceSpan(getContext(), R.style.topic_participant_count_style), 2, 2 + String.valueOf(registerCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		participantsText.setText(spann, TextView.BufferType.SPANNABLE);
	}

	
	public final TopicHeaderEntity getEntity(){
		return entity;
	}
	
	/**
	 * Holds one winner row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	private static final class PrizeUserHolder{
		public ImageView icon;
		public TextView name;
		public TextView prizeCount;
	}
	
	public final void showNotice(){
		if(noticeView != null){
			noticeView.setVisibility(View.VISIBLE);
		}
	}

	// 填充轮播中的一页奖品，每页最多三个
	void bindPrizePage(View page, int pageIndex){
		// Ignores pages that are not view groups, and calls made before a prize list is bound.
		if(!(page instanceof ViewGroup) || prizeList == null){
			return;
		}
		int size = prizeList.size();
		// Page n covers prizes 3n, 3n+1 and 3n+2, so with 7 prizes page 2 fills only its first
		// slot; the first slot has no left margin and the other two have 12 dp.
		bindPrizeSlot(page, pageIndex * 3, size, R.id.story_topic_detail_prize_container_1, R.id.story_topic_detail_prize_image_1,
				R.id.story_topic_detail_prize_count_1, R.id.story_topic_detail_prize_title_1, R.id.story_topic_detail_prize_desp_1, 0);
		bindPrizeSlot(page, pageIndex * 3 + 1, size, R.id.story_topic_detail_prize_container_2, R.id.story_topic_detail_prize_image_2,
				R.id.story_topic_detail_prize_count_2, R.id.story_topic_detail_prize_title_2, R.id.story_topic_detail_prize_desp_2, 12);
		bindPrizeSlot(page, pageIndex * 3 + 2, size, R.id.story_topic_detail_prize_container_3, R.id.story_topic_detail_prize_image_3,
				R.id.story_topic_detail_prize_count_3, R.id.story_topic_detail_prize_title_3, R.id.story_topic_detail_prize_desp_3, 12);
	}

	private void bindPrizeSlot(View page, int index, int size, int containerId, int imageId, int countId, int titleId, int despId, int marginLeftDip){
		// Slots past the end of the list are left untouched and keep whatever state the layout
		// gives them.
		if(index >= size){
			return;
		}
		Product product = (Product) entity.getPrizeList().get(index);
		View container = page.findViewById(containerId);
		// The product id is stored as the card's tag, and setupPrizeItem attaches the shared click
		// listener to the same card.
		container.setTag(product.id);
		SimpleDraweeView image = (SimpleDraweeView) page.findViewById(imageId);
		setupPrizeItem(container, image, marginLeftDip);
		JDImageUtils.displayImage(product.imgUrl, image, imageOptions);
		if(!TextUtils.isEmpty(product.num)){
			TextView count = (TextView) page.findViewById(countId);
			count.setText(String.format(context.getString(R.string.lib_story_topic_detail_prize_count), product.num));
			count.setVisibility(View.VISIBLE);
		}
		((TextView) page.findViewById(titleId)).setText(product.type);
		((TextView) page.findViewById(despId)).setText(product.name);
	}

	// 弹出获奖用户列表对话框
	void showPrizeUserDialog(PrizeUserAdapter adapter){
		// The context must be a BaseActivity, and the dialog is shown only while that activity is
		// not finishing; the close button gets a listener holding this header and the dialog.
		JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle8(context,
				context.getString(R.string.lib_story_topic_detail_prize_dialog_title), adapter,
				context.getString(R.string.lib_story_close));
		dialog.setCanceledOnTouchOutside(true);
		dialog.posButton.setOnClickListener(new TopicStoryHeaderDialogDismissListener(this, dialog));
		if(!((BaseActivity) context).isFinishing()){
			dialog.show();
		}
	}

	// 请求获奖用户列表
	void loadPrizeUsers(String id){
		// The winner-list request for the given id is queued on the host's asynchronous pool, so
		// the context must be a StoryActivityHost; the response goes to a listener that holds this
		// header.
		HttpSetting request = StoryRequests.getActivityWinnerList(id);
		request.setListener(new TopicStoryHeaderPrizeListener(this));
		((StoryActivityHost) context).getStoryHttpGroupaAsynPool().add(request);
	}

	/**
	 * List adapter for the winner dialog, with one row per User showing a name, a face image and a
	 * prize badge.
	 */
	static final class PrizeUserAdapter extends BaseListAdapter<User>{

		JDDisplayImageOptions faceOptions 		= ImageOptionsFactory.createImageOptions(R.drawable.lib_story_icon_face_default);
		
		public PrizeUserAdapter(Context context){
			super(context);
			// Winner face images are kept out of both the memory cache and the disk cache.
			faceOptions.cacheInMemory(false);
			faceOptions.cacheOnDisk(false);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then recycled, with their child views read back from the
			// holder in the tag.
			if(convertView == null){
				PrizeUserHolder holder = new PrizeUserHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.lib_story_prize_user_list_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
                convertView.setBackgroundResource(R.color.lib_story_tab_bottom_pressed);
                convertView.setMinimumHeight(DPIUtil.dip2px(65));
				holder.icon = (ImageView) convertView.findViewById(R.id.im_face);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.prizeCount = (TextView) convertView.findViewById(R.id.tv_prize_count);
				convertView.setTag(holder);
			}
			// A null user leaves the row exactly as it was inflated or recycled.
			User user = this.mContent.get(position);
			if(user != null){
				PrizeUserHolder holder = (PrizeUserHolder) convertView.getTag();
				holder.name.setText(user.name);
				// Resetting to the default face first stops a recycled row from showing the
				// previous user's picture while the new one loads.
				holder.icon.setImageResource(R.drawable.lib_story_icon_face_default);
                int res = R.drawable.number;
                // The prize type is matched against three localized strings to pick a badge
                // drawable, and any other type falls back to the plain badge.
                if(user.prizeType.equals(mContext.getString(R.string.lib_story_topic_detail_prize_one))){
                    res = R.drawable.number1;
                } else if(user.prizeType.equals(mContext.getString(R.string.lib_story_topic_detail_prize_two))){
                    res = R.drawable.number2;
				} else if(user.prizeType.equals(mContext.getString(R.string.lib_story_topic_detail_prize_three))){
                    res = R.drawable.number3;
                }
                holder.prizeCount.setBackgroundResource(res);
				holder.prizeCount.setText(user.prizeType);
				JDImageUtils.displayImage(user.faceUrl,holder.icon,faceOptions, false);
			}
			return convertView;
		}

	}

	/**
	 * Sizes one prize card to a third of the screen after 44 dp of margins, gives it a square
	 * image of the same side that is cropped to fill, and makes the card visible and clickable.
	 */
	final void setupPrizeItem(View container,SimpleDraweeView v,int marginLeftDip){

		int contentWidth = (DPIUtil.getWidth() - DPIUtil.dip2px(44)) / 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DPIUtil.dip2px(marginLeftDip), 0, 0, 0);
		
		container.setBackgroundResource(R.drawable.lib_story_shape_border_e0e0e0);
		container.setLayoutParams(lp);
		container.setVisibility(View.VISIBLE);
		container.setOnClickListener(clickListener);
		
		RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(contentWidth,contentWidth);
		
		v.setLayoutParams(imgLp);
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public final void share(String type){
		// Sharing needs a StoryActivityHost context, because the statistics call reads its root
		// fragment.
		if(context == null || !(context instanceof StoryActivityHost) || entity == null){
			return;
		}
		
		// The share link is the configured base URL with the topic id and oType added as query
		// parameters.
		String shareUrl = MessageCounter.getShareUrl() +"?topicId=" + entity.getTopicId()+"&oType="+entity.getoType();

		StoryUtils.share(context, entity.getTitle(), entity.getContent(), type, shareUrl);
		
		// Reports the share click with the host's current fragment and this header's pageName.
		JDMtaUtils.sendCommonData(context, "Storyid_ActivityShare", shareUrl, "onClick", ((StoryActivityHost)context).getRootFragment().getCurrentFragment(), this.pageName, "", "", "Story_ActivityDetailList", "");
	}
}
