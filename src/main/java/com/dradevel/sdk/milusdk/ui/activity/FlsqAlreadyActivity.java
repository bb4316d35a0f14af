/*
 * A two-page swipe screen with a tab header. Page 0 holds FlsqViewFragment and page 1 holds
 * FlsqAlreadyViewFragment, both served by a FragmentAdapter. A tap on a header text switches the
 * page, and a swipe reaches onPageSelected; both paths end in showSelectView, so the header
 * highlight follows the visible page. The close text finishes the screen, and tv_flsqjl opens
 * FlsqFAQctivity.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.adapter.FragmentAdapter;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.ui.activity.fragment.FlsqAlreadyViewFragment;
import com.dradevel.sdk.milusdk.ui.activity.fragment.FlsqViewFragment;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class FlsqAlreadyActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    ViewPagerFixed viewPage;
    View gameTypeView, gameRankView;
    TextView gameTypeText, gameRankText;
    FlsqViewFragment flsqViewFragment;
    FlsqAlreadyViewFragment flsqAlreadyViewFragment;
    TextView tv_flsqjl;
    private TextView tv_close_user;

    /**
     * Returns a new VoucherFragment; the intent argument is not read.
     */
    public static VoucherFragment newInstance(Intent intent) {
        VoucherFragment fragment = new VoucherFragment();
        return fragment;
    }


    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "act_flsqview"));
    }

    @Override
    public void initView() {
        // Insertion order fixes the page indexes that onClick and onPageSelected rely on: index 0
        // is FlsqViewFragment, index 1 is FlsqAlreadyViewFragment.
        List<Fragment> fragmentList = new ArrayList<>();
        viewPage = (ViewPagerFixed) findViewById(ResourceUtil.getId(this, "viewPage"));
        gameTypeView = findViewById(ResourceUtil.getId(this, "game_type_view"));
        gameRankView = findViewById(ResourceUtil.getId(this, "game_rank_view"));
        gameTypeText = (TextView) findViewById(ResourceUtil.getId(this, "game_type_text"));
        gameRankText = (TextView) findViewById(ResourceUtil.getId(this, "game_rank_text"));
        tv_close_user = (TextView) findViewById(ResourceUtil.getId(this, "tv_close_user"));
        tv_flsqjl = (TextView) findViewById(ResourceUtil.getId(this, "tv_flsqjl"));
        gameTypeText.setOnClickListener(this);
        gameRankText.setOnClickListener(this);
        tv_close_user.setOnClickListener(this);
        tv_flsqjl.setOnClickListener(this);

        flsqViewFragment = new FlsqViewFragment();
        flsqAlreadyViewFragment = new FlsqAlreadyViewFragment();
        fragmentList.add(flsqViewFragment);
        fragmentList.add(flsqAlreadyViewFragment);

        FragmentAdapter gameRankAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPage.setAdapter(gameRankAdapter);
        // Registers this activity so swipes reach onPageSelected. Nothing in initView calls
        // showSelectView, so the starting header colors come from the layout.
        viewPage.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == gameTypeText.getId()) {
            // When the page actually changes, setCurrentItem also reaches onPageSelected, which
            // applies the same colors a second time.
            viewPage.setCurrentItem(0);
            showSelectView(true, false);
            return;
        }

        if (v.getId() == gameRankText.getId()) {
            viewPage.setCurrentItem(1);
            showSelectView(false, true);
            return;
        }

        if (v.getId() == tv_close_user.getId()) {
            finish();
            return;
        }

        if (v.getId() == tv_flsqjl.getId()) {
            // Opens the guide list screen through the base class helper; this screen stays
            // underneath.
            startActivity(FlsqFAQctivity.class);
            return;
        }
    }

    /**
     * Each flag selects orange text with an orange underline view, or darkgrey text with a
     * transparent underline. Every caller here passes exactly one true.
     */
    private void showSelectView(boolean gameType, boolean gameRank) {
        if (gameType) {
            gameTypeText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "orange")));
            gameTypeView.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(this, "orange")));
        } else {
            gameTypeText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "darkgrey")));
            gameTypeView.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(this, "transparent")));
        }

        if (gameRank) {
            gameRankText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "orange")));
            gameRankView.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(this, "orange")));
        } else {
            gameRankText.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "darkgrey")));
            gameRankView.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(this, "transparent")));
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 highlights the second tab; with two pages that is position 1.
        if (position == 0) {
            showSelectView(true, false);
        } else {
            showSelectView(false, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
