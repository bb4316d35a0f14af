/*
 * Pages a fixed list of fragments while keeping them alive. instantiateItem shows the fragment the
 * base class returns, and destroyItem hides the fragment instead of detaching it. Pages the pager
 * drops therefore stay in the fragment manager with their state, and come back by being shown
 * again. The manager passed in must be the one given to the base class.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
  private FragmentManager mfragmentManager;
  private List<Fragment> mlist;

  public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> list) {
    super(fragmentManager);
    this.mfragmentManager = fragmentManager;
    this.mlist = list;
  }

  @Override public Fragment getItem(int position) {

    return mlist.get(position);
  }

  @Override public int getCount() {
    return mlist.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // 取得片段并显示
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    // Shows the fragment in case an earlier destroyItem hid it.
    mfragmentManager.beginTransaction().show(fragment).commit();
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // 只隐藏片段，不销毁
    Fragment fragment = mlist.get(position);
    // super.destroyItem is skipped so nothing is detached; commitAllowingStateLoss lets the hide
    // run after state is saved without an IllegalStateException.
    mfragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
  }
}
