/*
 * Horizontal bar of equal-width tabs that keeps its selection in step with an optional ViewPager.
 * A tap on a tab moves the pager and marks that tab, and a page change from swiping marks the
 * matching tab. setTabItemViews must run before setUpWithViewPager, because both update the
 * selection through tabItemViews.
 */
package com.cyrenix.civilcode.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Bottom tab bar tied to a ViewPager: tapping a tab moves the pager, swiping moves the selection.
 */
public class BottomTabView extends LinearLayout {

    private List<TabItemView> tabItemViews;
    private ViewPager viewPager;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces any earlier tabs, gives each one weight 1 and zero width so they share the row
     * evenly, and selects the first.
     */
    public void setTabItemViews(List<TabItemView> items) {
        tabItemViews = items;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // The index is copied into a final local so each tab's lambda keeps its own position.
            final int position = i;
            TabItemView item = items.get(i);
            item.setOnClickListener(v -> {
                // Taps still work before a pager is attached; then only the highlight changes.
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
                // When a pager is attached, onPageSelected may call updatePosition again, which
                // gives the same result.
                updatePosition(position);
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // An empty list leaves nothing to select and causes no error.
        updatePosition(0);
    }

    /**
     * tabItemViews must already be set; if it is null, updatePosition throws NullPointerException.
     */
    public void setUpWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePosition(position);
            }
        });
        // Syncs the highlight with the page the pager is already on.
        updatePosition(pager.getCurrentItem());
    }

    public void updatePosition(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            // Exactly the tab at position is selected; a position out of range selects none.
            tabItemViews.get(i).setSelectedState(i == position);
        }
    }

    /**
     * One tab: an icon over a title, each with a normal and a selected look.
     */
    public static class TabItemView extends LinearLayout {
        private final ImageView icon;
        private final TextView title;
        private final int color, selectedColor, iconRes, selectedIconRes;

        public TabItemView(Context context, String text, int colorRes, int selectedColorRes,
                           int iconRes, int selectedIconRes) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // 4 dp in pixels, e.g. 8 px at density 2.0; the cast truncates.
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            color = ContextCompat.getColor(context, colorRes);
            selectedColor = ContextCompat.getColor(context, selectedColorRes);
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
            icon = new ImageView(context);
            // The icon is six times the padding, i.e. 24 dp square, or 48 px at density 2.0.
            int size = pad * 6;
            addView(icon, new LayoutParams(size, size));
            title = new TextView(context);
            title.setText(text);
            title.setTextSize(12);
            addView(title);
            // Each tab starts unselected until the bar picks one.
            setSelectedState(false);
        }

        void setSelectedState(boolean selected) {
            // setSelected also updates the view's selected state, which state-list drawables and
            // colours use.
            setSelected(selected);
            icon.setImageResource(selected ? selectedIconRes : iconRes);
            title.setTextColor(selected ? selectedColor : color);
        }
    }
}
