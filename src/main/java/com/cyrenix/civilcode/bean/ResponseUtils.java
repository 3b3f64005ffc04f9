/*
 * Keeps the signed-in user's token, name, avatar, type and expiry date in the default SPUtils
 * store, and checks whether a server reply succeeded. Every setter and loginOut also set a shared
 * "updated" flag, which readers poll with isUserDataUpdate and reset with clearUserDataUpdate.
 * isVipUser combines the stored type with the days left until the stored expiry date. updateLogin
 * sends the stored token, checks the reply with isSuccess and writes the returned user data back
 * through the setters, so a refresh also sets the flag.
 */
package com.cyrenix.civilcode.bean;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.cyrenix.civilcode.base.DateUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * The signed-in user's data kept in SPUtils, and the server's success check.
 */
public class ResponseUtils {

    /**
     * Keys in the store: UPDATE holds a boolean and the others hold strings.
     */
    private static final String TOKEN = "user_token";
    private static final String NAME = "user_name";
    private static final String AVATAR = "user_avatar";
    private static final String TYPE = "user_type";
    private static final String EXPIRES = "user_expires_date";
    private static final String UPDATE = "user_data_update";

    private static SPUtils sp() {
        return SPUtils.getInstance();
    }

    /**
     * Stores a user value and marks the user data as changed.
     */
    private static void put(String key, String value) {
        // The value is written before the flag, so anyone who sees the flag set can already read
        // the new value.
        sp().put(key, value);
        sp().put(UPDATE, true);
    }

    public static String getUserToken() {
        return sp().getString(TOKEN);
    }

    public static void setUserToken(String token) {
        put(TOKEN, token);
    }

    /**
     * Signed in means the stored token is non-empty, so after loginOut removes the token this is
     * false.
     */
    public static boolean isLogin() {
        return !StringUtils.isEmpty(getUserToken());
    }

    public static String getUserName() {
        return sp().getString(NAME);
    }

    public static void setUserName(String name) {
        put(NAME, name);
    }

    public static String getUserAvatar() {
        return sp().getString(AVATAR);
    }

    public static void setUserAvatar(String avatar) {
        put(AVATAR, avatar);
    }

    public static void setUserType(String type) {
        put(TYPE, type);
    }

    public static void setExpiresDate(String date) {
        put(EXPIRES, date);
    }

    /**
     * Days from today to the expiry date; -1 when there is no valid date.
     */
    private static long daysLeft() {
        try {
            // Today is formatted and then parsed with the same pattern as the expiry date, so both
            // times fall at the start of a day. Their difference, rounded, is a whole number of
            // days: an expiry of tomorrow gives 1, today gives 0 and yesterday gives -1. Any
            // exception while parsing gives -1.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            return Math.round((DateUtils.parseDate(sp().getString(EXPIRES), "yyyy-MM-dd").getTime()
                    - DateUtils.parseDate(today, "yyyy-MM-dd").getTime()) / 86400000.0);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getExpiresDateDays() {
        // Negative results are clamped, so an expired user and a user with no date both read "0".
        return String.valueOf(Math.max(daysLeft(), 0));
    }

    /**
     * User type "1" whose expiry date is today or later.
     */
    public static boolean isVipUser() {
        // An expiry date of today gives 0 days left and still counts as VIP.
        return "1".equals(sp().getString(TYPE)) && daysLeft() >= 0;
    }

    public static void loginOut() {
        // Removes every stored user value but sets the flag, so screens that watch it can react to
        // the sign-out.
        sp().remove(TOKEN);
        sp().remove(NAME);
        sp().remove(AVATAR);
        sp().remove(TYPE);
        sp().remove(EXPIRES);
        sp().put(UPDATE, true);
    }

    public static boolean isUserDataUpdate() {
        return sp().getBoolean(UPDATE);
    }

    public static void clearUserDataUpdate() {
        sp().put(UPDATE, false);
    }

    /**
     * True when the reply is JSON whose "code" is 0.
     */
    public static boolean isSuccess(String json) {
        try {
            // A numeric 0 and a string "0" both read as "0" through getAsString. Input that is not
            // a JSON object, or that has no "code", gives false.
            JsonElement code = JsonParser.parseString(json).getAsJsonObject().get("code");
            return code != null && "0".equals(code.getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Refreshes the stored user data from the server when signed in; a failed request signs out.
     */
    public static void updateLogin() {
        // With no stored token, nothing is requested and the stored data stays as it is.
        if (!isLogin()) {
            return;
        }
        ReqUser req = new ReqUser();
        req.setAppId("civilcode");
        req.setToken(getUserToken());
        RequestGetUserInfo.getUserInfo(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any request failure signs the user out, removing the token and all the user
                // values.
                loginOut();
            }

            @Override
            public void onResponse(String response, int id) {
                String resp = ResponseBaseUtils.getRealResponse(response);
                // An unsuccessful reply keeps the stored data and does not sign out, unlike a
                // failed request.
                if (isSuccess(resp)) {
                    RespUserInfoBean.UserInfo info = new Gson().fromJson(resp, RespUserInfoBean.class).getData();
                    setUserName(info.getUserName());
                    setUserAvatar(info.getAvatar());
                    setUserType(info.getUserType());
                    setExpiresDate(info.getEndDate());
                }
            }
        });
    }
}
