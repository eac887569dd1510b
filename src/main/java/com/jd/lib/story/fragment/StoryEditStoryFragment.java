/*
 * Runs an editor for a story made of a title and a column of rows inside editStoryRootView, where
 * each row is a text, picture or product entry. Each row matches the ImgBaseEntity at the same
 * index in allEntities, with the title at index 0. Text, picture and product entities are also
 * kept in textEntities, entities and productsEntities. The add and delete methods change these
 * lists, allEntities and the child views together, using currentFocusIndex as the point to insert
 * or remove. onViewCreated rebuilds the column from saved instance state or from the
 * StoryEditTable draft, or starts a fresh one, and saveStoryEditInfo writes the rows back as one
 * JSON string each. Publishing passes the lists to a StoryPublishUtil held in a static field, so a
 * later instance can show a failed or running publish and retry or cancel it.
 */
package com.jd.lib.story.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullScrollView;
import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.StoryNavigator;
import com.jd.lib.story.entity.AuthInfo;
import com.jd.lib.story.entity.ImgBaseEntity;
import com.jd.lib.story.entity.StoryEvent;
import com.jd.lib.story.util.BitmapUtils;
import com.jd.lib.story.util.StoryPublishUtil;
import com.jd.lib.story.util.StoryUtils;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.BaseApplication;
import com.jingdong.common.database.table.StoryEditTable;
import com.jingdong.common.entity.StoryEditEntity;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;
import com.jingdong.common.unification.unipage.CooImageActivity;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.common.widget.photo.AlbumListActivity;
import com.jingdong.common.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Must be shown in a StoryActivityHost, because onViewCreated casts its activity to that type. The
 * static goActive methods open it and pass the source and circle data as intent extras, which
 * onActivityCreated and setCheckedCircleInfo read back.
 */
public class StoryEditStoryFragment extends StoryBaseFragment {
	
	/**
	 * Set in onViewCreated. Dialogs get their activity through it.
	 */
	StoryActivityHost editStoryActivity;
    /**
     * Holds one child view per allEntities entry, in the same order. It is set to null on publish
     * and when leaving, and the add methods check for null, so no rows are added after that.
     */
    ViewGroup editStoryRootView;
    /**
     * Prefix that publishStory puts before a circle id. With mWhere 2, id "a" and topic circle
     * "b", the result is "topic;a,circle;b".
     */
    static final private String PUBLISHFROMCIRCLE = "circle;";
    static final private String PUBLISHFROMTOPIC = "topic;";
    /**
     * Static, so it outlives this fragment. onViewCreated reads it with
     * StoryPublishUtil.getPublishStatus to choose the failed or publishing dialog for an existing
     * draft.
     */
    static StoryPublishUtil publishStoryUtil = null;
    private static final String TAG = "StoryEditFragment";
    private final static int MAX_CONTENT_COUNT = 10000;
    PullScrollView pullScrollView = null;
    EditText et_title;
    TextView tv_number;
    /**
     * Written by the title TextWatcher's onTextChanged and read in its afterTextChanged, which
     * runs right after it.
     */
    int changedTextCount = 0;
    /**
     * Start offset of the last title edit. The over-limit branch deletes the character at this
     * offset.
     */
    int startPosition = -1;
    /**
     * deleteFocusedRow sets this to false while it removes views, so focus moving as a side effect
     * cannot overwrite currentFocusIndex. It is set back to true before resetFocus.
     */
    boolean canFocusChanged = true;

    /**
     * One options object shared by every picture row. addImageParentViewMethod changes its
     * inSampleSize just before each display call.
     */
    private JDDisplayImageOptions jdDisplayImageOptions = JDDisplayImageOptions.createSimple().considerExifParams(true);
    
    /**
     * One entry per row in display order, the title entry included. It is what the draft and the
     * instance state store, and what publishStory sends.
     */
    private ArrayList<ImgBaseEntity> allEntities = new ArrayList<>();
    /**
     * Picture entries (type 1) in the order added. Its size is checked against MAX_IMG_NUM and
     * sets the picker's remaining count.
     */
    ArrayList<ImgBaseEntity> entities = new ArrayList<>();
    /**
     * Product entries (type 2). Their count drives the badge in imgCountChanged and the
     * MAX_PRODUCT_NUM check.
     */
    ArrayList<ImgBaseEntity> productsEntities = new ArrayList<>();
    /**
     * Text entries (type 0). isShowDialog and buildTextLeng read their imgText.
     */
    ArrayList<ImgBaseEntity> textEntities = new ArrayList<>();

    public static StoryPublishUtil getPublishStoryUtil() {
        return publishStoryUtil;
    }

    public static void setPublishStoryUtil(StoryPublishUtil publishStoryUtil) {
    	StoryEditStoryFragment.publishStoryUtil = publishStoryUtil;
    }

    /**
     * Opens the editor with source 0 and empty circle name, circle id and topic id.
     */
    public static void goActive(Activity activity) {
        goActive(activity, 0, "", "", "");
    }

    /**
     * Activities that are not a BaseActivity are ignored. For the others, the launch is wrapped in
     * a Runnable and handed to LoginUserHelper.executeLoginRunnable.
     */
    public static void goActive(Activity activity, int where, String circleId, String circleName, String topicId) {
        if (activity instanceof BaseActivity) {
            // The values are copied into final locals so the anonymous Runnable can capture them.
            final String relatedCircleId = circleId;
            final String relatedCicleNickName = circleName;
            final String topicRelatedCircleId = topicId;
            final int fromWhere = where;
            final Activity activity2 = activity;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // These extra names are the ones onActivityCreated ("fromWhere") and
                    // setCheckedCircleInfo ("nickName", "key", "key1") read back.
                    intent.putExtra("fromWhere", fromWhere);
                    intent.putExtra("nickName", relatedCicleNickName);
                    intent.putExtra("key", relatedCircleId);
                    intent.putExtra("key1", topicRelatedCircleId);
                    StoryNavigator.startStoryContainer(activity2, StoryEditStoryFragment.class, intent);
                }
            };
            LoginUserHelper.getInstance().executeLoginRunnable((BaseActivity)activity, runnable, "");
        }
    }

    /**
     * Passes an empty circle name. setCheckedCircleInfo shows a circle only when both name and id
     * are non-empty, so such a launch leaves the circle label clickable.
     */
    public static void goActive(Activity activity, int where, String relatedCircleId, String topicId) {
        goActive(activity, where, relatedCircleId, "", topicId);
    }

    /**
     * Works only when called from a StoryActivityHost, because startForCheckLogin is reached
     * through that type; any other activity is ignored.
     */
    public static void goActiveForResult(Activity activity, int where, String relatedCircleId, String relatedCicleNickName, int requestCode) {
        if (activity instanceof StoryActivityHost) {
            final int fromWhere = where;
            final int requestCodeInner = requestCode;
            final String relatedCircleIdInner = relatedCircleId;
            final String relatedCicleNickNameInner = relatedCicleNickName;
            final Activity activityInner = activity;
            StoryActivityHost storyActivity = (StoryActivityHost)activity;
            storyActivity.startForCheckLogin(new Runnable() {
                @Override
                public void run() {
                    // No "key1" extra is set, so setCheckedCircleInfo reads a null topic id for
                    // launches from here.
                    Intent intent = new Intent();
                    intent.putExtra("fromWhere", fromWhere);
                    intent.putExtra("key", relatedCircleIdInner);
                    intent.putExtra("nickName", relatedCicleNickNameInner);
                    StoryNavigator.startStoryContainerForContextResult(activityInner, StoryEditStoryFragment.class, intent, requestCodeInner);
                }
            }, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode makes the window shrink when the keyboard opens, so the rows being typed
        // into stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set here, before onViewCreated attaches the listeners that call hideSoftKeyboard.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view on every resume, including returns from the pickers.
        JDMtaUtils.sendPagePv(getActivity(), getCurrentFragment(), "", "Story_TellStoryEdit", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册Event
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // 反注册Event
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread for each posted StoryEvent while the fragment is
     * registered, between onStart and onStop. Only the "auth_end" type is handled.
     */
    public void onEventMainThread(StoryEvent event) {
        switch (event.getType()) {
        case "auth_end":
                // The callback re-enables the circle label, which mClickListener disables when the
                // circle picker opens.
                final StoryUtils.AuthCallback authCallback = new StoryUtils.AuthCallback() {
                    @Override
                    public void onStop() {
                        checkedTextView.setEnabled(true);
                    }
                };

                Bundle bundle = event.getBundle();
                if (bundle != null) {
                    // Nothing happens when the event has no bundle or the bundle has no
                    // "authInfo".
                    AuthInfo authInfo = bundle.getParcelable("authInfo");
                    if (authInfo != null) {
                        StoryUtils.handleAuthInfo(getActivity(), authInfo, authCallback);
                    }
                }
                break;
            default:
                break;
        }
    }

    // Not StoryEditFragment's "000001": each editor keeps and offers only its own draft format.
    public static final String STORY_EDIT_ID = "000002";
    /**
     * Source of the launch, read from the "fromWhere" extra. The value 2 makes publishStory use
     * the topic format.
     */
    private int mWhere = 0;
    TextView checkedTextView;
    private String relatedName;
    /**
     * Starts empty. setCheckedCircleInfo can set it to null when the intent has no "key" extra.
     */
    String checkedRelatedId = "";
    private String topicRelatedCircleId;
    /**
     * Both the row being edited and the insertion point. Each add method increments it before
     * inserting, so a new row goes right after the current one. -1 means no rows yet, and the
     * first title row takes index 0.
     */
    int currentFocusIndex = -1;
    public static final int MAX_IMG_NUM = 20;
    public static final int MAX_PRODUCT_NUM = 10;
    private TextView mNumOfProductsTv;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to 0 when there is no intent or no extra.
        if ((getActivity() != null) && (getActivity().getIntent() != null)) {
            mWhere = getActivity().getIntent().getIntExtra("fromWhere", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, and the host attaches it.
        View view = inflater.inflate(R.layout.lib_story_fragment_edit_story, null, false);
        editStoryRootView = (ViewGroup) view.findViewById(R.id.edit_story_root_view);
        View scrollContainer = view.findViewById(R.id.scroll_container);
        if (scrollContainer != null) {
            scrollContainer.setBackgroundColor(getResources().getColor(R.color.lib_story_white));
        }
        // Turned off on the shared options before any picture row is displayed.
        jdDisplayImageOptions.isUseThumbnail(false);
        return view;
    }

    private InputMethodManager imm;

    /**
     * Uses the window token of whichever view is passed, so any attached row works.
     */
    final void hideSoftKeyboard(View v) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException if the host is not a StoryActivityHost.
        editStoryActivity = (StoryActivityHost)getActivity();
        // onDestroy sets entities to null. This recreates it when the view is built again on the
        // same instance.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        initTopBar(view, getString(R.string.lib_story_edit_story), getString(com.jingdong.common.R.string.cancel));
        checkedTextView = (TextView)view.findViewById(R.id.selected_circle_name);
        // style the label prefix and the hint separately
        SpannableString spannableString = new SpannableString(getString(R.string.lib_story_edit_relate_circle) + " " + getString(R.string.lib_story_circle_pic_hint));
        // The offsets assume the label string is three characters long. Characters 0–2 get style0,
        // index 3 is the space, and the hint from index 4 to the end gets style3.
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.edit_checked_circle_style0), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.edit_checked_circle_style3), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkedTextView.setText(spannableString, TextView.BufferType.SPANNABLE);

        pullScrollView = (PullScrollView)view.findViewById(R.id.edit_story_scroll_view);
        // A touch on the scroll area clears the focused row and hides the keyboard. Returning
        // false lets the scroll view still scroll.
        pullScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final View focusedChild = editStoryRootView.getFocusedChild();
                    if (focusedChild != null) {
                        focusedChild.clearFocus();
                    }
                    hideSoftKeyboard(v);
                }
                return false;
            }
        });
        pullScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        view.findViewById(R.id.lib_story_add_products).setOnClickListener(mClickListener);
        view.findViewById(R.id.lib_story_add_picture).setOnClickListener(mClickListener);
        
        mNumOfProductsTv = (TextView)view.findViewById(R.id.lib_story_add_products_count);

        // On a fresh start the list is null and parse adds nothing, so allEntities stays empty and
        // the draft or new-story branch runs.
        ArrayList<String> imgURLList = null;
        if (savedInstanceState != null) {
            imgURLList = savedInstanceState.getStringArrayList("key5");
        }
        parse(imgURLList);
        if ((allEntities != null) && (allEntities.size() > 0)) {// 说明之前有缓存数据，有可能是垃圾回收，也有可能是从后台切换到前台
            // The restored allEntities already has the title entry at index 0, so reorigin true
            // adds only the view.
            addTitleView("", true);
            setDataForLists();// 恢复数据
            // Circle fields come from the saved state first. keepCircleInfo then lets intent
            // values win and falls back to these when the intent has none.
            if (savedInstanceState != null) {
                currentFocusIndex = savedInstanceState.getInt("key4", 0);
                relatedName = savedInstanceState.getString("nickName");
                checkedRelatedId = savedInstanceState.getString("key");
                topicRelatedCircleId = savedInstanceState.getString("key1");
            }
            keepCircleInfo();
            initRightBtn(view, getString(R.string.lib_story_publish), mPublishLintener);
        } else {
            if (isSavedEditInfo()) {// 判断是否本地有保存
                // Status -2 counts as a failed publish and any positive status as one still
                // running. In both cases the draft is rebuilt behind the dialog.
                if (publishStoryUtil != null && StoryPublishUtil.getPublishStatus() == -2) {// 判断是否发布失败
                    getSavedStoryEditInfo();
                    if (!TextUtils.isEmpty(relatedName) && !TextUtils.isEmpty(checkedRelatedId)) {
                        setTextColor(relatedName, false);
                    }
                    // The publish button is greyed while a failed or running publish is offered in
                    // the dialog.
                    initRightBtn(view, getString(R.string.lib_story_publish), getResources().getColor(R.color.lib_story_bonus_color_grey), mPublishLintener);
                    showFailedHintDialog();
                } else if (publishStoryUtil != null && StoryPublishUtil.getPublishStatus() > 0) {// 判断是否发布中
                    getSavedStoryEditInfo();
                    if (!TextUtils.isEmpty(relatedName) && !TextUtils.isEmpty(checkedRelatedId)) {
                        setTextColor(relatedName, false);
                    }
                    initRightBtn(view, getString(R.string.lib_story_publish), getResources().getColor(R.color.lib_story_bonus_color_grey), mPublishLintener);
                    showPublishingHintDialog();
                } else {
                    // For an ordinary draft no rows are built yet. The dialog's buttons decide
                    // between a fresh story and the saved one.
                    initRightBtn(view, getString(R.string.lib_story_publish), mPublishLintener);
                    showSaveHintDialog();// 询问用户是否接着上次内容编辑
                }
            } else {
                onFirstCreatView();
                setCheckedCircleInfo();
                initRightBtn(view, getString(R.string.lib_story_publish), mPublishLintener);
            }
        }
    }

    /**
     * Adds the title at index 0 and an empty, non-deletable text row at 1. The title's
     * requestFocus comes last, so it wins over the focus the text row asked for.
     */
    final void onFirstCreatView() {
        addTitleView("");
        addTextEntity(false, null);// 初始化需要有个默认一个文本段
        if (et_title != null) {
            et_title.requestFocus();
        }
    }

    /**
     * Overwrites the circle fields with intent values. When name or id is empty, the label gets
     * mClickListener so a circle can be picked. When both are set, the label shows the circle and
     * no click listener is added here.
     */
    final void setCheckedCircleInfo() {
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            relatedName = intent.getStringExtra("nickName");
            checkedRelatedId = intent.getStringExtra("key");
            topicRelatedCircleId = intent.getStringExtra("key1");
            if (!TextUtils.isEmpty(relatedName) && !TextUtils.isEmpty(checkedRelatedId)) {
                setTextColor(relatedName, false);
            } else {
                checkedTextView.setOnClickListener(mClickListener);
            }
        } else {
            checkedTextView.setOnClickListener(mClickListener);
        }
    }

    /**
     * setCheckedCircleInfo, keeping the circle already held (restored or from the draft) when the
     * intent brings none.
     */
    private void keepCircleInfo() {
        // Takes a snapshot before setCheckedCircleInfo overwrites the fields with intent values
        // that may be empty.
        String name = relatedName, id = checkedRelatedId, topicId = topicRelatedCircleId;
        setCheckedCircleInfo();
        if ((TextUtils.isEmpty(relatedName) || TextUtils.isEmpty(checkedRelatedId)) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
            relatedName = name;
            checkedRelatedId = id;
            topicRelatedCircleId = topicId;
            setTextColor(name, false);
        }
    }

    /**
     * Appends one parsed entity per string, so it is meant for an empty allEntities. A null list
     * leaves it unchanged.
     */
    private void parse(ArrayList<String> imgURLList) {
        if (imgURLList != null) {
            for (String s : imgURLList) {
                ImgBaseEntity itemEntity = new ImgBaseEntity();
                itemEntity.parse(s);
                allEntities.add(itemEntity);
            }
        }
    }

    /**
     * Counts the characters in all text rows together, skipping empty ones. Rows "ab" and "cde"
     * give 5.
     */
    final int buildTextLeng() {
        StringBuilder builder = new StringBuilder();
        for (ImgBaseEntity entity : textEntities) {
            if (!TextUtils.isEmpty(entity.imgText)) {
                builder.append(entity.imgText);
            }
        }
        int textCount = builder.length();
        return textCount;
    }

    private View.OnClickListener mPublishLintener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty story is not sent; isShowDialog also drops the empty draft.
            if (!isShowDialog()) {
                ToastUtils.shortToast(getString(R.string.lib_story_edit_empty_toast));
                return;
            }
            // The draft is kept until the publish succeeds, so a failed one can be retried.
            saveStoryEditInfo();
            // A null content makes publishStory use the trimmed title instead.
            String content = null;
            publishStory(content);
            // The editor closes at once. The publish goes on through the static publishStoryUtil.
            finish();
        }
    };

    /**
     * The circle tag depends on the source. For mWhere 2 it is "topic;" plus the id, followed by
     * ",circle;" plus topicRelatedCircleId unless that is empty or "0". For other sources it is
     * "circle;" plus the id, or "" when there is no id.
     */
    final void publishStory(String content) {
        String relatedCircleInfo = "";
        if (mWhere == 2) {
            if (TextUtils.isEmpty(topicRelatedCircleId) || TextUtils.equals("0", topicRelatedCircleId)) {
                relatedCircleInfo = PUBLISHFROMTOPIC + checkedRelatedId;
            } else {
                relatedCircleInfo = PUBLISHFROMTOPIC + checkedRelatedId + "," + PUBLISHFROMCIRCLE + topicRelatedCircleId;
            }
        } else if (!TextUtils.isEmpty(checkedRelatedId)) {
            relatedCircleInfo = PUBLISHFROMCIRCLE + checkedRelatedId;
        }
        if (TextUtils.isEmpty(content)) {
            if (et_title != null && et_title.getText() != null) {
                content = et_title.getText().toString().trim();
            } else {
                content = "";
            }
        }
        // Replaces any earlier static util, so a later onViewCreated sees this publish's status.
        publishStoryUtil = new StoryPublishUtil((BaseActivity)getActivity(), allEntities, entities, productsEntities, textEntities, relatedCircleInfo, content, mWhere);
        publishStoryUtil.publish();
        // Nulling the root view makes later add calls do nothing and imgCountChanged stop early.
        if (editStoryRootView != null) {
            editStoryRootView = null;
        }
    }

    /**
     * Shared by the add-picture button, the add-products button and the circle label, and
     * dispatched on view id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int i = v.getId();
            if (i == R.id.lib_story_add_picture) {// 添加图片
                // Blocks only when exactly MAX_IMG_NUM pictures exist. Below that, getFromLocal
                // asks only for the room left.
                if (entities != null && entities.size() > 0 && entities.size() == MAX_IMG_NUM) {
                    ToastUtils.shortToast(getString(R.string.lib_story_max_num, MAX_IMG_NUM));
                } else {
                    getFromLocal();
                }

            } else if (i == R.id.lib_story_add_products) {
                if (productsEntities != null && productsEntities.size() == MAX_PRODUCT_NUM) {
                    ToastUtils.shortToast(getString(R.string.lib_story_max_num, MAX_PRODUCT_NUM));
                } else {
                    // The picked products are appended, so the picker gets only the room left.
                    Intent intent = new Intent();
                    intent.putExtra("key1", MAX_PRODUCT_NUM - productsEntities.size());
                    // The result comes back through onActivityResult under 7462, where each chosen
                    // product becomes a row.
                    StoryNavigator.startStoryContainerForFragmentResult(StoryEditStoryFragment.this, ImgSelectFragment.class, intent, 7462);
                }
            } else if (i == R.id.selected_circle_name) {
                if (checkedTextView != null) {
                    // Stays disabled until onActivityResult sees 7470 or the auth callback
                    // re-enables it, so the picker cannot be opened twice.
                    checkedTextView.setEnabled(false);
                }
                Intent intent = new Intent();
                // The current circle id is passed so the picker knows the present choice.
                intent.putExtra("id", checkedRelatedId);
                StoryNavigator.startStoryContainerForFragmentResult(StoryEditStoryFragment.this, CircleListSelectFragment.class, intent, 7470);
            }
        }
    };

    /**
     * Asks the album for MAX_IMG_NUM minus the current picture count, so 3 pictures allow 17 more.
     * The activity starts it under code 4, and onActivityResult here adds the returned paths when
     * that result reaches this fragment.
     */
    final void getFromLocal() {
        Intent intent = new Intent(getActivity(), AlbumListActivity.class);
        intent.putExtra("maxCount", MAX_IMG_NUM - entities.size());
        intent.putExtra("source_to_album", 1);
        getActivity().startActivityForResult(intent, 4);
    }

    /**
     * Refreshes the product badge, clears the first text row's hint once the story has other
     * content, and moves the cover mark onto the first picture row.
     */
    final void imgCountChanged() {
        if (productsEntities != null && productsEntities.size() > 0) {
            mNumOfProductsTv.setText(String.valueOf(productsEntities.size()));
            if (mNumOfProductsTv.getVisibility() == View.GONE) {
                mNumOfProductsTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (mNumOfProductsTv.getVisibility() == View.VISIBLE) {
                mNumOfProductsTv.setVisibility(View.GONE);
            }
        }
        // Only row 1 gets the hint, in addEditTextMethod. The hint is cleared once there are two
        // text rows, or any picture or product, and the column has more than the title.
        if ((textEntities.size() > 1 || entities.size() > 0 || productsEntities.size() > 0)
                && (editStoryRootView != null && editStoryRootView.getChildCount() > 1)) {
            View view2 = editStoryRootView.getChildAt(1);
            if ((view2 != null) && (view2.findViewById(R.id.story_content) != null)) {
                EditText editText = (EditText)view2.findViewById(R.id.story_content);
                editText.setHint("");
            }
        }
        // Walks allEntities and counts picture rows. The first gets its cover shown and later ones
        // hidden. Rows [title, text, A, text, B, text] show A's cover and hide B's, then index
        // reaches 3, which is above 2 pictures, and the loop returns.
        int index = 1;
        // 标识图片封面
        if (entities.size() > 0 && allEntities.size() > 0) {
            for (int i = 0; i < allEntities.size(); i++) {
                // The root view can be nulled by publish or exit while this runs, so the loop
                // stops.
                if (editStoryRootView == null) {
                    return;
                }
                ImgBaseEntity entity = allEntities.get(i);
                if (entity.type == 1) {
                    View view = editStoryRootView.getChildAt(i);
                    if (view != null) {
                        View imgCover = (View)view.findViewById(R.id.story_item_cover);
                        if (index == 1) {// 第一张图片作为第一个图片的封面
                            if (imgCover != null && imgCover.getVisibility() == View.GONE) {
                                imgCover.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (imgCover != null && imgCover.getVisibility() == View.VISIBLE) {
                                imgCover.setVisibility(View.GONE);
                            }
                        }
                        index++;
                        if (index > entities.size()) {// 遍历完所有的图片
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Gives focus back to the text editor at currentFocusIndex. A picture or product row at that
     * index has no story_content view and gets no focus.
     */
    private void resetFocus() {
        if (currentFocusIndex == -1) {
            editStoryRootView.clearFocus();
        }
        View view = editStoryRootView.getChildAt(currentFocusIndex);
        if ((view != null) && (view.findViewById(R.id.story_content) != null)) {
            EditText editText = (EditText)view.findViewById(R.id.story_content);
            editText.requestFocus();
        }

    }

    /**
     * Builds views from allEntities without touching the typed lists (isClicked false). This
     * relies on currentFocusIndex rising in step with the loop, starting at the title's index 0.
     * Entries that are neither product nor text and have no imgURL get no row.
     */
    private void reInitView() {

        for (ImgBaseEntity itemEntity : allEntities) {
            if (itemEntity.type == 2) {
                addProductEntity(itemEntity, false);
            } else if (itemEntity.type == 0) {
                addTextEntity(true, itemEntity, false);
            } else {
                if (!TextUtils.isEmpty(itemEntity.imgURL)) {
                    addImageEntity(itemEntity, false);
                }
            }
        }
        // Each rebuilt text row may have asked for focus, so focus is cleared once all rows exist.
        if (editStoryRootView.getChildCount() > 0) {
            imgCountChanged();// 标志图片封面
            View view = editStoryRootView.getFocusedChild();
            if (view != null) {
                view.clearFocus();
            }
        } else {// 如果所有的Entities都一个都没有，则初始化一个默认可编辑文本
            addTextEntity(false, null);
        }
        // Moves the index off the title to row 1, the first row after it.
        if (currentFocusIndex == 0 || currentFocusIndex == -1) {
            currentFocusIndex = 1;
        }

    }

    /**
     * A new title also adds a fresh entry at its index in allEntities.
     */
    private void addTitleView(String title) {
        addTitleView(title, false);
    }

    /**
     * Index the title row was added at.
     */
    int titleIndex;

    /**
     * reorigin true means allEntities already has a title entry, as on restore, so only the view
     * is added.
     */
    private void addTitleView(String title, boolean reorigin) {
        currentFocusIndex++;
        titleIndex = currentFocusIndex;
        View view = View.inflate(getActivity(), R.layout.lib_story_fragment_edit_title_item, null);
        et_title = (EditText)view.findViewById(R.id.story_title);
        if (!TextUtils.isEmpty(title)) {
            et_title.setText(title);
        }
        tv_number = (TextView)view.findViewById(R.id.story_title_hint_number);

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the full title length and where the edit started, for the limit check
                // that follows.
                changedTextCount = s.length();
                startPosition = start;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limit of 20 characters. Typing a 21st character at offset 5 deletes the
                // character at 5. That delete fires the watcher again with length 20, so the
                // counter shows "20/20".
                if (changedTextCount <= 20) {
                    tv_number.setText("" + changedTextCount + "/20");
                } else {
                    ToastUtils.shortToast(getString(R.string.lib_story_title_length_exceeds_limit_toast));
                    s.delete(startPosition, startPosition + 1);
                }
            }
        });

        // Setting the text again after the watcher is attached makes the watcher fire, which fills
        // in the counter for a restored title.
        if (!TextUtils.isEmpty(title)) {
            et_title.setText(title);
        }
        // Enter leaves the title and hides the keyboard. Returning true consumes the key, so no
        // newline is inserted.
        et_title.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {// 监听文本编辑控件的回车按键
                    et_title.clearFocus();
                    hideSoftKeyboard(v);
                    return true;
                }
                return false;
            }
        });
        // The index is 0 when the column started empty, with currentFocusIndex at -1.
        editStoryRootView.addView(view, currentFocusIndex);
        if (!reorigin) {
            allEntities.add(currentFocusIndex, new ImgBaseEntity());
        }

    }

    private static class TextViewHolder {
        public EditText editText;
    }

    /**
     * allEntities.get(i) must already hold the row's entity. The listeners capture that entity, so
     * typing and delete state go straight into the object in the list.
     */
    private View addEditTextMethod(final int i) {
        final ImgBaseEntity itemEntity = allEntities.get(i);
        TextViewHolder textViewHolder = new TextViewHolder();
        final View view = View.inflate(getActivity(), R.layout.lib_story_fragment_edit_text_item, null);
        textViewHolder.editText = (EditText)view.findViewById(R.id.story_content);
        // Index 1 is the first row after the title, the only row that gets the hint.
        if (i == 1) {
            textViewHolder.editText.setHint(getString(R.string.lib_story_edit_hint));
        }
        if (!TextUtils.isEmpty(itemEntity.imgText)) {
            textViewHolder.editText.requestFocus();
            textViewHolder.editText.setText(itemEntity.imgText);
        }
        final EditText editText = textViewHolder.editText;

        // Backspace at offset 0 takes two presses. The first arms canDelete and the second removes
        // the row through deleteEditEntity. Any other key, or a backspace elsewhere, disarms it.
        // Rows rebuilt from allEntities or armed by a picture delete need only one press.
        textViewHolder.editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                int start = editText.getSelectionStart();
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && TextUtils.isEmpty(event.getCharacters())
                        && start == 0) {// 监听文本编辑控件的删除按键
                	if (itemEntity.canDelete) {
                        if (textEntities.contains(itemEntity)) {
                            // When only the title and this one text row remain, the row is kept
                            // and the key consumed.
                            if (textEntities.size() == 1 && allEntities.size() == 2 && (allEntities.get(0) instanceof ImgBaseEntity)) {
                                // 一个textEntity，一个titleView都无法删除
                                return true;
                            }
                            // deleteEditEntity returns the new index. It is assigned here again,
                            // as well as inside the method.
                            currentFocusIndex = deleteEditEntity(itemEntity);
                            return true;
                        }
                    } else {
                        itemEntity.canDelete = true;
                    }
                } else {
                    itemEntity.canDelete = false;
                }
                return false;
            }
        });

        textViewHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // track which row is being edited
                if (hasFocus && canFocusChanged && editStoryRootView != null) {
                    // While canFocusChanged is false during deleteFocusedRow, focus moves caused
                    // by removing views are ignored.
                    currentFocusIndex = editStoryRootView.indexOfChild(view);
                }
            }
        });
        textViewHolder.editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The entity holds the live text, which saveStoryEditInfo, publishing and
                // isShowDialog read.
                itemEntity.imgText = s.toString();
            }
        });
        // Clears the previously focused row on touch so this row's focus listener runs. Returning
        // false leaves the touch to the EditText.
        textViewHolder.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final View focusedChild = editStoryRootView.getFocusedChild();
                    if (focusedChild != null) {
                        focusedChild.clearFocus();
                    }
                }
                return false;
            }
        });
        return view;
    }

    private static class ImageViewHolder {
        public View imgCover;
        public View imgDelete;
        public ImageView selectImg;
    }

    private View addImageParentViewMethod(final int i) {

        final ImgBaseEntity itemEntity = allEntities.get(i);
        ImageViewHolder imageViewHolder = new ImageViewHolder();
        final View view = View.inflate(getActivity(), R.layout.lib_story_fragment_edit_story_item, null);
        imageViewHolder.imgCover = view.findViewById(R.id.story_item_cover);
        imageViewHolder.imgDelete = view.findViewById(R.id.story_item_delete);
        imageViewHolder.selectImg = (ImageView)view.findViewById(R.id.edit_selectedImg);
        imageViewHolder.selectImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onImageClick(itemEntity);// 放大浏览图片
            }
        });
        imageViewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records this row's position so the delete confirmed in the dialog removes this
                // row.
                currentFocusIndex = editStoryRootView.indexOfChild(view);
                showDeleteDialog(1);// 编辑时删除图片
            }
        });

        // Calculate inSampleSize
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(itemEntity.imgURL, options);
        int sampleSize = BitmapUtils.computeSampleSize(options, 1080, 1080);
        jdDisplayImageOptions.inSampleSize(sampleSize);
        JDImageUtils.displayImage("file://" + itemEntity.imgURL, imageViewHolder.selectImg, jdDisplayImageOptions);
        if (entities.size() > 0 && entities.get(0) == itemEntity) {
            imageViewHolder.imgCover.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private static class ProductViewHolder {
        public View imgDelete;
        public ImageView imgView;
        public TextView textName;
    }

    private View addProductParentViewMethod(final int i) {

        final ImgBaseEntity itemEntity = allEntities.get(i);
        ProductViewHolder productViewHolder = new ProductViewHolder();
        final View view = View.inflate(getActivity(), R.layout.lib_story_product_item, null);
        productViewHolder.imgView = (ImageView)view.findViewById(R.id.product_item_image);
        productViewHolder.imgDelete = view.findViewById(R.id.product_item_delete);

        productViewHolder.imgDelete.setVisibility(View.VISIBLE);
        productViewHolder.textName = (TextView)view.findViewById(R.id.product_item_name);
        productViewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as for pictures: the dialog's delete acts on the index recorded here.
                currentFocusIndex = editStoryRootView.indexOfChild(view);
                showDeleteDialog(2);// 编辑时删除商品
            }
        });
        productViewHolder.textName.setText(itemEntity.name);
        JDImageUtils.displayImage(itemEntity.imgURL, productViewHolder.imgView);
        return view;
    }

    /**
     * isClicked true is for a newly picked picture. It goes into entities and allEntities and gets
     * an empty text row after it. false is for rebuilding from allEntities, where the entity is
     * already listed. With focus on row 1, a pick puts the picture at 2 and a text row at 3,
     * leaving focus at 3.
     */
    private void addImageEntity(ImgBaseEntity itemEntity, boolean isClicked) {
        if (editStoryRootView != null) {
            currentFocusIndex++;
            // Forces the type to picture, since album results arrive with no type set.
            itemEntity.type = 1;
            if (isClicked) {
                entities.add(itemEntity);
                allEntities.add(currentFocusIndex, itemEntity);
            }
            View view = addImageParentViewMethod(currentFocusIndex);
            editStoryRootView.addView(view, currentFocusIndex);
            if (isClicked) {
                addTextEntity(false, null);
            }
        }
    }

    /**
     * Same flow as addImageEntity, for type 2 entries and productsEntities.
     */
    private void addProductEntity(ImgBaseEntity itemEntity, boolean isClicked) {
        if (editStoryRootView != null) {
        	
            currentFocusIndex++;
            itemEntity.type = 2;
            if (isClicked) {
                productsEntities.add(itemEntity);
                allEntities.add(currentFocusIndex, itemEntity);
            }
            View view = addProductParentViewMethod(currentFocusIndex);
            editStoryRootView.addView(view, currentFocusIndex);
            if (isClicked) {
                addTextEntity(false, null);
            }
        }
    }

    /**
     * Adds a new text row to the lists. With a null entity, canDelete sets the new row's delete
     * state.
     */
    final void addTextEntity(boolean canDelete, ImgBaseEntity itemEntity) {
        addTextEntity(canDelete, itemEntity, true, null);
    }

    private void addTextEntity(boolean canDelete, ImgBaseEntity itemEntity, boolean isClicked) {
        addTextEntity(canDelete, itemEntity, isClicked, null);
    }

    private void addTextEntity(boolean canDelete, ImgBaseEntity itemEntity2, String text) {
        addTextEntity(canDelete, itemEntity2, true, text);
    }

    /**
     * A non-empty text is copied into the entity. isClicked false rebuilds an entity already in
     * allEntities and textEntities.
     */
    private void addTextEntity(boolean canDelete, ImgBaseEntity itemEntity2, boolean isClicked, String text) {
        if (editStoryRootView != null) {
            currentFocusIndex++;
            if (itemEntity2 == null) {
                itemEntity2 = new ImgBaseEntity();
                itemEntity2.canDelete = canDelete;
            }
            itemEntity2.type = 0;
            if (!TextUtils.isEmpty(text)) {
                itemEntity2.imgText = text;
            }
            if (isClicked) {
                textEntities.add(itemEntity2);
                allEntities.add(currentFocusIndex, itemEntity2);
            }
            View view = addEditTextMethod(currentFocusIndex);
            editStoryRootView.addView(view, currentFocusIndex);
            // A new row with no text passed gets focus, so typing continues in it.
            // addEditTextMethod has already focused rows whose entity has text.
            if (TextUtils.isEmpty(text)) {
                EditText editText = (EditText)view.findViewById(R.id.story_content);
                editText.requestFocus();
            }
        }
    }

    /**
     * Removes the picture row that the delete button recorded in currentFocusIndex.
     */
    final void deleteImageEntity() {
        deleteFocusedRow(entities);
    }

    /**
     * Removes the picture or product row at currentFocusIndex, and the entity from rows, its list.
     */
    private void deleteFocusedRow(ArrayList<ImgBaseEntity> rows) {
        canFocusChanged = false;
        // When the row after the removed one is an empty text row, it is removed too. Otherwise it
        // is armed so one backspace merges it upward. Rows [title, "x", picture, ""] with focus 2
        // lose row 3 and then row 2, leaving focus on 1.
        if (allEntities.size() > currentFocusIndex + 1) {
            ImgBaseEntity entity1 = allEntities.get(currentFocusIndex + 1);
            if ((entity1.type == 0) && TextUtils.isEmpty(entity1.imgText)) {// 删除图片同时，删除下一个文本
                textEntities.remove(entity1);
                editStoryRootView.removeViewAt(currentFocusIndex + 1);
                allEntities.remove(currentFocusIndex + 1);
            } else {
                entity1.canDelete = true;
            }
        }
        // The higher row is removed first, so currentFocusIndex still points at the picture or
        // product.
        ImgBaseEntity entity = allEntities.get(currentFocusIndex);
        if (rows.contains(entity)) {
            rows.remove(entity);
        }
        allEntities.remove(currentFocusIndex);
        editStoryRootView.removeViewAt(currentFocusIndex);
        editStoryRootView.invalidate();
        // Focus goes to the row above. The flag is restored before resetFocus, so that focus
        // change is tracked again.
        currentFocusIndex--;
        canFocusChanged = true;
        resetFocus();
        imgCountChanged();
    }

    /**
     * Same as deleteImageEntity for products. A product may be the last row once the text row
     * after it was merged away, so the following row is checked for first.
     */
    final void deleteProductEntity() {
        deleteFocusedRow(productsEntities);
    }

    /**
     * Removes the text row at currentFocusIndex and appends its text to the text row above,
     * putting the cursor at the join. Above "ab" and this "cd" become "abcd" with the cursor at 2.
     * A non-empty row under a picture, product or title is left alone, and the index is returned
     * unchanged.
     */
    final int deleteEditEntity(final ImgBaseEntity itemEntity) {
        int deletePosition = currentFocusIndex - 1;
        String text = itemEntity.imgText;
        if (!TextUtils.isEmpty(text)) {
            View preView = editStoryRootView.getChildAt(deletePosition);
            if ((preView == null) || (preView.findViewById(R.id.story_content) == null)) {
                return currentFocusIndex;
            }
        }
        // The view at deletePosition sits before the removed one, so its index is still valid
        // after the removal.
        textEntities.remove(itemEntity);
        editStoryRootView.removeViewAt(currentFocusIndex);
        allEntities.remove(itemEntity);

        if (!TextUtils.isEmpty(text)) {// 合并删除文本的文本内容
            View preTextView = editStoryRootView.getChildAt(deletePosition);
            if ((preTextView != null) && (preTextView.findViewById(R.id.story_content) != null)) {
                EditText et_content = (EditText)preTextView.findViewById(R.id.story_content);
                int index1 = et_content.length();
                et_content.append(text);
                et_content.setSelection(index1);
            }
        }
        // Focus moves to the row above whether or not text was merged.
        currentFocusIndex = deletePosition;
        resetFocus();
        return deletePosition;
    }

    private void deleteImageListMethod(List<String> imgUriList) {
        if (imgUriList != null && imgUriList.size() > 0) {
            Iterator<ImgBaseEntity> iterator = entities.iterator();
            while (iterator.hasNext()) {
                ImgBaseEntity entity = iterator.next();
                for (String uri : imgUriList) {
                    if (uri.contains("file://") && uri.length() > 7) {
                        uri = uri.substring(7);
                    }
                    if (TextUtils.equals(entity.imgURL, uri)) {
                        iterator.remove();
                        int i = allEntities.indexOf(entity);
                        if (i != -1) {
                            // The row after the picture, if there is one, goes with it when empty.
                            if (i + 1 < allEntities.size()) {
                                ImgBaseEntity itemEntity = allEntities.get(i + 1);
                                if (TextUtils.isEmpty(itemEntity.imgText)) {
                                    allEntities.remove(itemEntity);
                                } else {
                                    itemEntity.canDelete = true;
                                }
                            }
                            allEntities.remove(entity);
                        }
                        // Each picture matches at most one URI, so the search moves on to the next
                        // picture.
                        break;
                    }
                }

            }
            // The title text is read first because removeAllViews drops the title view along with
            // the rows.
            String title = null;
            if (et_title != null && et_title.getText() != null) {
                title = et_title.getText().toString();
            }
            // The full rebuild starts from -1, so the title returns at 0 using its existing entry
            // (reorigin true), and reInitView adds the rest in order.
            editStoryRootView.removeAllViews();
            currentFocusIndex = -1;
            addTitleView(title, true);
            reInitView();
        }
    }

    /**
     * Tag 2 deletes a product and any other value a picture. The title names the kind of row being
     * removed.
     */
    final void showDeleteDialog(final int tag) {
        if (getActivity() != null) {
            String type = getString(R.string.lib_story_picture);
            if (tag == 2) {
                type = getString(R.string.lib_story_product);
            }
            // The negative (left) button carries "sure" and does the delete, and the positive
            // (right) button carries "cancel" and only dismisses.
            JDDialog jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle6(editStoryActivity.getThisActivity(), String.format(getString(R.string.lib_story_delete_title), type), "", getString(R.string.lib_story_sure),
                    getString(R.string.lib_story_cancel));
            // Tapping outside dismisses without deleting.
            jdDialog.setCanceledOnTouchOutside(true);
            jdDialog.negButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (tag == 2) {
                        deleteProductEntity();
                    } else {
                        deleteImageEntity();
                    }
                    jdDialog.dismiss();
                }
            });
            jdDialog.posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jdDialog.dismiss();
                }
            });
            jdDialog.show();
        }
    }

    /**
     * True when the trimmed title is non-empty, any picture or product exists, or any text row has
     * non-blank text. Otherwise the saved draft is deleted and false returned. A title of spaces
     * and one text row of " " give false.
     */
    private boolean isShowDialog() {

        if (et_title != null && et_title.getText() != null && et_title.getText().toString().trim().length() > 0) {
            return true;
        }
        if ((productsEntities != null && productsEntities.size() > 0) || (entities != null && entities.size() > 0)) {
            return true;
        }
        if (textEntities.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ImgBaseEntity itemEntity : textEntities) {
                if (itemEntity != null && itemEntity.imgText != null) {
                    String tempString = itemEntity.imgText.trim();
                    builder.append(tempString);
                }
            }
            if (builder.length() > 0) {
                return true;
            }
        }
        StoryEditTable.delete(STORY_EDIT_ID);
        return false;
    }

    @Override
    protected void goBack() {
        // An editor with content asks before leaving. An empty one leaves at once, its draft
        // already removed by isShowDialog.
        if (isShowDialog()) {
            showHintDialog();// 询问是否退出编辑
        } else {
            if (editStoryRootView != null) {
                editStoryRootView = null;
            }
            super.goBack();
        }
    }

    /**
     * The left button only closes the dialog. The right one saves the draft and finishes.
     */
    private void showHintDialog() {
        if (getActivity() != null) {
            JDDialog jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle6(editStoryActivity.getThisActivity(), getString(R.string.lib_story_edit_quit_dialog_title), "",
                    getString(R.string.lib_story_cancel), getString(R.string.lib_story_quit));
            jdDialog.setCanceledOnTouchOutside(true);
            jdDialog.negButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jdDialog.dismiss();
                }
            });
            jdDialog.posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // keep the unfinished story as a draft before leaving
                    saveStoryEditInfo();
                    jdDialog.dismiss();
                    if (editStoryRootView != null) {
                        editStoryRootView = null;
                    }
                    finish();
                }
            });
            jdDialog.show();
        }
    }

    private void showSaveHintDialog() {
        // Cannot be dismissed by back or an outside tap, so one of the two choices must be taken
        // before the editor has rows.
        JDDialog jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle6(getActivity(), getString(R.string.lib_story_edit_draft_dialog_title), "", getString(R.string.lib_story_edit_draft_dialog_new),
                getString(R.string.lib_story_edit_draft_dialog_old));
        jdDialog.negButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //创建新的时候，销毁上次的草稿箱信息，重新创建编辑框，去除上次发布的环链信息
                StoryEditTable.delete(STORY_EDIT_ID);
                onFirstCreatView();
                setCheckedCircleInfo();
                jdDialog.dismiss();
            }
        });
        jdDialog.posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads the draft's rows and circle. keepCircleInfo then lets non-empty intent
                // circle values win.
                getSavedStoryEditInfo();
                keepCircleInfo();
                jdDialog.dismiss();
            }
        });
        jdDialog.setCancelable(false);
        jdDialog.setCanceledOnTouchOutside(false);
        jdDialog.show();
    }

    /**
     * Retrying calls publish on the existing static util and closes the editor. Cancel only closes
     * the dialog and leaves the rebuilt draft editable.
     */
    private void showFailedHintDialog() {
        JDDialog jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle6(getActivity(), getString(R.string.lib_story_edit_publish_failure), "", getString(R.string.lib_story_cancel),
                getString(R.string.lib_story_edit_try_again));
        jdDialog.negButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jdDialog.dismiss();
            }
        });
        jdDialog.posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publishStoryUtil.publish();
                jdDialog.dismiss();
                finish();// 点击重发则退出该编辑界面
            }
        });
        jdDialog.show();
    }

    /**
     * Give up cancels the running publish, deletes the draft, clears the static util and finishes
     * the activity. Keep just closes the editor.
     */
    private void showPublishingHintDialog() {
        JDDialog jdDialog = JDDialogFactory.getInstance().createJdDialogWithStyle6(getActivity(), getString(R.string.lib_story_edit_publishing), "", getString(R.string.lib_story_edit_publishing_give_up),
                getString(R.string.lib_story_edit_publishing_keep));
        jdDialog.negButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publishStoryUtil != null) {
                	publishStoryUtil.cancel();
                }
                StoryEditTable.delete(STORY_EDIT_ID);
                publishStoryUtil = null;// 对上次发布做取消和清理
                jdDialog.dismiss();
                editStoryRootView = null;
                getActivity().finish();
            }
        });
        jdDialog.posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                jdDialog.dismiss();
                finish();
            }
        });
        jdDialog.show();
    }

    /**
     * A first entry of type -1 is taken as the title entry and reused (reorigin true). Otherwise a
     * new title entry is inserted at 0. A draft with no entries gets a title and one text row.
     * Circle info is parsed from "name;id" or "name;id;topicId", the format saveStoryEditInfo
     * writes.
     */
    final void getSavedStoryEditInfo() {
        StoryEditEntity storyEditEntity = StoryEditTable.getStoryEditEntity(STORY_EDIT_ID);
        if (storyEditEntity != null) {// 从本地获取保存的文本信息
            String contentString = storyEditEntity.getContent();
            List<String> imgURLList = storyEditEntity.getStoryImgEntities();
            if ((imgURLList != null) && (imgURLList.size() > 0) && (allEntities != null)) {// 从本地获取保存的图片信息
                for (String s : imgURLList) {
                    if (!TextUtils.isEmpty(s)) {
                        ImgBaseEntity itemEntity = new ImgBaseEntity();
                        itemEntity.parse(s);
                        allEntities.add(itemEntity);
                    }
                }
                if (allEntities.size() > 0) {
                    ImgBaseEntity entity = allEntities.get(0);
                    if (entity.type == -1) {
                        addTitleView(contentString, true);// 重新构造界面
                    } else {
                        addTitleView(contentString, false);
                    }
                } else {
                    addTitleView(contentString, false);
                }
                setDataForLists();// 重新构造数据源
                String relatedCircleInfo = storyEditEntity.getRelatedCircleId();
                if (!TextUtils.isEmpty(relatedCircleInfo)) {
                    // "N;12;34" sets name N, id 12 and topic circle 34.
                    String[] relatedInfos = relatedCircleInfo.split(";");
                    relatedName = relatedInfos[0];
                    checkedRelatedId = relatedInfos[1];
                    if (relatedInfos.length > 2) {
                        topicRelatedCircleId = relatedInfos[2];
                    }
                }
            } else {
                addTitleView(contentString, false);
                addTextEntity(false, null);
            }
        }
    }

    /**
     * Replaces the draft stored under STORY_EDIT_ID. The title is stored only when it is non-empty
     * after trimming, and the circle only when both name and id are set, with the topic id
     * appended unless it is empty or "0". Every row, the title entry included, is stored as JSON
     * in display order.
     */
    final void saveStoryEditInfo() {
        StoryEditEntity storyEditEntity = new StoryEditEntity();
        storyEditEntity.setStoryEditID(STORY_EDIT_ID);
        storyEditEntity.setLastModify(new Date());
        if (et_title != null && et_title.getText() != null) {
            String title = et_title.getText().toString().trim();
            if (title.length() > 0) {
                storyEditEntity.setContent(title);
            }
        }
        if (!TextUtils.isEmpty(relatedName) && !TextUtils.isEmpty(checkedRelatedId)) {
            if (TextUtils.isEmpty(topicRelatedCircleId) || TextUtils.equals("0", topicRelatedCircleId)) {
                storyEditEntity.setRelatedCircleId(relatedName + ";" + checkedRelatedId);
            } else {
                storyEditEntity.setRelatedCircleId(relatedName + ";" + checkedRelatedId + ";" + topicRelatedCircleId);
            }
        }
        ArrayList<String> allImgList = new ArrayList<>();
        if (allEntities != null) {
            for (ImgBaseEntity itemEntity : allEntities) {
                allImgList.add(itemEntity.toJson());
            }
        }
        storyEditEntity.setStoryImgEntities(allImgList);
        StoryEditTable.insertOrUpdate(storyEditEntity);
    }

    /**
     * Splits allEntities into the three lists by type, appending, so they are expected empty
     * beforehand. An entry that is neither type 2 nor 0 but has an imgURL counts as a picture.
     * With none of the three, one text row is added; otherwise the views are rebuilt.
     */
    private void setDataForLists() {
        if (allEntities == null || allEntities.size() == 0) {
            return;
        }
        for (ImgBaseEntity itemEntity : allEntities) {
            if (itemEntity.type == 2) {
                productsEntities.add(itemEntity);
            } else if (itemEntity.type == 0) {
                textEntities.add(itemEntity);
            } else if (!TextUtils.isEmpty(itemEntity.imgURL)) {
                entities.add(itemEntity);
            }
        }
        if (entities.size() == 0 && productsEntities.size() == 0 && textEntities.size() == 0) {
            addTextEntity(false, null);
        } else {
            reInitView();
        }
    }

    private boolean isSavedEditInfo() {
        try {
            // Any exception while reading counts as no draft, so the editor starts fresh.
            StoryEditEntity storyEditEntity = StoryEditTable.getStoryEditEntity(STORY_EDIT_ID);
            return (storyEditEntity != null);
        } catch (Exception e) {
            if (Log.E) {
                e.printStackTrace();
            }

        }

        return false;
    }

    final void onImageClick(ImgBaseEntity imgBaseEntity) {
        if (imgBaseEntity != null) {
            if (imgBaseEntity.type == 1 && !TextUtils.isEmpty(imgBaseEntity.imgURL)) {
                File file = StoryUtils.getFileFromPath(BaseApplication.getInstance(), imgBaseEntity.imgURL);
                if (file == null || !file.exists()) {
                    ToastUtils.shortToast(R.string.lib_story_picture_deleted_hint_2);
                    ArrayList<String> uriList = new ArrayList<>();
                    uriList.add(imgBaseEntity.imgURL);
                    deleteImageListMethod(uriList);
                    return;
                }
            }
            if (entities != null && entities.size() > 0) {
                ArrayList<String> photoList = new ArrayList<>();
                int index = -1;
                for (int i = 0; i < allEntities.size(); i++) {
                    ImgBaseEntity imgBaseEntity2 = allEntities.get(i);
                    if ((imgBaseEntity2.type == 1 && !TextUtils.isEmpty(imgBaseEntity2.imgURL))) {
                        photoList.add("file://" + imgBaseEntity2.imgURL);
                        if (imgBaseEntity2 == imgBaseEntity) {
                            index = photoList.size() - 1;
                        }
                    }
                    // Stops once every picture in entities has been collected. The rows after the
                    // last picture need no scan.
                    if (photoList.size() == entities.size()) {
                        break;
                    }
                }
                if (photoList.size() > 0 && index >= 0) {
                    // Resets the index to the title's row while the viewer is open.
                    currentFocusIndex = 0;
                    if (editStoryRootView != null && editStoryRootView.getFocusedChild() != null) {
                        editStoryRootView.getFocusedChild().clearFocus();
                    }
                    if (this != null) {
                        // Started under 7466. onActivityResult passes the URIs deleted in the
                        // viewer to deleteImageListMethod.
                        CooImageActivity.launchForReuslt(this.getActivity(), 7466, photoList, index, "story");
                    }
                }
            }
        }

    }

    /**
     * Keeps the rows as JSON plus the focus index and circle fields, under the keys onViewCreated
     * reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        ArrayList<String> allImgList = new ArrayList<String>();
        for (ImgBaseEntity imgBaseEntity : allEntities) {
            allImgList.add(imgBaseEntity.toJson());
        }
        outState.putStringArrayList("key5", allImgList);
        outState.putInt("key4", currentFocusIndex);
        outState.putString("nickName", relatedName);
        outState.putString("key", checkedRelatedId);
        outState.putString("key1", topicRelatedCircleId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Recycles every live bitmap referenced by a picture entity, then drops the list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁时释放收集在entities中所有bitmap资源
        if (entities != null) {
            for (ImgBaseEntity entity : entities) {
                if (entity.refBitmap != null) {
                    Bitmap bitmap = entity.refBitmap.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            entities = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-enables the circle label on any return from the picker, including a cancel.
        if (requestCode == 7470 && checkedTextView != null) {
            checkedTextView.setEnabled(true);// 圈子选择返回后恢复可点击
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 7462) { // 添加环链商品
                // Each string becomes a product row with an empty text row after it, inserted
                // after the current row.
                ArrayList<String> imgURLList = data.getStringArrayListExtra("key5");
                for (String s : imgURLList) {
                    ImgBaseEntity itemEntity = new ImgBaseEntity();
                    itemEntity.parse(s);
                    addProductEntity(itemEntity, true);
                }
                imgCountChanged();
            } else if (requestCode == 4) {// 图片来自本地
                ArrayList<String> localList = data.getStringArrayListExtra("photos");
                for (int i = 0; i < localList.size(); i++) {
                    String imgURL = localList.get(i);
                    ImgBaseEntity imgEntity = new ImgBaseEntity();
                    // A local photo gets its path and an empty wareId. addImageEntity sets its
                    // type.
                    imgEntity.imgURL = imgURL;
                    imgEntity.wareId = "";
                    addImageEntity(imgEntity, true);// 图片来自与本地
                }
                imgCountChanged();
            } else if (requestCode == 7466) {// 编辑时删除图片
                List<String> uriList = data.getStringArrayListExtra("extra_img_uri_list_delete");
                deleteImageListMethod(uriList);
            } else if (requestCode == 7470) {// 选择圈子
                if (checkedTextView != null) {
                    checkedTextView.setEnabled(true);
                }
                if (data != null) {
                    // A picked circle is shown with style1, which setTextColor keeps for a circle
                    // chosen here.
                    relatedName = data.getStringExtra("name");
                    checkedRelatedId = data.getStringExtra("id");
                    setTextColor(relatedName, true);// 设置文本颜色
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumed: goBack either asks first or finishes itself.
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Uses the same offsets as the initial label: the three-character label gets style0, and the
     * name from index 4 gets style1 when picked here or style2 when it came from the intent, saved
     * state or draft.
     */
    private void setTextColor(String name, boolean isClicked) {
        if (getActivity() != null) {
            SpannableString spannableString = new SpannableString(getString(R.string.lib_story_edit_relate_circle) + " " + name);
            spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.edit_checked_circle_style0), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isClicked) {
                spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.edit_checked_circle_style1), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.edit_checked_circle_style2), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            checkedTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

}
