/*
 * Serves fixed fragments to a ViewPager from the given list, so the list's order is the page order
 * and its size is the page count. The list is held, not copied, so changes to it reach the pager
 * and appear after notifyDataSetChanged.
 */
package com.evvalio.clockor.icon.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments. The default behaviour keeps setUserVisibleHint calls, which pages such as
 * HomeFragment rely on.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> list;

    @SuppressWarnings("deprecation")
    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
