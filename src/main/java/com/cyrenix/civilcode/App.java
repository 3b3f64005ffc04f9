/*
 * Application that uses lifecycle callbacks to keep every created, not yet destroyed activity in a
 * static list, so that exitAPP can finish them all at once. initConfig separately switches on
 * three pay SDK flags.
 */
package com.cyrenix.civilcode;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zsxf.framework.pay.InitPayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the running activities so exitAPP can finish them all.
 */
public class App extends Application {

    /**
     * Static, so exitAPP can reach it without an App instance. Entries are added on create and
     * removed on destroy.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Finishes every running activity.
     */
    public static void exitAPP() {
        // Iterates over a copy in case finishing an activity leads to onActivityDestroyed removing
        // it from ACTIVITIES.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        // Drops the references at once; the remove in later destroy callbacks then finds nothing.
        ACTIVITIES.clear();
    }

    /**
     * Turns on the pay types the SDK offers.
     */
    public static void initConfig() {
        // Sets static flags on the SDK's config class, and nothing here turns them off again.
        InitPayConfig.WX_INIT_FLAG = true;
        InitPayConfig.WX_H5_INIT_FLAG = true;
        InitPayConfig.ALI_INIT_FLAG = true;
    }
}
