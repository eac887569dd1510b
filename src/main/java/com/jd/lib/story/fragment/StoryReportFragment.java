/*
 * Shows a report form for one story and sends the chosen reasons to the server. Each of eight
 * checkboxes adds its label to a semicolon-joined type string, which goes out through the host
 * activity's request pool. Every box shares one listener, which keeps the submit button enabled
 * while any box is checked. The reply drives the outcome: success closes the activity, a
 * not-logged-in code starts login and resubmits on success, and anything else shows an error
 * toast. The story id comes from the launching intent on first creation and from saved state after
 * recreation.
 */
package com.jd.lib.story.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.util.JsonFields;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.common.utils.Log;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.jdsdk.widget.ToastUtils;

public class StoryReportFragment extends StoryBaseFragment implements CompoundButton.OnCheckedChangeListener {

	/** 日志标签 */
	private static final String TAG = StoryReportFragment.class.getSimpleName();

	private CheckBox garbageBox;

	private CheckBox copyBox;

	private CheckBox secretBox;

	private CheckBox trackBox;

	private CheckBox sexyBox;

	private CheckBox fakeBox;

	private CheckBox fakeSeller;

	private CheckBox fakeReducePrice;

	private View submitBt;

	/**
	 * Read from the intent extra "key" on first creation and from "key1" after recreation; it is
	 * null if the extra is absent.
	 */
	private String storyId;

	private StoryActivityHost baseActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh creation reads the intent; a recreated fragment takes the id that
		// onSaveInstanceState stored.
		if (savedInstanceState == null) {
			Intent intent = getActivity().getIntent();
			if (null == intent) {
				// With no intent the host is closed, and the return skips the host cast below.
				getActivity().finish();
				return;
			}
			storyId = intent.getStringExtra("key");
		} else
			storyId = savedInstanceState.getString("key1");

		// The host activity must be a StoryActivityHost, since it supplies the request pool and the login flow;
		// any other host fails with a ClassCastException here.
		baseActivity = (StoryActivityHost) this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lib_story_fragment_report_checkbox,
				container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTopBar(view, this.getString(R.string.lib_story_report_story));
		garbageBox = (CheckBox) view.findViewById(R.id.garbage);
		// All eight boxes register this fragment, so any toggle goes through onCheckedChanged to
		// update the submit button.
		garbageBox.setOnCheckedChangeListener(this);

		copyBox = (CheckBox) view.findViewById(R.id.copy);
		copyBox.setOnCheckedChangeListener(this);

		secretBox = (CheckBox) view.findViewById(R.id.secret);
		secretBox.setOnCheckedChangeListener(this);

		trackBox = (CheckBox) view.findViewById(R.id.track);
		trackBox.setOnCheckedChangeListener(this);

		sexyBox = (CheckBox) view.findViewById(R.id.sexy);
		sexyBox.setOnCheckedChangeListener(this);

		fakeBox = (CheckBox) view.findViewById(R.id.fake);
		fakeBox.setOnCheckedChangeListener(this);

		fakeSeller = (CheckBox) view.findViewById(R.id.fakeSeller);
		fakeSeller.setOnCheckedChangeListener(this);

		fakeReducePrice = (CheckBox) view.findViewById(R.id.reducePrice);
		fakeReducePrice.setOnCheckedChangeListener(this);

		submitBt = view.findViewById(R.id.submit);
		submitBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String type = buildType();
				// buildType returns an empty string, after showing its own toast, when nothing is
				// checked, so no request is sent in that case.
				if (!TextUtils.isEmpty(type))
					submitReport(type);
			}
		});
	}

	/**
	 * 提交举报
	 * 
	 * @param type
	 */
	final void submitReport(final String type) {
		HttpSetting setting = StoryRequests.pubReport(storyId, type);
		setting.setNotifyUser(true);
		// Both onEnd and onError hand off to parseResponse; on error the response may be null,
		// which parseResponse reports as a failed submission.
		setting.setListener(new HttpGroup.OnCommonListener() {

			@Override
			public void onEnd(HttpResponse httpResponse) {
				parseResponse(httpResponse, type);

			}

			@Override
			public void onError(HttpError error) {
				HttpResponse httpResponse = error.getHttpResponse();
				parseResponse(httpResponse, type);
			}

			@Override
			public void onReady(HttpGroup.HttpSettingParams settingParams) {

			}
		});
		baseActivity.getStoryHttpGroupaAsynPool(). add(setting);
	}

	/**
	 * 构建type类型
	 */
	final String buildType() {
		// Labels are appended in a fixed box order, each followed by ";". For example, with only
		// the first and sixth boxes checked and labels A and F, this builds "A;F;" and then trims
		// it to "A;F".
		StringBuilder typeBuilder = new StringBuilder("");
		if (garbageBox.isChecked())
			typeBuilder.append(garbageBox.getText().toString() + ";");
		if (copyBox.isChecked())
			typeBuilder.append(copyBox.getText().toString() + ";");
		if (secretBox.isChecked())
			typeBuilder.append(secretBox.getText().toString() + ";");
		if (trackBox.isChecked())
			typeBuilder.append(trackBox.getText().toString() + ";");
		if (sexyBox.isChecked())
			typeBuilder.append(sexyBox.getText().toString() + ";");
		if (fakeBox.isChecked())
			typeBuilder.append(fakeBox.getText().toString() + ";");
		if (fakeSeller.isChecked())
			typeBuilder.append(fakeSeller.getText().toString() + ";");
		if (fakeReducePrice.isChecked())
			typeBuilder.append(fakeReducePrice.getText().toString() + ";");
		// Removes only the trailing separator; the string sent is built from the displayed
		// checkbox texts.
		if (!TextUtils.isEmpty(typeBuilder))
			typeBuilder.delete(typeBuilder.length() - 1, typeBuilder.length());
		else
			ToastUtils.longToast("请至少选一项！");
		return typeBuilder.toString();
	}

	/**
	 * 解析返回结果
	 * 
	 * @param httpResponse
	 * @param type
	 */
	final void parseResponse(HttpResponse httpResponse, final String type) {
		Log.i(TAG, "httpResponse------------------->" + httpResponse);
		String toast = "";
		// A missing response, as can happen on error, is shown as a failed submission.
		if (httpResponse == null) {
			toast = "提交失败，请重新提交";
			ToastUtils.longToast(toast);
		} else {
			final JSONObjectProxy json = httpResponse.getJSONObject();
			Log.i(TAG, "json------------------->" + json);
			if (json != null) {
				String code = JsonFields.getString(json, "code");
				// Status has two levels: code "0" means the server handled the call, and storyCode
				// then gives the report result.
				if (code.equals("0")) {
					/** 0：服务端成功，非0：服务端有异常。 */
					// 处理sussInfo或者errInfo
					String storyCode = JsonFields.getString(json, "storyCode");
					if (storyCode.equals("0")) {
						/** 0，成功，1，失败，3：未登录 */
						toast = JsonFields.getString(json, "successInfo");
						if (TextUtils.isEmpty(toast)) {
							toast = "提交成功！";
						}
						// The success toast is still shown below, after the finish call.
						getActivity().finish();
					} else if (storyCode.equals("3")) {
						/** 3：未登录 */
						tologin(type);
					} else {
						// Falls back to the default failure text when the server gives no errInfo.
						toast = JsonFields.getString(json, "errInfo");
						if (TextUtils.isEmpty(toast)) {
							toast = "提交失败，请重新提交";
						}
						Log.i(TAG, "errInfo------------->" + toast);
					}
				} else if (code.equals("3")) {
					/** 3：未登录 */
					tologin(type);
				} else {
					// 处理sussInfo或者errInfo
					toast = JsonFields.getString(json, "errInfo");
					if (TextUtils.isEmpty(toast)) {
						toast = "提交失败，请重新提交";
					}
					Log.i(TAG, "errInfo------------->" + toast);
				}

				// The toast is empty only in the login branches, because every other branch sets a
				// fallback text.
				if (!TextUtils.isEmpty(toast)) {
					ToastUtils.longToast(toast);
				}
			}
		}
	}

	/**
	 * After a successful login, the same type string is resubmitted for the same story; a failed
	 * login does nothing and leaves the form as it is.
	 */
	private void tologin(final String type) {
		Runnable loginSuccess = new Runnable() {

			@Override
			public void run() {
				submitReport(type);
			}
		};

		Runnable loginFail = new Runnable() {

			@Override
			public void run() {

			}
		};
		baseActivity.startLogin(loginSuccess, loginFail);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The key matches the one onCreate reads when restoring.
		bundle.putString("key1", storyId);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a box can enable submit at once, but unchecking one needs a full recount, since
		// other boxes may still be checked.
		if (isChecked)
			submitBt.setEnabled(true);
		else
			changeSubmitBt();

	}

	/**
	 * 改变提交按钮的状态
	 */
	private void changeSubmitBt() {
		// Only disables the button, and only when the count is zero; enabling happens in
		// onCheckedChanged.
		int check = 0;
		if (garbageBox.isChecked())
			check++;
		if (copyBox.isChecked())
			check++;
		if (secretBox.isChecked())
			check++;
		if (trackBox.isChecked())
			check++;
		if (sexyBox.isChecked())
			check++;
		if (fakeBox.isChecked())
			check++;
		if (fakeSeller.isChecked())
			check++;
		if (fakeReducePrice.isChecked())
			check++;
		if (check == 0)
			submitBt.setEnabled(false);
	}

}
