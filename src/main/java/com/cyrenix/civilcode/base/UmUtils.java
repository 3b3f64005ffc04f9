/*
 * Returns null on any failure: a missing package entry, absent meta-data (the null metaData throws
 * and is caught), or a key missing from the meta-data.
 */
package com.cyrenix.civilcode.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the channel name from the manifest's UMENG_CHANNEL meta-data.
 */
public class UmUtils {

    public static String getChannelName(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return null;
        }
    }
}
