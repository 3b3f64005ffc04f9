package com.cyrenix.civilcode.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zsxf.framework.ui.LoginActivity;

/**
 * Opens the sign-in screen; the caller's onActivityResult (request 2457) reads the token from
 * "resultKey".
 */
public class LoginUtil {

    public static void toLogin(Activity activity, Bundle extras) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 2457);
    }
}
