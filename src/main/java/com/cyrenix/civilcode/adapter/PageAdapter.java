/*
 * Fragment pager adapter whose page count is the size of the titles list, with each position
 * mapped to a fixed fragment class. Only the current page's fragment is resumed.
 */
package com.cyrenix.civilcode.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyrenix.civilcode.fragment.FiledFragment;
import com.cyrenix.civilcode.fragment.MarriageFragment;
import com.cyrenix.civilcode.fragment.SociologyFragment;

import java.util.List;

/**
 * The news tab's three pages, one for each title in the given list.
 */
public class PageAdapter extends FragmentPagerAdapter {
    private List<String> titles;

    public PageAdapter(FragmentManager fm, List<String> titles) {
        // The other pages' fragments are held at STARTED and only the visible one is RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 get their own fragments, and every higher position gets FiledFragment.
        // With four titles, pages 2 and 3 would both be FiledFragment.
        switch (position) {
            case 0:
                return new MarriageFragment();
            case 1:
                return new SociologyFragment();
            default:
                return new FiledFragment();
        }
    }

    @Override
    public int getCount() {
        // titles is used only for the count; no page titles are provided here.
        return titles.size();
    }
}
