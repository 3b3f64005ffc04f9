/*
 * Sets system bar colours and flags on an activity's window. Status bar colouring always lays the
 * page out beneath the bar, and setMyBarHeight pads a top view by the bar's height to make room.
 */
package com.cyrenix.civilcode.base.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Colours the system bars and lets the pages draw under the status bar.
 */
public class StatusBarUtil {

    /**
     * ORs new flags into the current ones, so flags set earlier stay in place.
     */
    private static void addUiFlags(Window window, int flags) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    public static void setNavbarColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.WHITE);
        // Dark navigation icons on the white bar are only possible from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            addUiFlags(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Status bar in the given colour with dark icons; the page is laid out beneath it.
     */
    public static void setStatusBar(Activity activity, int colorRes) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    public static void transparencyBar(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    private static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the bar-background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // LAYOUT_FULLSCREEN draws the content behind the status bar, and LAYOUT_STABLE keeps the
        // insets from changing when the bar hides.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark status icons exist only from API 23, so older devices keep light icons.
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        addUiFlags(window, flags);
    }

    /**
     * Adds the status bar height to the top bar's top padding (and to its height when fixed).
     */
    public static void setMyBarHeight(View view, Context context) {
        if (view == null) {
            return;
        }
        // Looks up the platform dimen by name, and a missing one gives a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height grows, since MATCH_PARENT and WRAP_CONTENT are negative, e.g. 48 px
        // plus a 24 px bar gives 72 px.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        // The padding is added to the current value, so a second call adds the height again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
