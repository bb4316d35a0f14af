/*
 * Shows two VouchersFragment pages in a ViewPagerFixed under two tab labels, plus a label that
 * closes the host activity. Tapping a tab label sets the pager's current page. Swiping reaches
 * onPageSelected. Both routes call showSelectView, which restyles the tabs and gives the selected
 * page's fragment type 1 or 2. initView reads the view built in instantiateView, so it must run
 * after it.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.adapter.FragmentAdapter;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.ui.activity.fragment.VouchersFragment;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券
 */
public class VoucherFragment extends BasesFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private MaiySDKManager miluSDKManager;    private View view;private TextView tv_close_user;

    /**
     * The intent is not read; each call returns a new fragment with no arguments.
     */
    public static VoucherFragment newInstance(Intent intent) {
        VoucherFragment voucherFragment = new VoucherFragment();
        return voucherFragment;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and without attaching; the view is kept in the field so initView
        // can look up children in it.
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"act_voucher"),null,false);
        return view;
    }

    ViewPagerFixed viewPage;
    View gameTypeView, gameRankView;
    TextView gameTypeText, gameRankText;
    VouchersFragment vouchersFragment1;
    VouchersFragment vouchersFragment2;
    @Override
    public void initView() {
        // init is called before getInstance, and both receive the host activity.
        MaiySDKManager.init(getActivity());
        miluSDKManager = MaiySDKManager.getInstance(getActivity());
        List<Fragment> fragments = new ArrayList<>();
        viewPage = (ViewPagerFixed) view.findViewById(ResourceUtil.getId(getActivity(),"viewPage"));
        gameTypeView = view.findViewById(ResourceUtil.getId(getActivity(),"game_type_view"));
        gameRankView = view.findViewById(ResourceUtil.getId(getActivity(),"game_rank_view"));
        gameTypeText = (TextView) view.findViewById(ResourceUtil.getId(getActivity(),"game_type_text"));
        gameRankText = (TextView) view.findViewById(ResourceUtil.getId(getActivity(),"game_rank_text"));
        tv_close_user = (TextView) view.findViewById(ResourceUtil.getId(getActivity(),"tv_close_user"));
        gameTypeText.setOnClickListener(this);
        gameRankText.setOnClickListener(this);
        tv_close_user.setOnClickListener(this);
        // Two separate instances in list order, so index 0 is the first tab and index 1 the
        // second, matching setCurrentItem and onPageSelected.
        vouchersFragment1 = new VouchersFragment();
        vouchersFragment2 = new VouchersFragment();
        fragments.add(vouchersFragment1);
        fragments.add(vouchersFragment2);
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPage.setAdapter(adapter);

        // Registering this fragment as the listener makes swipes restyle the tabs through
        // onPageSelected.
        viewPage.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each label moves the pager to its page and then restyles the tabs directly.
        if (view.getId()==gameTypeText.getId()){
            viewPage.setCurrentItem(0);
            showSelectView(true, false);
        }else if (view.getId()==gameRankText.getId()){
            viewPage.setCurrentItem(1);
            showSelectView(false, true);
        }else if (view.getId()==tv_close_user.getId()){
            getActivity().finish();
        }
    }

    /**
     * Each flag styles its tab orange (text and underline) or darkgrey with a transparent
     * underline. Only the fragment of the selected tab receives setDjjType (1 for the first, 2 for
     * the second), so the other fragment keeps its earlier type. Before any selection, neither
     * fragment gets a type from here.
     */
    private void showSelectView(boolean typeVisible, boolean rankVisible) {
        if (typeVisible) {
            gameTypeText.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"orange")));
            gameTypeView.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"orange")));
            vouchersFragment1.setDjjType(1);
        } else {
            gameTypeText.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"darkgrey")));
            gameTypeView.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"transparent")));
        }
        if (rankVisible)  {
            gameRankText.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"orange")));
            gameRankView.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"orange")));
            vouchersFragment2.setDjjType(2);
        } else {
            gameRankText.setTextColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"darkgrey")));
            gameRankView.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(getActivity(),"transparent")));
        }
    }

    /**
     * Only onPageSelected acts; the scroll callbacks are empty.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 selects the first tab; any other position selects the second.
        if (position == 0) {
            showSelectView(true, false);
        } else {
            showSelectView(false, true);
        }
    }
}
