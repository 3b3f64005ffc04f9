// Stand-in for the maker's SDK: the sign-in screen (sign-in by phone number at the app's server).
package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.request.HttpPost;
import com.zsxf.framework.util.ValidUtils;

import java.util.Collections;

import okhttp3.Call;

/**
 * Signs in with a phone number (/api/login) and finishes with RESULT_OK and the issued token in
 * the "resultKey" extra.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        phone = new EditText(this);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login());
        layout.addView(phone);
        layout.addView(login);
        setContentView(layout);
    }

    private void login() {
        String number = phone.getText().toString().trim();
        if (!ValidUtils.isPhone(number)) {
            toast("请输入正确的手机号");
            return;
        }
        HttpPost.post("login", Collections.singletonMap("phone", number), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toast("登录失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JsonObject answer = new Gson().fromJson(response, JsonObject.class);
                    if (answer.get("code").getAsInt() != 0) {
                        toast(answer.get("msg").getAsString());
                        return;
                    }
                    String token = answer.getAsJsonObject("data").get("token").getAsString();
                    setResult(RESULT_OK, new Intent().putExtra("resultKey", token));
                    finish();
                } catch (Exception e) {
                    toast("登录失败");
                }
            }
        });
    }

    private void toast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
