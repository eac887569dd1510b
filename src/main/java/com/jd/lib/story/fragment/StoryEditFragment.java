/*
 * Lets the user compose a story with up to 500 characters of text, local images each with its own
 * caption and one marked as main image, linked products and an optional circle, then publishes it.
 * Images live in entities and are drawn as ListView rows by ListGridAdapter, which calls back into
 * getListItemView; products live in productsEntities in a horizontal strip in the footer.
 * Publishing runs PublishClickListener, then uploadAllImages with UploadQueueListener one image at
 * a time, then buildJsonArray and publishStory, whose reply parseResponse turns into EditHandler
 * messages or a login retry. One draft is kept in StoryEditTable under STORY_EDIT_ID, offered when
 * the view is created and saved or deleted through the dialog shown on leaving.
 */
package com.jd.lib.story.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.adapter.GridAdapter;
import com.jd.lib.story.adapter.ListGridAdapter;
import com.jd.lib.story.adapter.ListItemViewProvider;
import com.jd.lib.story.adapter.SelectedImageAdapter;
import com.jd.lib.story.entity.CircleEntity;
import com.jd.lib.story.entity.ImgBaseEntity;
import com.jd.lib.story.ui.HorizontalListView;
import com.jd.lib.story.util.BaseHolder;
import com.jd.lib.story.util.BitmapUtils;
import com.jd.lib.story.util.JsonFields;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.BaseApplication;
import com.jingdong.common.database.table.StoryEditTable;
import com.jingdong.common.deeplinkhelper.DeepLinkCommonHelper;
import com.jingdong.common.entity.StoryEditEntity;
import com.jingdong.common.secure.Base64;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.widget.ToastUtils;
import com.jingdong.common.widget.photo.AlbumListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故事编辑页面
 */
public class StoryEditFragment extends StoryBaseFragment implements ListItemViewProvider, GridAdapter.OnItemClickListener{

// 可选图片数量上限
	public static final int MAX_IMG_NUM = 20;
	/**
	 * Product selection limit that AddProductsClickListener hands to ImgSelectFragment.
	 */
	public static final int MAX_PRODUCT_NUM = 10;
	/**
	 * Key of the one stored draft: each save overwrites it, and leaving without content or giving
	 * up deletes it; GiveupClickListener uses the same value as a literal.
	 */
	private static final String STORY_EDIT_ID = "000001";
	/**
	 * The retry limit is written as the literal 2 in UploadQueueListener and
	 * UploadResponseRunnable, so a change here must be made there as well.
	 */
	private static final int IMAGE_UPLOAD_MAX_RETRY_TIMES = 2;

	private final static String TAG = "StoryEditFragment";
	/**
	 * One options object shared by all rows; getListItemView sets its inSampleSize before each
	 * local image load, so the value from the row bound last is the one in effect.
	 */
	private JDDisplayImageOptions jdDisplayImageOptions = JDDisplayImageOptions.createSimple().considerExifParams(
			true);
	private InputMethodManager imm;
	private static final int MESSAGE_SUCCESS = 1;
	/**
	 * Picked images in display order; a row's position in mAdapter is its index here, and
	 * mainImgIndex points into it. The same list object is given to ListGridAdapter, and onDestroy
	 * sets the field to null.
	 */
	ArrayList<ImgBaseEntity> entities = new ArrayList<ImgBaseEntity>();
	/**
	 * Linked products shown in the footer strip; buildJsonArray appends them after the uploaded
	 * images.
	 */
	ArrayList<ImgBaseEntity> productsEntities = new ArrayList<ImgBaseEntity>();
	/**
	 * Prefixes of the link string that publishStory builds; the cases are traced there.
	 */
	private static final String PUBLISHFROMTOPIC = "topic;";
	private static final String PUBLISHFROMCIRCLE = "circle;";
	private static final int MESSAGE_END = 0;
	private static final int GRID_COLUMN = 1;
	/**
	 * Copied from the fromWhere extra in onActivityCreated, 0 when there is none. Value 2 makes
	 * publishStory link the topic in the key extra and makes EditHandler open MyStoryFragmentGroup
	 * after success.
	 */
	int mWhere = 0;
	/**
	 * Set by PublishClickListener before any network work so repeated taps are ignored;
	 * PublishHttpListener, PublishUploadListener.onFailed and an exception while starting uploads
	 * clear it.
	 */
	boolean isPublishing = false;
	private static final int MAX_CONTENT_COUNT = 500;// 最大文字输入量
	/**
	 * Story text restored from saved state in onCreate and put into mContentView by
	 * initHeaderView.
	 */
	private String mContent;
	/**
	 * Host activity, assigned in onViewCreated and null before that; EditHandler, the dialog
	 * listeners and both HTTP pools reach the host through it.
	 */
	StoryActivityHost editStoryActivity;
	ListView mListView;
	ListGridAdapter mAdapter;
	private LayoutInflater mInflater;
	EditText mContentView;
	TextView mNumView;
	private View mAddPicturesBt, mAddProductsBt;
	private HorizontalListView productListView;
	 
	private SelectedImageAdapter mSelectedAdapter;
	TextView circleTitle;
	CheckedTextView checkedTextView;
	GridView circleGridView;
	View mProductLL;
	View mRightArrow;
	private View mCircleLL;
	View mDownArrow;

	/**
	 * Grid row of the chosen circle, or -1 for none; CircleGridAdapter draws the check mark on
	 * this row and CircleItemClickListener toggles it.
	 */
	int checkedCircleIndex = -1;
	/**
	 * Id of the chosen circle, from the launch intent or a grid tap; an empty value means
	 * publishStory adds no circle link.
	 */
	String checkedCircleId = "";
	/**
	 * Index into entities of the main image. getListItemView copies it into each bound entity's
	 * isMainImg, and the draft stores it in the relatedCircleId field.
	 */
	int mainImgIndex = 0;
	/**
	 * URL of the main image, kept by getFromLocal across the album picker so onActivityResult can
	 * find that image's new index; a match clears it, and while it is not empty getListItemView
	 * leaves an out-of-range mainImgIndex alone.
	 */
	private String mainImageUrl = "";

	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new EditHandler(this);
	private View.OnClickListener mPublishLintener ;
	
	private View.OnClickListener mAddProductsLintener;

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	/**
	 * Field initializers such as mClickListener and mHandler run before this body; the listeners
	 * made here are attached to views only later, in onViewCreated.
	 */
	public StoryEditFragment() {
		super();
		mPublishLintener = new PublishClickListener(this);
		mAddProductsLintener= new AddProductsClickListener(this);
		onCheckedChangeListener = new MainImageCheckedListener(this);
	}

	/**
	 * Shared by the add-picture button, the down arrow, the circle row and checkedTextView;
	 * ActionClickListener tells them apart by view id.
	 */
	private View.OnClickListener mClickListener = new ActionClickListener(this);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Restores text and images from the key1 and key5 entries written by onSaveInstanceState;
		// products, circle and main image are not restored.
		if (bundle != null) {
			mContent = bundle.getString("key1");
			parse(bundle.getStringArrayList("key5"));
		}
		// Pan mode moves the window instead of resizing it when the keyboard opens.
		this.getActivity().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		JDMtaUtils.sendPagePv(getActivity(), getCurrentFragment(), "", "Story_TellStoryEdit", "");

	}

	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Without an activity or intent, mWhere stays 0.
		if (getActivity() != null && getActivity().getIntent() != null) {
			mWhere = getActivity().getIntent().getIntExtra("fromWhere", 0);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = 
				inflater.inflate(R.layout.lib_story_fragment_listview, null, false);
		
		// The draft question is asked here, before onViewCreated binds the views; its buttons act
		// only on a later tap, by which time mContentView and the adapters exist.
		if(isSavedEditInfo()){
			showSaveHintDialog();
		}
		return view;
	}
	
    /**
     * Uses imm, which onCreate sets, so it must not run before onCreate.
     */
    final void hideSoftKeyboard(View view){
        	// 隐藏软键盘
        	imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The host must implement StoryActivityHost, or this cast throws ClassCastException.
		editStoryActivity = (StoryActivityHost) getActivity();
		if (entities == null) {
			entities = new ArrayList<ImgBaseEntity>();
		}
		// The adapter works on the entities list object itself, so each change to entities must be
		// followed by notifyDataSetChanged, usually through imgCountChanged.
		mAdapter = new ListGridAdapter(editStoryActivity.getThisActivity(), entities, this);
		
	
		mAdapter.setColumns(GRID_COLUMN);
		mAdapter.setOnItemClickListener(this);

		mInflater = LayoutInflater.from(editStoryActivity.getThisActivity());
		
		mListView = (ListView) view.findViewById(R.id.listView);

		// 添加HeaderView
		View headerView = mInflater.inflate(R.layout.lib_story_fragment_edit_header, null, false);
		// Header (story text) and footer (products and circle) are added before setAdapter, which
		// older ListView versions require.
		mListView.addHeaderView(headerView);
		mListView.setHeaderDividersEnabled(false);
		 
		// 添加footerView
		 View footerView =
		 		mInflater.inflate(R.layout.lib_story_fragment_add_img_item,null, false);//添加图片
		 mListView.addFooterView(footerView);
		 mListView.setFooterDividersEnabled(false);
		 
		 mListView.setAdapter(mAdapter);
		 mListView.setOnTouchListener(new HideKeyboardTouchListener(this));
		 mAdapter.setContents(entities);
		 

		// initHeaderView binds mContentView, which isShowDialog, publishing and the draft code
		// read, so it must run before any of them.
		initHeaderView(headerView);
		initFooterView(footerView);
		initTopBar(view, getString(R.string.lib_story_edit_story));
		initRightBtn(view, getString(R.string.lib_story_publish), mPublishLintener);
	 
		mAddProductsBt = view
				.findViewById(R.id.lib_story_add_products);
		mAddProductsBt.setOnClickListener(mAddProductsLintener);
		 
		mAddPicturesBt = view.findViewById(R.id.lib_story_add_picture);
		mAddPicturesBt.setOnClickListener(mClickListener);
		 
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

	}  

	@Override
	public void onResume() {
		super.onResume();

		// Redraws the image rows whenever the fragment resumes.
		loadDate();
	}

	private void parse(ArrayList<String> arrayList) {

		// Each string is one entity serialised with toJson; parsed entities are appended to
		// entities, not swapped in.
		if (arrayList != null) {
			for (String string : arrayList) {
				ImgBaseEntity baseEntity = new ImgBaseEntity();
				baseEntity.parse(string);
				entities.add(baseEntity);
			}
		}
	}

	 
	
	
	private void loadDate() {

		 
		mAdapter.notifyDataSetChanged();

	}

	
	
	/**
	 * 发布故事
	 */
	final void publishStory(String story, JSONArray jsonarray) {
		// Skipped when detached, since the topic id is read from the activity's intent.
		if (getActivity() == null)
			return;
		// Link cases: mWhere 2 with topic T and circle C gives topic;T,circle;C, and without a
		// circle topic;T; any other mWhere gives circle;C, or an empty string when no circle is
		// chosen.
		String tolinkToWhere="";
		if(mWhere == 2)
		{
			if(TextUtils.isEmpty(checkedCircleId))
			{
				tolinkToWhere=PUBLISHFROMTOPIC+getActivity().getIntent().getStringExtra("key");
			}else
			{
				tolinkToWhere=PUBLISHFROMTOPIC+getActivity().getIntent().getStringExtra("key")+","+
								PUBLISHFROMCIRCLE+checkedCircleId;
			}
			
			
		}else
		{
			if(TextUtils.isEmpty(checkedCircleId))
			{
				tolinkToWhere ="";
			}else
			{
				tolinkToWhere=PUBLISHFROMCIRCLE+checkedCircleId;
			}
			
		}
		HttpGroup.HttpSetting setting = StoryRequests.pubStory(story, jsonarray,tolinkToWhere);

		setting.setNotifyUser(true);
		// The listener keeps the text and array so that a login demand can resend the same payload
		// without building it again.
		setting.setListener(new PublishHttpListener(this, story,jsonarray));
		editStoryActivity.getStoryHttpGroupaAsynPool().add(setting);

	}

	/**
	 * No response is a failure; code 0 with storyCode 0 is success with successInfo or a default
	 * text; storyCode 2 or code 3 asks for login and then publishes again; any other code fails
	 * with errInfo or a default text. A response without JSON posts nothing.
	 */
	final void parseResponse(HttpGroup.HttpResponse response,String story,JSONArray jsonarray) {
		Log.i(TAG, "httpResponse------------------->" + response);
		if (response == null) {
			// Results go through mHandler so that EditHandler does the UI work on its looper
			// thread.
			mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_END, "发布失败！"));

		} else {
			JSONObjectProxy json = response.getJSONObject();
			Log.i(TAG, "json------------------->" + json);
			String code;
			if (json != null) {
				code = JsonFields.getString(json, "code");
				if (code.equals("0")) {
					String storyCode = JsonFields.getString(json,// 返回码
							"storyCode");

					if (storyCode.equals("0")) {
						String successInfo = JsonFields.getString(json, "successInfo");
						String errMSg = "发布成功！";

						if (TextUtils.isEmpty(successInfo)) {

						} else {
							errMSg = successInfo;
						}
						mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SUCCESS, errMSg));
					} else if (storyCode.equals("2")) { 
						tologin(story,jsonarray);
					} else {
						String informationMsg = JsonFields.getString(json, "errInfo");
						String errMSg = "发布失败！";

						if (TextUtils.isEmpty(informationMsg)) {

						} else {
							errMSg = informationMsg;
						}
						Log.i(TAG, "errInfo------------->" + errMSg);
						mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_END, errMSg));
					}
				} else if (code.equals("3")) {
					tologin(story,jsonarray);
				} else {
					String informationMsg = JsonFields.getString(json, "errInfo");
					String errMSg = "发布失败！";

					if (TextUtils.isEmpty(informationMsg)) {

					} else {
						errMSg = informationMsg;
					}
					Log.i(TAG, "errInfo------------->" + errMSg);
					mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_END, errMSg));
				}
			}
		}

	}
	
	 
	/**
	 * After login, LoginRetryRunnable publishes the same story again; the second action,
	 * EmptyRunnable, does nothing.
	 */
	private void tologin(String story,JSONArray jsonarray) {
		LoginRetryRunnable r1 = new LoginRetryRunnable(this, story, jsonarray);
		EmptyRunnable r2 = new EmptyRunnable(this);
		editStoryActivity.startLogin(r1, r2);
	} 
	
	/**
	 * Appends one JSON object per entity with a non-empty imgURL, uploaded images first in list
	 * order and then products; captions go only with entries whose wareId is empty. Example: two
	 * uploaded images and one product give three objects and a return of 3, while a null list
	 * gives only the products.
	 */
	final int buildJsonArray(JSONArray jsonarray, ArrayList<ImgBaseEntity> list) {
		int realImgCount = 0;
		ArrayList<ImgBaseEntity> prolist = new ArrayList<ImgBaseEntity>();
		if((list!=null)&&(list.size()>0)){
			prolist.addAll(list);
		}
		
		prolist.addAll(productsEntities);  
		
		for(ImgBaseEntity itemEntity : prolist){
			if (!TextUtils.isEmpty(itemEntity.imgURL)) {
				JSONObject jsonObject = new JSONObject();
				try {
                    if (itemEntity.wareId.equals("")) {
                        jsonObject.put("imgText", itemEntity.imgText);   
                    }
                    realImgCount++;
                    jsonObject.put("wareId", itemEntity.wareId);
                    jsonObject.put("isMainImg", itemEntity.isMainImg + "");
					jsonObject.put("imgURL", itemEntity.imgURL);
					jsonarray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return realImgCount;

	}

	@Override
	public View getListItemView(int position, View convertView, ViewGroup parent, Context mActivity, ArrayList listDatas) {

		ViewHolder holder = null;
		// Views are built once per recycled row; listeners attached here stay with the view and
		// find their current data through tags.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.lib_story_fragment_edit_item, null, false);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.edit_selectedImg);
			
			// The picture spans the screen width less 20 dp at a 16:9 ratio; for example on a 1080
			// px wide screen where 20 dp is 60 px it is 1020 by 573 px.
			int pictureWidth = DPIUtil.getWidth() - DPIUtil.dip2px(20);
			int pictureHeight = pictureWidth * 9 / 16;
			RelativeLayout.LayoutParams params=
					new RelativeLayout.LayoutParams(pictureWidth, pictureHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			holder.selectImg.setLayoutParams(params);
			holder.isMainImgCB = (CheckBox) convertView.findViewById(R.id.main_img_checkbox);
			holder.countText = (TextView) convertView.findViewById(R.id.selectedImgCanInputNum);
			holder.imgText = (EditText) convertView.findViewById(R.id.selectedImgText);
			// One watcher per row view; it writes into whichever entity the caption field's tag
			// holds, and each bind replaces that tag.
			holder.imgText.addTextChangedListener(new MyTextWatcher(holder));
			holder.imgText.setOnTouchListener(new ImageTextTouchListener(this));
			// All rows share one listener; the box's tag, set on every bind, tells it the row
			// position.
			holder.isMainImgCB.setOnCheckedChangeListener(this.onCheckedChangeListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		ImageView selectImg = holder.selectImg; 

		// Binds only when the position has data; otherwise the recycled view is returned as it is.
		if ((mAdapter != null) && (mAdapter.getDataSize() > position) && (mAdapter.getContentItem(position) != null)) {
			ImgBaseEntity datas = (ImgBaseEntity) mAdapter.getContentItem(position);
			holder.obj = datas;
			// The tag must change before setText, because setText fires MyTextWatcher, which
			// writes the text into the tagged entity; in the other order the previous entity would
			// receive this row's caption.
			holder.imgText.setTag(datas);
			holder.imgText.setText(datas.imgText);//走单项绑定
			// Clears the bitmap left from the recycled row before the new image loads.
			holder.selectImg.setImageBitmap(null);

			holder.selectImg.setVisibility(View.VISIBLE);

			// Only entries with an empty wareId, the picked local images, are loaded here.
			if (datas.wareId != null && datas.wareId.equals("")) {
				JDImageUtils.displayImage(datas.imgURL, selectImg);

				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;		
				int insampleSize =BitmapUtils.computeSampleSize(opt, 1080, 1080);

				
				jdDisplayImageOptions.inSampleSize(insampleSize);
				JDImageUtils.displayImage("file://" + datas.imgURL, selectImg, jdDisplayImageOptions);
			}

			holder.isMainImgCB.setTag(position);
			// 如果删掉mainImgIndex的图，默认重置mainImgIndex=0,但是保存的时候，mainImgIndex是最新的
			if (mainImgIndex >= mAdapter.getDataSize() && TextUtils.isEmpty(mainImageUrl)) {
				// Example: with three images and mainImgIndex 2, removing one leaves a size of 2,
				// so the index becomes 0 unless mainImageUrl is still set.
				mainImgIndex = 0;
			}
			// setChecked runs only when the state differs. When it does fire
			// MainImageCheckedListener, the row checked here already equals mainImgIndex and the
			// row unchecked here differs from it, so the listener changes nothing.
			if (position == mainImgIndex) {
				if (!holder.isMainImgCB.isChecked()) { 
					holder.isMainImgCB.setChecked(true);
				}
				// isMainImg is written only for rows being bound; getFromLocal reads this flag to
				// find the main image.
				datas.isMainImg = true;
			} else {
				if (holder.isMainImgCB.isChecked()) {
					holder.isMainImgCB.setChecked(false);
				}
				datas.isMainImg = false;
			}

		}

		return convertView;
	}

	/**
	 * Launches with fromWhere 0 and an empty topic id.
	 */
	public static void goActive(Activity activity) {
		goActive(activity, 0, "");
	}

	public static void goActive(Activity activity, int fromWhere, String topicId) {
		// Activities that are not a StoryActivityHost are ignored; the host runs
		// LaunchEditRunnable after its login check, with no second action.
		if (activity instanceof StoryActivityHost) {
			StoryActivityHost story = (StoryActivityHost) activity;
			Runnable action = new LaunchEditRunnable(topicId, fromWhere, story);
			story.startForCheckLogin(action, null);
		}

	}

	/**
	 * Like goActive but starts for requestCode; topicName travels as nickName, so with both set
	 * the editor opens with that id shown as the chosen circle.
	 */
	public static void goActiveForResult(Activity activity, int fromWhere, String topicId, String topicName,
			int requestCode) {
		if (activity instanceof StoryActivityHost) {
			StoryActivityHost story = (StoryActivityHost) activity;
			Runnable action = new LaunchEditForResultRunnable(topicId, topicName, fromWhere, story,
					requestCode);
			story.startForCheckLogin(action, null);
		}

	}

	private void initHeaderView(View headerView) {
		mContentView = (EditText) headerView.findViewById(R.id.edit_story_content);
		// mContent is set before ContentWatcher is added, so restored text does not pass through
		// the watcher and mNumView is not updated for it until the next edit.
		if (!TextUtils.isEmpty(mContent)) {
			mContentView.setText(mContent);
		}
		mNumView = (TextView) headerView.findViewById(R.id.canInputNum);

		mContentView.addTextChangedListener(new ContentWatcher(this));
	}

	private void initFooterView(View footerView) {
		// The circle area either shows the circle given by the launch intent or loads the user's
		// circles from the network.
		mProductLL = footerView.findViewById(R.id.lib_story_edit_ll_relatived_products);
		productListView = (HorizontalListView) footerView.findViewById(R.id.edit_linked_products_listview);
		mSelectedAdapter = new SelectedImageAdapter(getActivity(), productsEntities, true,
				new ProductDeleteListener(this));
		productListView.setAdapter(mSelectedAdapter);
		if (productsEntities.size() > 0) {
			// Scrolls the strip to the last product, for example index 2 for three products.
			productListView.setSelection(productsEntities.size() - 1);
		}
		 

		mCircleLL = footerView.findViewById(R.id.lib_story_edit_ll_relatived_circle);
		checkedTextView = (CheckedTextView)footerView.findViewById(R.id.selected_circle_name);
		mRightArrow = footerView.findViewById(R.id.edit_arrow);
		mDownArrow = footerView.findViewById(R.id.edit_arrow_down);
		// The down arrow and the circle row share mClickListener with the add-picture button.
		mDownArrow.setOnClickListener(mClickListener);
		circleTitle = (TextView) footerView.findViewById(R.id.circle_title);
		mCircleLL.setOnClickListener(mClickListener);
		
		circleGridView = (GridView) footerView.findViewById(R.id.edit_linked_circle_gridview);
		circleGridView.setOnTouchListener(new CircleGridTouchListener(this));

		if(getActivity().getIntent()==null)
		{
			// checkedTextView gets the toggle listener only on the paths that load circles; a
			// circle from the intent is shown without it.
			checkedTextView.setOnClickListener(mClickListener);
		    loadUserCircleData();
		}else
		{
			Intent intent = getActivity().getIntent();
			String name = intent.getStringExtra("nickName");
			String circleId = intent.getStringExtra("key");
			// "key" is the chosen circle only with its name; alone it is the theme or topic id.
			if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(circleId))
			{
				// The circle from the launch intent is shown as chosen, and no circle list is
				// requested.
				checkedCircleId = circleId;
				checkedTextView.setText(getActivity().getIntent().getStringExtra("nickName"));
				checkedTextView.setVisibility(View.VISIBLE);
			}else
			{
				checkedTextView.setOnClickListener(mClickListener);
			    loadUserCircleData();
			}
		}
	}
	   
    /**
     * For a fold it first plays a 0 to 0 degree rotation lasting duration ms; in both cases
     * ArrowRotateRunnable sets the final angle 90 ms later, 180 for up and 0 for down, so duration
     * affects only that first animation.
     */
    final void objectAnimationRotate(View v, long duration,boolean isup) {
    	
    	if(!isup){
			   RotateAnimation rotateAnimation =     
			              new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f,    
			                      Animation.RELATIVE_TO_SELF, 0.5f);    
			             rotateAnimation.setDuration(duration);    
			          
			             v.startAnimation(rotateAnimation); 
	   }
       
       v.postDelayed(new ArrowRotateRunnable(this, isup, v), 90);   
    }

	final void getFromLocal() {

		// Opens the album with the current image paths preselected and a limit of MAX_IMG_NUM, for
		// request code 4; the main image's URL is recorded first so the new order can keep it as
		// main.
		Intent intent = new Intent(getActivity(), AlbumListActivity.class);
		intent.putExtra("maxCount", MAX_IMG_NUM);
		ArrayList<String> selectedProperty = new ArrayList<String>();
		for (ImgBaseEntity imgBaseEntity : entities) {
			if (imgBaseEntity.isMainImg) {
				mainImageUrl = imgBaseEntity.imgURL;
			}
			selectedProperty.add(imgBaseEntity.imgURL);
		}
		intent.putStringArrayListExtra("photos", selectedProperty);
		intent.putExtra("source_to_album", 1);

		getActivity().startActivityForResult(intent, 4);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: 7462 products, 4 album, 7466 deletions from the image viewer,
		// 7470 the circle list screen.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 7462) {
				ArrayList<String> buffer = data.getStringArrayListExtra("key5");
				// The returned list replaces the previous products entirely.
				productsEntities.clear();
				for (String obj : buffer) {
					ImgBaseEntity entity = new ImgBaseEntity();
					entity.parse(obj);
					productsEntities.add(entity);

				}
				 
				imgCountChanged();

				// Scrolls to the last list item, the footer with the product strip.
				mListView.smoothScrollToPosition(mListView.getCount() - 1);
			} else if (requestCode == 4) {
				// Rebuilds entities in the album's order, reusing an entity whose URL matches so
				// its caption stays and creating one with an empty wareId otherwise. Example: old
				// [a (main), b] and returned [c, a] give [c new, a reused] with mainImgIndex 1,
				// and b is dropped.
				ArrayList<String> buffer = data.getStringArrayListExtra("photos");
				 
				ArrayList<ImgBaseEntity> entitiesClone = new ArrayList<ImgBaseEntity>();
				for (int i = 0; i < buffer.size(); i++) {
					String obj = buffer.get(i);
					ImgBaseEntity entity = null;
					for (Iterator<ImgBaseEntity> iter = entities.iterator(); iter.hasNext();) {

						ImgBaseEntity item = iter.next();
						if (TextUtils.equals(obj, item.imgURL)) {
							if (TextUtils.equals(mainImageUrl, obj)) {
								mainImgIndex = i;
								mainImageUrl = "";
							}
							entity = item;
							entitiesClone.add(item);
							// remove is followed at once by break, so the iterator is not used
							// after the list changes.
							entities.remove(item);
							break;
						}

					}
					if (entity == null) {
						// This local is a new ImgBaseEntity; within this block it shadows the
						// adapter field of the same name.
						ImgBaseEntity mAdapter = new ImgBaseEntity();
						if (TextUtils.equals(mainImageUrl, obj)) {
							mainImgIndex = i;
							mAdapter.isMainImg = true;
							mainImageUrl = "";
						}
						mAdapter.imgURL = obj;
						mAdapter.wareId="";
						entitiesClone.add(mAdapter);
					}

				}
				entities.clear();
				entities.addAll(entitiesClone);
				// 原主图不在新选择的图片中时，默认第一张为主图
				if (!TextUtils.isEmpty(mainImageUrl)) {
					// mainImageUrl is still set here only when no returned path matched it.
					mainImgIndex = 0;
				}
				imgCountChanged();
				mListView.smoothScrollToPosition(mListView.getCount() - 1);
			}else if(requestCode ==7466){
			    ArrayList<String> listDelet = data.getStringArrayListExtra("extra_img_uri_list_delet");
			    if(listDelet!=null && listDelet.size()>0){
			        for(Iterator<ImgBaseEntity> iterator = entities.iterator();iterator.hasNext();){
			            ImgBaseEntity entity = iterator.next();
			            for(String salectedImgURL : listDelet){
			                if(salectedImgURL.contains("file://")){
			                    if(salectedImgURL.length()>7){
			                        salectedImgURL = salectedImgURL.substring(7);
			                    }
                            }
			                if(entity.imgURL.equals(salectedImgURL)){
			                    // Removing the main image sends the main index back to 0.
			                    if(entity.isMainImg){
			                        mainImgIndex = 0;
			                    }
			                    iterator.remove();
			                    break;
			                }
			            }
			        }
			        // If the main image survived, its index is found again from the isMainImg
			        // flags, since removals before it shift it. Example: [a, b, c main] at index 2
			        // with a deleted becomes [b, c] and index 1.
			        if(entities.size() > 0 && mainImgIndex!= 0){
			            for(int index =0;index<entities.size();index++){
			                ImgBaseEntity entity = entities.get(index);
			                if(entity.isMainImg){
			                    mainImgIndex = index;
			                    break;
			                }
			            }
			        }
			        imgCountChanged();
			    }
			}
			else if (requestCode == 7470) {
				// Back from the circle list screen opened by ActionClickListener: circles are
				// loaded again.
				loadUserCircleData();

			}

		}
	}
	/**
	 * Call after any change to entities or productsEntities: refreshes both adapters and shows the
	 * product section only when there are products.
	 */
	final void imgCountChanged() {
		mAdapter.notifyDataSetChanged();
		mSelectedAdapter.notifyDataSetChanged();
		if (productsEntities != null && productsEntities.size() > 0) {
			mProductLL.setVisibility(View.VISIBLE);
		} else {
			if (mProductLL.getVisibility() == View.VISIBLE) {
				mProductLL.setVisibility(View.GONE);
			}
		}
		 
		 
	}
	
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		// Back with text or images opens the leave dialog and consumes the key; otherwise the
		// draft is deleted and returning false lets the default back handling run.
		if(keyCode ==KeyEvent.KEYCODE_BACK){ 
			if(isShowDialog()){
				showHintDialog();
				return true;
			}

			StoryEditTable.delete(STORY_EDIT_ID);
		}
 
		return false;
	}

	@Override
	protected void goBack() { 
		 
		// Same rule as onKeyDown: the dialog when there is content, otherwise delete the draft and
		// leave.
		if(isShowDialog()){
			showHintDialog();
		}else{
			StoryEditTable.delete(STORY_EDIT_ID);
			super.goBack();  
		}   

	}
	private boolean isShowDialog() {
		// True when the trimmed text is not empty or at least one image is picked; products or a
		// circle alone do not count.
		boolean isShow = !TextUtils.isEmpty(mContentView.getText().toString().trim()) 
				 || ( entities !=null && entities.size()>0);
			
		return isShow;
	}
	private void showHintDialog(){
		if(getActivity()!=null){ 
			// negButton ("give up") deletes the draft and finishes; posButton ("save draft") saves
			// it and finishes. Tapping outside only closes the dialog.
			JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle6(editStoryActivity.getThisActivity(),
					"你不讲这个故事了？",
					"","放弃大作","保存草稿");
			dialog.setCanceledOnTouchOutside(true);
			dialog.negButton.setOnClickListener(new GiveupClickListener(this, dialog));
			dialog.posButton.setOnClickListener(new DiscardClickListener(this, dialog));
			dialog.show();
		}
	}
	
	private void showSaveHintDialog(){
	
		JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle6(getActivity(),
				"是否继续上次保存的草稿？",
				"","新建故事","继续编辑");
    
		// negButton ("new story") only closes the dialog and leaves the stored draft in place.
		// posButton ("continue") loads the stored draft.
		dialog.negButton.setOnClickListener(new NewEditClickListener(this, dialog));
		dialog.posButton.setOnClickListener(new ContinueEditClickListener(this, dialog));
		dialog.show();
		
	}
	
	//保存草稿
	final void saveStoryEditInfo(){

		// The main image index is stored in the relatedCircleId field, and getSavedStoryEditInfo
		// reads it back from there as a number.
		StoryEditEntity entity = new StoryEditEntity(); 
		entity.setStoryEditID(STORY_EDIT_ID);
		entity.setLastModify(new Date());
		entity.setRelatedCircleId(mainImgIndex+""); 
		if(mContentView != null && mContentView.getText()!=null ){
			entity.setContent(mContentView.getText().toString().trim());
		}
		
		ArrayList<String> imgsStr = new ArrayList<String>();
		if(entities != null){
			// Captions are Base64-encoded in place on the live entities before toJson, so after
			// this call the on-screen entities hold encoded text; DiscardClickListener finishes
			// the activity right after saving.
			for(ImgBaseEntity impEntity : entities){
				if(!TextUtils.isEmpty(impEntity.imgText)){
					 impEntity.imgText = Base64.encodeBytes(impEntity.imgText.getBytes());
				}else{
					impEntity.imgText = "";
				}
				
				imgsStr.add(impEntity.toJson());
			}
		}
		entity.setStoryImgEntities(imgsStr);
		
		ArrayList<String> productsStr = new ArrayList<String>();
		if(productsEntities != null){
			for(ImgBaseEntity prosEntity : productsEntities){
				productsStr.add(prosEntity.toJson());
			}
		}
		entity.setProductImgEntities(productsStr);
		
		// insertOrUpdate under the one fixed id replaces any earlier draft.
		StoryEditTable.insertOrUpdate(entity);

	}
	
	//获取保存的草稿
	final void getSavedStoryEditInfo(){
		// Draft items are appended to the current lists, not swapped in.
		StoryEditEntity entity = StoryEditTable.getStoryEditEntity(STORY_EDIT_ID);
		if(entity != null){
			String content = entity.getContent();
			if(!TextUtils.isEmpty(content)){
				mContentView.setText(content.trim());
			}
			
			if(!TextUtils.isEmpty(entity.getRelatedCircleId())){
				mainImgIndex = Integer.parseInt(entity.getRelatedCircleId());
			}
			
			List<String> listImgs = entity.getStoryImgEntities();
			if(listImgs!=null && listImgs.size()>0 && entities!=null){
				for(String obj : listImgs){
					if(!TextUtils.isEmpty(obj)){
						ImgBaseEntity impEntity = new ImgBaseEntity();
						impEntity.parse(obj);
						// Images need an imgURL; their captions are Base64-decoded, and a decode
						// failure keeps the encoded text.
						if(!TextUtils.isEmpty(impEntity.imgURL)){
							try {
								impEntity.imgText = new String(Base64.decode(impEntity.imgText.getBytes()));
							} catch (IOException e) { 
								e.printStackTrace();
							}
							entities.add(impEntity);
						}
					}
				}
			}
			
			List<String> listPros = entity.getProductImgEntities();
			if(listPros!=null && listPros.size()>0 && productsEntities!=null){
				for(String obj : listPros){
					if(!TextUtils.isEmpty(obj)){
						ImgBaseEntity impEntity = new ImgBaseEntity();
						impEntity.parse(obj);
						// Products need both an imgURL and a wareId.
						if(!TextUtils.isEmpty(impEntity.imgURL)&&!TextUtils.isEmpty(impEntity.wareId)){
							productsEntities.add(impEntity);
						}
					}
				}
			}
			
			imgCountChanged();
					
			
		}
	}

	private boolean isSavedEditInfo(){
		// Any exception while reading counts as no draft, so the draft question is skipped.
		boolean ret = false;
		try{
			StoryEditEntity entity = StoryEditTable.getStoryEditEntity(STORY_EDIT_ID);
			if(entity != null){
				ret = true;
			}
			
		}catch(Exception e){
			if(Log.E){
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position) {

		// The position must point into entities; taps elsewhere do nothing.
		if(entities!=null && entities.size() > position){
            ArrayList<String> selectThumbList = new ArrayList<String>();
            ArrayList<String> comment = new ArrayList<String>();
            ArrayList<Integer> errPostions = new ArrayList<Integer>();   
            for(int i = 0; i < entities.size(); i++){
                ImgBaseEntity impEntity = entities.get(i);
                String imgURL = impEntity.imgURL;
                comment .add(impEntity.imgText);
                
                selectThumbList.add("file://"+impEntity.imgURL);
                
                if(impEntity.wareId.equals("")){
                    if(!TextUtils.isEmpty(imgURL)){
                        File file = StoryUtils.getFileFromPath(BaseApplication.getInstance(), imgURL);
                        if( file==null || !file.exists()){
                      	   errPostions.add(i);           
                        }
                    }
                }
            }
            if((errPostions.size()>0)&&(errPostions.contains(position))){// 该图原文件已被删除，提示并从列表中移除原文件丢失的图片
         	   ToastUtils.shortToast(getActivity(), "本地存储设备中找不到该图片");
	               if (errPostions.size() > 0) {
	                   // Removes from the highest index down so lower indexes stay valid; for
	                   // example indexes 1 and 3 are removed as 3, then 1.
	                   for(int i = errPostions.size()-1; i >= 0 ; i --){
	                       entities.remove(entities.get(errPostions.get(i)));  
	                   }
	                    imgCountChanged();
	               }
         	   
         	   return;
            }
            Bundle  bundle = new Bundle();
            bundle.putStringArrayList("extra_img_uri_list", selectThumbList);
            bundle.putStringArrayList("image_show_comments", comment);
            bundle.putInt("extra_img_uri_list_position", position);
            // Opens the image viewer at the tapped position; deletions made there come back as
            // request code 7466.
            DeepLinkCommonHelper.startCooImageActivityForResult(this.getActivity(),bundle, 7466);
		}
	}
	
    /**
     * 保存当前fragment的状态
     * 
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the text and the image list, under key1 and key5, the keys onCreate reads
        // back.
        String content = mContentView.getText().toString();
        ArrayList<String> buffer = new ArrayList<String>();
        for (ImgBaseEntity obj : entities) {
            buffer.add(obj.toJson());
        }
        outState.putString("key1", content);
        outState.putStringArrayList("key5", buffer);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles each bitmap an entity still references, then sets entities to null.
		if(entities!=null)
		{
			for(ImgBaseEntity entity : entities){
				if(entity.refBitmap !=null){
					Bitmap bitmap = entity.refBitmap.get();
					if(bitmap!=null && !bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
			}
			
			entities = null;
		}
		
	}
	
	/**
	 * Result for one image, implemented by UploadQueueListener and called on the UI thread by the
	 * upload runnables.
	 */
	interface UploadImageListener 
	{
		void onSuccess(ImgBaseEntity imgurl);

		void onFailed(ImgBaseEntity imgurl, String errno);
	}
	/**
	 * Result for a whole batch, implemented by PublishUploadListener; onSuccess gets the uploaded
	 * copies with server URLs in order, or null when there was nothing to upload.
	 */
	interface UploadAllImagesListener 
	{
		void onSuccess(ArrayList<ImgBaseEntity> imgurls);

		void onFailed(String errno);
	}

	final void uploadAllImages(ArrayList<ImgBaseEntity> data, 
			UploadAllImagesListener finishListener) {
		// Without a finish listener nothing is uploaded.
		if (finishListener == null)
			return;
		if (data == null || data.isEmpty()) {
			finishListener.onSuccess(null);
		} else {
			LinkedList<ImgBaseEntity> imageQueue = new LinkedList<ImgBaseEntity>();
			for (ImgBaseEntity imgBaseEntity : data) {
                // Each entity is copied through toJson and parse, so writing the server URL into
                // the copy leaves the on-screen entity with its local path; a null entry becomes
                // an empty copy.
                ImgBaseEntity imgBaseEntityNew =new ImgBaseEntity();
				if(imgBaseEntity!=null){
				    imgBaseEntityNew.parse(imgBaseEntity.toJson());
				}
				imageQueue.add(imgBaseEntityNew);
			}
			ArrayList<ImgBaseEntity> imageList = new ArrayList<ImgBaseEntity>();
			// UploadQueueListener fills imageList; the head of imageQueue is the image in flight.
			UploadQueueListener listener = new UploadQueueListener(this, imageList, imageQueue, finishListener);
			if (imageQueue.size() > 0) {
				uploadImage(imageQueue.getFirst(), listener);
			} else {
				finishListener.onSuccess(null);
			}

		}

    }
	
	/**
	 * Failure count for the image at the queue head: UploadQueueListener raises it on each retry
	 * and resets it after a success, and UploadResponseRunnable sets it to 2 for code 101.
	 */
	int imageUploadRetryTimes = 0;
	
	final void uploadImage(ImgBaseEntity imgURL,
			UploadImageListener listener) {
		// The request body comes from BitmapUtils.encodeImageBase64 on the entity's imgURL; the
		// request goes to the host's pool, and its reply goes to an HttpImageUploadListener bound
		// to this entity.
		String encodedImage = BitmapUtils.encodeImageBase64(imgURL.imgURL);
		HttpGroup.HttpSetting setting = StoryRequests.getUploadUrl(encodedImage);
		setting.setListener(new HttpImageUploadListener(this, listener, imgURL));

		editStoryActivity.getStoryHttpGroupaAsynPool().add(setting);

	}
	
	/**
	 * Views of one image row, stored as the row view's tag by getListItemView.
	 */
	private class ViewHolder  extends BaseHolder{
		public ImageView selectImg;
		public CheckBox isMainImgCB;
		public TextView countText;
		public EditText imgText;
	} 
	
	/**
	 * Holder of one circle grid cell; as an inner class it is created through fragment.new
	 * Holder() in CircleGridAdapter.
	 */
	class Holder{

		CheckedTextView name;   

	}
	/**
	 * 获取圈子列表数据
	 */
	private void loadUserCircleData(){

		// Uses the shared HttpGroupUtils pool rather than the host's pool; CircleListListener
		// handles the reply.
		HttpGroup.HttpSetting setting = StoryRequests.getCircleListByUserId(false);
		setting.setListener(new CircleListListener(this));
		//全交由请求端线程处理
		HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
	}
	
	/**
	 * Replaced as a whole by CircleListListener; CircleGridAdapter and CircleListUpdater read it
	 * and handle null or empty.
	 */
	List<CircleEntity> userCircles = new ArrayList<CircleEntity>();
	/**
	 * Created on first need by CircleListUpdater through buildGridViewAdapter.
	 */
	BaseAdapter gridViewAdapter = null;

	final void setDataForMyCircles(){
			// Does nothing when detached; otherwise CircleListUpdater redraws the circle area on
			// the UI thread.
			if(userCircles != null && getActivity() != null){
				getActivity().runOnUiThread(new CircleListUpdater(this));  
  
			}
	} 
	
	/**
	 * Caption watcher for one row: shows how many of MAX_CONTENT_COUNT characters are left and
	 * writes the caption into the entity tagged on the field. Longer text is cut to 500, and the
	 * setText that cuts it fires this method again with 500 characters, which stores the cut text
	 * and shows 0.
	 */
	private class MyTextWatcher implements TextWatcher{

		private ViewHolder holder;

		public MyTextWatcher(ViewHolder holder){
			this.holder = holder;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if(holder!=null && holder.countText != null){
				TextView countView = holder.countText;

				 
				if(s.length() > MAX_CONTENT_COUNT){
			 		ToastUtils.showToast(getString(R.string.lib_story_edit_input_more, MAX_CONTENT_COUNT));
			 		countView.setText(0+"");
				} else {
					int number = MAX_CONTENT_COUNT - s.length();
			 		countView.setText(number+"");
		 		}
				 
				if(holder.imgText.getTag() != null){
					ImgBaseEntity baseEntity = (ImgBaseEntity) holder.imgText.getTag();
					if(baseEntity != null){
						if(s.length() > MAX_CONTENT_COUNT){
							String temp = s.subSequence(0, MAX_CONTENT_COUNT)+"";
							holder.imgText.setText(temp);
							holder.imgText.setSelection(temp.length());
							baseEntity.imgText = temp;
						} else {
							baseEntity.imgText = s.toString();
						}
					}

				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	
	final void buildGridViewAdapter(){
		gridViewAdapter = new CircleGridAdapter(this);

	}
	
	
	
	
	final void setViewChecked(TextView view){
		Drawable check = getResources().getDrawable(R.drawable.lib_story_edit_checkbox_selected);
		if(check!=null){ //为了定义图片的大小
			
			// Bounds of 18 by 13 are raw pixels, not dp; CircleGridAdapter and
			// CircleItemClickListener remove the drawable by setting null drawables.
			check.setBounds(0, 0, 18, 13);
			view.setCompoundDrawables(check, null, null, null);
			view.setCompoundDrawablePadding(DPIUtil.dip2px(2));
		}
	}
	
}
