/*
 * Collects a contact and a comment from the user, checks them, and posts them as feedback, opening
 * the feedback history screen when the server accepts it. A tap on the submit view runs
 * submitFeedBack, which validates both fields in order and then, 500 ms later through a Handler,
 * calls sendMsg. sendMsg builds the request, and its callback reports the outcome through the
 * shared PromptDialog. The back icon and the system back key both finish the screen through
 * supportFinishAfterTransition. A separate button opens the history screen without submitting.
 */
package com.cyrenix.civilcode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyrenix.civilcode.R;
import com.cyrenix.civilcode.base.DeviceUuidFactory;
import com.cyrenix.civilcode.base.system.StatusBarUtil;
import com.cyrenix.civilcode.bean.ResponseUtils;
import com.cyrenix.civilcode.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.request.RequsetFeedBack;
import com.zsxf.framework.util.ValidUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    private PromptDialog promptDialog;
    private Context context;
    private ImageView ivBack;
    private EditText feedbackContact;
    private EditText feedbackComment;
    private TextView feedbackSubmit;
    private TextView feedback_more_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        // Kept as a field because inside the anonymous StringCallback in sendMsg `this` is the
        // callback, so the Intent there needs this reference to the activity.
        context = this;
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        feedbackContact = findViewById(R.id.feedback_contact);
        feedbackComment = findViewById(R.id.feedback_comment);
        feedbackSubmit = findViewById(R.id.feedback_submit);
        feedbackSubmit.setOnClickListener(this);
        feedback_more_btn = findViewById(R.id.feedback_more_btn);
        feedback_more_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.feedback_submit:
                submitFeedBack();
                break;
            case R.id.feedback_more_btn:
                Intent intent = new Intent(this, FeedBackResultActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    private void submitFeedBack() {
        Log.d("submitFeedBack -- ", "=====");
        // TextUtils.isEmpty is true only for null or zero length, so spaces pass here and are then
        // rejected by the phone/email check below.
        if (TextUtils.isEmpty(feedbackContact.getText())) {
            promptDialog.showError("联系方式不能为空");
            return;
        }
        String contact = feedbackContact.getText().toString();
        // Either format is enough. The text is rejected only when ValidUtils accepts it as neither
        // a phone number nor an email address.
        if (!ValidUtils.isPhone(contact) && !ValidUtils.isEmail(contact)) {
            promptDialog.showError("请输入正确的联系方式");
            return;
        }
        // Only emptiness is checked, so a comment made of spaces is sent as it is.
        if (TextUtils.isEmpty(feedbackComment.getText())) {
            promptDialog.showError("意见描述不能为空");
            return;
        }

        // The Handler is created on the click's thread, the main thread, so sendMsg runs there
        // after 500 ms. Each tap that passes validation schedules its own send.
        new Handler().postDelayed(() -> {
            sendMsg();
        }, 500);
    }

    private void sendMsg() {

        try {
            // Every path of the callback below dismisses this loading dialog or replaces it with
            // an error.
            promptDialog.showLoading("提交中...");
            ReqFeedBack reqFeedBack = new ReqFeedBack();
            reqFeedBack.setApp_id("civilcode");
            reqFeedBack.setPhone_num(feedbackContact.getText().toString());
            reqFeedBack.setFeed_back(feedbackComment.getText().toString());

            String deviceId = String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid());
            String mAndroidId = SPUtils.getInstance().getString("app_aoid", "");
            // Prefers the identifier stored under "app_aoid". It falls back to the
            // DeviceUuidFactory UUID only when that preference is missing or empty.
            reqFeedBack.setImei(StringUtils.isEmpty(mAndroidId) ? deviceId : mAndroidId);
            reqFeedBack.setAppId("civilcode");
            reqFeedBack.setAppCode("1.0.6");
            // The default channel here is "huawei", while MainActivity reads the same key with the
            // default "Umeng".
            reqFeedBack.setChannelNumber(SPUtils.getInstance().getString(
                    "app_channel_no", "huawei"));
            reqFeedBack.setToken(ResponseUtils.getUserToken());
            RequsetFeedBack.addData(reqFeedBack, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    promptDialog.showError("反馈失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    promptDialog.dismiss();
                    // If getRealResponse yields an empty body, it is treated as a failure without
                    // any parsing.
                    String innerResponse = ResponseBaseUtils.getRealResponse(response);
                    if (!EmptyUtils.isEmpty(innerResponse)) {
                        JsonObject object = new Gson().fromJson(innerResponse, JsonObject.class);
                        int code = object.get("code").getAsInt();
                        // A code of 0 means success. Both fields are cleared so that the next
                        // visit starts blank, and the history screen is opened.
                        if (code == 0) {
                            promptDialog.showSuccess("反馈成功");
                            feedbackContact.setText("");
                            feedbackComment.setText("");

                            Intent intent = new Intent(context, FeedBackResultActivity.class);
                            startActivity(intent);

                        } else {
                            promptDialog.showError("反馈失败");
                        }

                    } else {
                        promptDialog.showError("反馈失败");
                    }
                }
            });
        } catch (Exception e) {
            promptDialog.showError("反馈失败");
        }


    }

}
