/*
 * FragmentPagerAdapter that serves pages and tab titles from two lists held by reference.
 */
package ui.ebenny.com.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their titles, both taken by index from the lists given.
 */
public class BaseFragmentPageAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public BaseFragmentPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is stored, not copied, so later changes to the caller's list show up here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Page count follows fragments alone; titles needs at least that many entries or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
