// Stand-in for the Umeng share SDK: the share service entry; shares nothing.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * The share service; it receives activity results and ignores them.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
