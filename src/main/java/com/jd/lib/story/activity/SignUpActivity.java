/*
 * Shows a sign-up form with five labelled inputs for the topic whose id arrives in the "id" intent
 * extra, and keeps what the user typed between visits. onCreate builds the rows from five
 * SignUpLabel entries. createItem stores each row's EditText in the matching field, then
 * fillCachData fills them from the SignUpTable record for the current user pin. onDestroy writes
 * the current contents back through createSignUpInfo, so the next opening shows the same text.
 * Title, keyboard, root and submit clicks are routed to listener objects that each receive this
 * activity.
 */
package com.jd.lib.story.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.listener.ListenerCallback;
import com.jd.lib.story.entity.SignUpLabel;
import com.jd.lib.story.ui.view.KeyboardListenRelativeLayout;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.database.table.SignUpTable;
import com.jingdong.common.entity.SignUpInfo;
import com.jingdong.common.login.LoginUserBase;
import com.jingdong.common.ui.JDDialog;
import com.jingdong.common.ui.JDDialogFactory;
import com.jingdong.common.widget.JDCommonTitle;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

public class SignUpActivity extends BaseActivity {

	private LayoutInflater layoutInflater;
	private LinearLayout container;
	/**
	 * One label per row; the list order, types 1 to 5, is the order in which the rows appear.
	 */
	private ArrayList<SignUpLabel> labelList = new ArrayList<SignUpLabel>();
	/**
	 * These inputs are set by createItem rather than by findViewById, so they stay null until
	 * generateList has run.
	 */
	private EditText remarkInput;
	EditText nameInput;
	EditText phoneInput;
	EditText qqInput;
	EditText deliverAddrInput;
	TextView submitBtn;
	String topicId;
	boolean isSubmitting = false;

	ListenerCallback listener = new SignUpListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_story_sign_up_layout);
		topicId = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(this);
		JDCommonTitle titleView = (JDCommonTitle) findViewById(R.id.jd_common_title);
		titleView.setOnTitleClickListener(new TitleClickListener(this));

		submitBtn = (TextView) findViewById(R.id.lib_story_sign_up_submit);
		submitBtn.setOnClickListener(onSubmitClickListener);
		
		KeyboardListenRelativeLayout parent = (KeyboardListenRelativeLayout) findViewById(R.id.lib_story_sign_up_rootview);
		parent.setKeyboardListener(new KeyboardStateListener(this));
		parent.setOnClickListener(new RootClickListener(this));
		
		container = (LinearLayout) findViewById(R.id.lib_story_sign_up_container);

		// Types 1 to 5 map to name, phone, QQ, address and remark in createItem; a type outside
		// this range would produce a row with no label text and no field assignment.
		for (int i = 1; i <= 5; i++) {
			SignUpLabel label = new SignUpLabel();
			label.type = i;
			labelList.add(label);
		}
		// generateList must come first, because fillCachData writes into the EditText fields that
		// exist only once createItem has assigned them.
		generateList();
		fillCachData();
	}

	private void generateList() {
		for (SignUpLabel label : labelList) {
			View item = createItem(label.type);
			// Inflating with the container as parent but without attaching gives the divider
			// LinearLayout params, which can be cast and edited before addView.
			View divider = layoutInflater.inflate(R.layout.lib_story_sign_up_divider, container, false);
			View dividerImg = divider.findViewById(R.id.lib_story_sign_up_divider);

			container.addView(item);
			
			//备注项下方的分割线左边距为0
			if (label.type == 5) {
				((LinearLayout.LayoutParams) dividerImg.getLayoutParams()).leftMargin = 0;
			}
			container.addView(divider);
		}
	}
	
	private void fillCachData() {
		// Reads the record that onDestroy saved under the current user pin; with no record the
		// inputs stay empty.
		SignUpInfo info = SignUpTable.getSignUpInfoFromTable(LoginUserBase.getUserPin());
		if (info != null) {
			nameInput.setText(info.name);
			phoneInput.setText(info.phone);
			qqInput.setText(info.qq);
			deliverAddrInput.setText(info.addr);
			remarkInput.setText(info.remark);
		}
	}
	
    final JDDialog createSubmitDialog() {
		Resources res = getResources();
		String title = res.getString(R.string.lib_story_signup_only_one_chance);
		String contentText = res.getString(R.string.lib_story_signup_see_again);
		String confirm = res.getString(R.string.lib_story_signup_confirm_submit	);
    	// The dialog is passed to its own confirm listener, so that listener holds a reference to
    	// the dialog it belongs to.
    	JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(this, title, contentText, confirm);
    	dialog.setOnRightButtonClickListener(new SignUpConfirmListener(this, dialog));
    	return dialog;
    }
	
	/**
	 * Snapshots the five inputs plus the user pin in the same shape fillCachData reads back; it
	 * needs the inputs built in initView, so it cannot run before onCreate has finished.
	 */
	final SignUpInfo createSignUpInfo() {
		SignUpInfo info = new SignUpInfo();
		info.pin = LoginUserBase.getUserPin();
		info.name = nameInput.getText().toString();
		info.phone = phoneInput.getText().toString();
		info.qq = qqInput.getText().toString();
		info.addr = deliverAddrInput.getText().toString();
		info.remark = remarkInput.getText().toString();
		return info;
	}

	private View createItem(int itemType) {
		// Inflated without attaching, so the row gets LinearLayout params for itself and
		// RelativeLayout params for its children; handleLayoutWithStyle adjusts both before
		// generateList adds the row.
		View itemView = layoutInflater.inflate(R.layout.lib_story_sign_up_item, container, false);
		TextView labelText = (TextView) itemView.findViewById(R.id.lib_story_sign_up_label);
		EditText inputText = (EditText) itemView.findViewById(R.id.lib_story_sign_up_input);
		RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) labelText.getLayoutParams();
		RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) inputText.getLayoutParams();

		switch (itemType) {
		case 1:
			labelText.setText(R.string.lib_story_signup_name);
			nameInput = inputText;
			handleLayoutWithStyle(itemView, labelParams, inputParams, 1);
			break;
		case 2:
			labelText.setText(R.string.lib_story_signup_phone);
			phoneInput = inputText;
			// The number input type shows a digit keyboard for the 11-digit check in
			// checkIsStandard.
			phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			handleLayoutWithStyle(itemView, labelParams, inputParams, 1);
			break;
		case 3:
			labelText.setText(R.string.lib_story_signup_qq);
			qqInput = inputText;
			handleLayoutWithStyle(itemView, labelParams, inputParams, 1);
			break;
		case 4:
			labelText.setText(R.string.lib_story_signup_addr);
			deliverAddrInput = inputText;
			handleLayoutWithStyle(itemView, labelParams, inputParams, 2);
			break;
		case 5:
			labelText.setText(R.string.lib_story_signup_remark);
			remarkInput = inputText;
			remarkInput.setHint(R.string.lib_story_signup_not_necessary);
			handleLayoutWithStyle(itemView, labelParams, inputParams, 2);
			break;

		}

		return itemView;
	}

	/**
	 * Style 1 gives a fixed 50dp row with label and input centred vertically; style 2 lets the row
	 * grow with multi-line text and pads it 14dp above and below instead. An unknown style leaves
	 * the inflated layout as it is.
	 */
	private void handleLayoutWithStyle(View item, RelativeLayout.LayoutParams labelParams, RelativeLayout.LayoutParams inputParams, int style) {
		switch (style) {
		case 1:
			// 前三项是单行输入
			item.getLayoutParams().height = DPIUtil.dip2px(50);
			labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
			inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case 2:
			// 后两项高度随内容变化
			item.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			item.setPadding(0, DPIUtil.dip2px(14), 0, DPIUtil.dip2px(14));
			break;
		}
	}

	final boolean checkIsStandard() {
		boolean phoneIsOK = false;
		if (!TextUtils.isEmpty(phoneInput.getText())) {
			String phone = phoneInput.getText().toString();
			// The pattern accepts exactly 11 digits: a 1 followed by 3, 5, 7 or 8. For example,
			// 13812345678 passes, while 12812345678 and the ten-digit 1381234567 fail. Only the
			// phone is checked here; an empty name or address does not stop a true result.
			phoneIsOK = !TextUtils.isEmpty(phone) && phone.matches("[1][3578]\\d{9}"); 
		}
		if (!phoneIsOK) {
			// An empty number and a malformed one both show the same toast and return false.
			ToastUtils.longToast(R.string.lib_story_signup_phone_check);
			return false;
		}
		return true;
	}
	
	final boolean checkIsEmpty(EditText input) {
		// A missing view counts as empty, as does a field with no text.
		return input == null || TextUtils.isEmpty(input.getText());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the current text each time the activity is destroyed, so fillCachData can restore
		// it on the next opening.
		SignUpTable.saveSignUpInfo(createSignUpInfo());
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when initView attaches it.
	 */
	private View.OnClickListener onSubmitClickListener = new SubmitClickListener(this);
}
