/*
 * Lets the user report a story. onCreate queues a request for the reason list while submit stays
 * disabled. Reasons go into items and are shown by posting an adapter built from that list, and
 * the reasons the user checks collect in checkedItems. Submitting joins them into one text for the
 * report request. parseResponse then chooses between resending after login, success with
 * RESULT_OK, or an error toast. The load, submit and login-retry callbacks are separate listener
 * classes that reach back into this activity's package-private members.
 */
package com.jd.lib.story.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.jd.lib.story.R;
import com.jd.lib.story.adapter.BaseListAdapter;
import com.jd.lib.story.ui.view.NoScrollGridView;
import com.jd.lib.story.util.JsonFields;
import com.jd.lib.story.util.StoryRequests;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.login.LoginUserHelper;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.common.widget.JDCommonTitle;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reports a story ("storyId"): a grid of reasons from the server (else the local ones), submit
 * enabled while one is checked, the checked reasons sent joined by ";". A sent report answers
 * RESULT_OK.
 */
public class StoryReportActivity extends BaseActivity {

    /**
     * Reason texts the grid adapter is built from; setLocalDate refills it from the bundled string
     * array.
     */
    final ArrayList<String> items = new ArrayList<String>();
    final ArrayList<String> checkedItems = new ArrayList<String>();
    NoScrollGridView gridView;
    View submitBt;
    private String storyId;

    static final class ReportViewHolder {
        CheckBox checkBox;

        ReportViewHolder(byte unused) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_story_activity_report);
        Intent intent = getIntent();
        storyId = intent.getStringExtra("storyId");
        ((JDCommonTitle) findViewById(R.id.lib_story_report_title)).setOnTitleClickListener(new ReportTitleBackListener(this));
        gridView = (NoScrollGridView) findViewById(R.id.lib_story_report_grid);
        submitBt = findViewById(R.id.lib_story_report_submit);
        // Disabled at start because no reason is checked yet.
        submitBt.setEnabled(false);
        submitBt.setOnClickListener(new ReportSubmitListener(this));
        HttpSetting setting = StoryRequests.createBaseSetting();
        setting.setFunctionId("getReportMessageList");
        setting.putJsonParam("reportType", intent.getStringExtra("reportType"));
        setting.setListener(new ReportLoadListener(this));
        // The request runs asynchronously, so onCreate returns before any reasons arrive and the
        // grid stays empty until a listener fills it.
        getHttpGroupaAsynPool().add(setting);
    }

    final void setLocalDate() {
        // Clearing first keeps the local reasons from being appended after any reasons already
        // held.
        items.clear();
        items.addAll(Arrays.asList(getResources().getStringArray(R.array.lib_story_report_reasons)));
        setDataForGridView();
    }

    final void setDataForGridView() {
        // The adapter is set from a posted runnable, so it runs later on the UI thread's queue
        // instead of inside the current callback.
        post(new SetAdapterRunnable(this));
    }

    final BaseListAdapter buildAdapter() {
        return new ReportGridAdapter(this, this, items);
    }

    final String buildType() {
        // Example: checked reasons "A" and "B" give "A;B"; an empty list gives an empty string.
        return TextUtils.join(";", checkedItems);
    }

    final void submitReport(String text) {
        HttpSetting setting = StoryRequests.pubReport(storyId, text);
        setting.setNotifyUser(true);
        // The text goes with the listener, so a login retry can resend the same reasons.
        setting.setListener(new ReportResponseListener(this, text));
        getHttpGroupaAsynPool().add(setting);
    }

    /**
     * code and storyCode "0": sent; "3" in either: log in, then send again; else the server's
     * errInfo.
     */
    final void parseResponse(HttpResponse response, String text) {
        // A null response and a reply without a JSON object are both treated as failure with the
        // fixed failure toast.
        JSONObjectProxy json = response == null ? null : response.getJSONObject();
        if (json == null) {
            ToastUtils.longToast("提交失败，请重新提交");
            return;
        }
        String code = JsonFields.getString(json, "code");
        String storyCode = JsonFields.getString(json, "storyCode");
        // Example: code "3", or code "0" with storyCode "3", starts the login flow with a runnable
        // that resubmits text. Code "0" with storyCode "0" is success. Anything else, such as code
        // "1", shows errInfo or the fixed failure text.
        if ("3".equals(code) || ("0".equals(code) && "3".equals(storyCode))) {
            LoginUserHelper.getInstance().executeLoginRunnable(this, new SubmitReportRunnable(this, text), null);
        } else if ("0".equals(code) && "0".equals(storyCode)) {
            String toast = JsonFields.getString(json, "successInfo");
            ToastUtils.longToast(TextUtils.isEmpty(toast) ? "提交成功！" : toast);
            setResult(RESULT_OK);
            finish();
        } else {
            String toast = JsonFields.getString(json, "errInfo");
            ToastUtils.longToast(TextUtils.isEmpty(toast) ? "提交失败，请重新提交" : toast);
        }
    }
}
