/*
 * Feeds a ViewPager from a list of title and fragment pairs built up with addPagerItem. getItem,
 * getCount and getPageTitle each read that list by position.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<PagerItem> mPagerList = new ArrayList<>();

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change what the
     * adapter reports.
     */
    public List<PagerItem> getPagerList() {
        return mPagerList;
    }

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment instance for the position rather than creating a new one.
        return mPagerList.get(position).getFragment();
    }


    @Override
    public int getCount() {
        return mPagerList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerList.get(position).getTitle();
    }

    /**
     * Appends to the end and returns this, so calls can be chained.
     */
    public SimpleFragmentPagerAdapter addPagerItem(String title, Fragment fragment) {
        mPagerList.add(new PagerItem(title, fragment));
        return this;
    }

    public class PagerItem {

        private String mTitle;

        private Fragment mFragment;

        PagerItem(String title, Fragment fragment) {
            mTitle = title;
            mFragment = fragment;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public Fragment getFragment() {
            return mFragment;
        }

        public void setFragment(Fragment fragment) {
            this.mFragment = fragment;
        }

    }
}
