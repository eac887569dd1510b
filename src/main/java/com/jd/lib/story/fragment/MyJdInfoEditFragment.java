/*
 * Lets the user edit a nickname and a short introduction, then sends both to the server. onCreate
 * reads the starting values from the host activity's intent, and initView puts them into the two
 * fields and keeps a counter of how many introduction characters are left. The confirm button
 * trims both fields and checks them with judgeNameAndIntro; only if that passes does
 * updateUserInfo queue the request. parseResponse turns the reply into a message for mHandler,
 * which shows a toast and, on success, returns the new values to the caller and finishes the
 * activity; a login-required reply starts login and resends the same values.
 */
package com.jd.lib.story.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.lib.story.R;
import com.jd.lib.story.StoryActivityHost;
import com.jd.lib.story.util.JsonFields;
import com.jd.lib.story.util.StoryRequests;
import com.jd.lib.story.util.StoryUtils;
import com.jd.lib.story.util.ToastHelper;
import com.jingdong.common.utils.HttpGroup.HttpError;
import com.jingdong.common.utils.HttpGroup.HttpResponse;
import com.jingdong.common.utils.HttpGroup.HttpSetting;
import com.jingdong.common.utils.HttpGroup.HttpSettingParams;
import com.jingdong.common.utils.HttpGroup.OnCommonListener;
import com.jingdong.common.utils.JSONObjectProxy;
import com.jingdong.common.utils.Log;

import java.util.regex.Pattern;

/**
 * 描述： “我”信息修改
 *
 */
public class MyJdInfoEditFragment extends StoryBaseFragment{
    static final String TAG = MyJdInfoEditFragment.class.getName();
    /**
     * Message codes for mHandler; msg.obj carries the text to show as a toast.
     */
    private static final int MESSAGE_ERROR = 0;
    private static final int MESSAGE_SUCCESS = 1;
    StoryActivityHost myStoryActivity;
    EditText et_name,et_intro;
    TextView tv_limit;
    /**
     * Start as empty strings, but onCreate replaces them with whatever the extras hold, which is
     * null when an extra is absent.
     */
    private String nickName = "";
    private String introduction = "";
    /**
     * The introduction limits count plain characters; the nickname limits use the weighted count
     * in judgeNameAndIntro.
     */
    private static final int MAX_LENGTH = 200;
    private static final int MIN_LENGTH = 5;
    private static final int MIN_NICK_LENGHT = 4;
    private static final int MAX_NICK_LENGHT = 20;
    private View btn_ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement StoryActivityHost, or this cast throws
        // ClassCastException.
        myStoryActivity = (StoryActivityHost) getActivity();
        Intent intent = myStoryActivity.getThisActivity().getIntent();
        if (intent != null) {
            nickName = intent.getStringExtra("nickName");
            introduction = intent.getStringExtra("intro");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lib_story_activity_myjd_info_edit, null, false);
        initTitleBar(rootView);
        initView(rootView);
        return rootView;
    }

    private void initTitleBar(View rootView) {
        initTopBar(rootView,getString(R.string.lib_story_my_info_update));
        initRightBtn(rootView, getString(R.string.lib_story_sure), okListener);
    }

    private void initView(View rootView) {
        et_name = (EditText) rootView.findViewById(R.id.name);
        et_name.setText(nickName);

        et_intro = (EditText) rootView.findViewById(R.id.intro);

        tv_limit = (TextView) rootView.findViewById(R.id.intro_limit);
        // The counter shows characters left, so with no text it starts at the maximum.
        tv_limit.setText(String.valueOf(MAX_LENGTH));

        // The watcher is added before et_intro.setText so that loading the existing introduction
        // also updates the counter; for example, a 30-character introduction shows 170.
        et_intro.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.i(TAG, "---------------------->onTextChnged");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, "---------------------->afterTextChanged");
                int count = s.length();
                // Typing is not cut off at the limit: 205 characters show -5 in red, and the limit
                // is only enforced when the user confirms.
                if (MAX_LENGTH - count < 0) {
                    tv_limit.setTextColor(getResources().getColor(R.color.lib_story_edit_font_color_red));
                } else {
                    tv_limit.setTextColor(getResources().getColor(R.color.lib_story_font_c3c3c3));
                }
                tv_limit.setText(String.valueOf(MAX_LENGTH - count));
            }

        });

        et_intro.setText(introduction);

        final InputMethodManager componetService = (InputMethodManager) getActivity().getSystemService
                (Context.INPUT_METHOD_SERVICE);

        // Lifting a finger anywhere on the content area hides the keyboard; returning false leaves
        // the touch unconsumed, so child views still receive it.
        rootView.findViewById(R.id.contentLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    componetService.hideSoftInputFromWindow(et_intro.getWindowToken(),0);
                }
                return false;
            }
        });


    }

    View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both values are trimmed before the checks, so spaces at either end count toward no
            // limit.
            String name = et_name.getText().toString().trim();
            String intro = et_intro.getText().toString().trim();
            if(judgeNameAndIntro(name, intro)){
                updateUserInfo(name,intro);
            }
        }
    };

    /**
     * name and intro are final so that the listener and the login retry in tologin can resend
     * exactly the same values.
     */
    final void updateUserInfo(final String name, final String intro){
        HttpSetting httpSetting = StoryRequests.updateNickAndIntro(name, intro);
        httpSetting.setNotifyUser(true);
        httpSetting.setListener(new OnCommonListener() {
            @Override
            public void onReady(HttpSettingParams httpSettingParams) {

            }

            @Override
            public void onError(HttpError httpError) {
                // A failed request passes on the response held by the error; if that is null,
                // parseResponse reports the default failure message.
                HttpResponse httpResponse = httpError.getHttpResponse();
                parseResponse(httpResponse,name,intro);
            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                parseResponse(httpResponse,name,intro);
            }
        });
        // Queued on the host's request pool; results reach the screen only through mHandler
        // messages.
        myStoryActivity.getStoryHttpGroupaAsynPool().add(httpSetting);
    }

    final void parseResponse(HttpResponse httpResponse, String name, String intro){
        Log.i(TAG, "httpResponse------------------->" + httpResponse);
        // A missing response is treated as a failure; a response without a JSON object sends no
        // message at all.
        if(httpResponse == null){
           mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_ERROR,"修改失败！"));
        }else{
            JSONObjectProxy jsonObject = httpResponse.getJSONObject();
            Log.i(TAG, "json------------------->" +jsonObject);
            if(jsonObject != null ){
                // The top-level "code" is checked first and "storyCode" only when it is "0"; a
                // value of "3" at either level means the user must log in.
                String jsonStatus = JsonFields.getString(jsonObject, "code");
                if(jsonStatus.equals("0")){
                    String storystatus = JsonFields.getString(jsonObject, "storyCode");
                    if(storystatus.equals("0")){
                        String successInfo = JsonFields.getString(jsonObject, "successInfo");
                        if(TextUtils.isEmpty(successInfo)){
                            successInfo = "修改成功！";
                        }
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SUCCESS, successInfo));
                    }else if(storystatus.equals("3")){
                        tologin(name,intro);
                    }else{
                        // Uses the server's errInfo when it is present, otherwise a generic
                        // failure text.
                        String errInfo = JsonFields.getString(jsonObject, "errInfo");
                        if(TextUtils.isEmpty(errInfo)){
                            errInfo = "修改失败！";
                        }
                        Log.i(TAG,"errInfo------------->"+errInfo);
                        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_ERROR, errInfo));
                    }
                }else if(jsonStatus.equals("3")){
                    tologin(name,intro);
                }else{
                    String errInfo = JsonFields.getString(jsonObject, "errInfo");
                    if(TextUtils.isEmpty(errInfo)){
                        errInfo = "修改失败！";
                    }
                    Log.i(TAG,"errInfo------------->"+errInfo);
                    mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_ERROR, errInfo));
                }
            }
        }
    }

    /**
     * After a successful login the update is resent with the same values; cancelling login does
     * nothing, so the screen stays as it is.
     */
    private void tologin(final String name, final String intro){
        Runnable loginListener = new Runnable() {
            @Override
            public void run() {
                updateUserInfo(name, intro);
            }
        };

        Runnable loginCancelListener = new Runnable() {
            @Override
            public void run() {
            }
        };

        myStoryActivity.startLogin(loginListener, loginCancelListener);
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and returns false;
     * true means every check passed.
     */
    final boolean judgeNameAndIntro(String name, String intro){
        boolean canUpdate = false;
        if(TextUtils.isEmpty(name)){
            ToastHelper.postToast(this.myStoryActivity, "昵称不能为空");
        }else{
        // ASCII characters count as one, all others as two
        int  n= 0;
        // For example, "ab" plus two Chinese characters counts 1+1+2+2 = 6, which is within 4..20,
        // while "abc" counts 3 and is rejected as too short; because char is unsigned, the temp <=
        // 0 test matches only the null character.
        for(int i=0; i < name.length(); i++)  {
            n++;
            char temp = name.charAt(i);
            if(temp <=0|| temp>=127) {
                    n++;
            }
         }
            if(n<MIN_NICK_LENGHT){
                ToastHelper.postToast(this.myStoryActivity, "昵称不能小于4个字符");
            }else if(n > MAX_NICK_LENGHT){
                ToastHelper.postToast(this.myStoryActivity, "昵称超过字符限制啦");
            }else if(!Pattern.compile("[\\w\u4e00-\u9fa5\\-a-zA-Z0-9_]+").matcher(name).matches() || StoryUtils.isNumeric
                    (name)){
                ToastHelper.postToast(this.myStoryActivity, "您的昵称不符合规范 ");
            }else if(intro.length() < MIN_LENGTH){
                ToastHelper.postToast(this.myStoryActivity, "写得太少了多说两句吧");
            }else if(intro.length()> MAX_LENGTH){
                ToastHelper.postToast(this.myStoryActivity, "您的个人介绍超过"+MAX_LENGTH+"个字啦");
            }else{
                canUpdate = true;
            }
        }

        return canUpdate;
    }


    /**
     * Success returns the trimmed field text to the calling activity as RESULT_OK extras under the
     * same keys onCreate reads, then closes the activity; an error only shows its text.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    if (!TextUtils.isEmpty(msg.obj + "")){
                        ToastHelper.postToast(myStoryActivity, msg.obj+"");
                    }

                    String name = et_name.getText().toString().trim();
                    String intro = et_intro.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra("nickName", name);
                    intent.putExtra("intro", intro);
                    myStoryActivity.getThisActivity().setResult(Activity.RESULT_OK,intent);
                    myStoryActivity.getThisActivity().finish();
                    break;
                case MESSAGE_ERROR:
                    if (!TextUtils.isEmpty(msg.obj + "")){
                        ToastHelper.postToast(myStoryActivity, msg.obj+"");
                    }
                    break;
            }
        }
    };
}
