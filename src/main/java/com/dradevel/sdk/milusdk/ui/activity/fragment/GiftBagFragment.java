/*
 * Hosts four gift-bag list pages in a ViewPagerFixed, with a row of four text tabs above them and
 * a close control. Tapping a tab moves the pager to the matching index. Swiping fires
 * onPageSelected, and both paths recolor the tabs through showSelectView. The tab order in
 * onClick, the page order in initViewPage and the branches of onPageSelected all use the same
 * index mapping 0–3, so reordering pages means changing all three together. The close text
 * finishes the host activity.
 */
package com.dradevel.sdk.milusdk.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.adapter.FragmentAdapter;
import com.dradevel.sdk.milusdk.net.BasesFragment;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class GiftBagFragment extends BasesFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View view;
    private RelativeLayout game_type_parent, game_rank_parent, game_new_parent, rl_yiling;
    private ViewPagerFixed viewPage;
    private TextView game_type_text, game_rank_text, game_new_text, tv_yiling, tv_close_user;
    private View game_type_view, game_rank_view, game_new_view, v_yiling;
    private MaiySDKManager miluSDKManager;

    /**
     * The intent argument is not read; this returns a plain instance with no arguments set.
     */
    public static GiftBagFragment newInstance(Intent intent) {
        GiftBagFragment fragment = new GiftBagFragment();
        return fragment;
    }

    @Override
    protected View instantiateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_giftbag"), null, false);
        return view;
    }

    @Override
    protected void initView() {
        // init runs before getInstance, both with the host activity.
        MaiySDKManager.init(getActivity());
        miluSDKManager = MaiySDKManager.getInstance(getActivity());

        game_type_parent = view.findViewById(ResourceUtil.getId(mContext, "game_type_parent"));
        game_rank_parent = view.findViewById(ResourceUtil.getId(mContext, "game_rank_parent"));
        game_new_parent = view.findViewById(ResourceUtil.getId(mContext, "game_new_parent"));
        rl_yiling = view.findViewById(ResourceUtil.getId(mContext, "rl_yiling"));
        viewPage = view.findViewById(ResourceUtil.getId(mContext, "viewPage"));

        game_type_text = view.findViewById(ResourceUtil.getId(mContext, "game_type_text"));
        game_rank_text = view.findViewById(ResourceUtil.getId(mContext, "game_rank_text"));
        game_new_text = view.findViewById(ResourceUtil.getId(mContext, "game_new_text"));
        tv_yiling = view.findViewById(ResourceUtil.getId(mContext, "tv_yiling"));

        game_type_view = view.findViewById(ResourceUtil.getId(mContext, "game_type_view"));
        game_rank_view = view.findViewById(ResourceUtil.getId(mContext, "game_rank_view"));
        game_new_view = view.findViewById(ResourceUtil.getId(mContext, "game_new_view"));
        v_yiling = view.findViewById(ResourceUtil.getId(mContext, "v_yiling"));
        tv_close_user = view.findViewById(ResourceUtil.getId(mContext, "tv_close_user"));

        // All five clickable texts share one listener and are told apart by view id in onClick.
        game_type_text.setOnClickListener(this);
        game_rank_text.setOnClickListener(this);
        game_new_text.setOnClickListener(this);
        tv_yiling.setOnClickListener(this);
        tv_close_user.setOnClickListener(this);

        initViewPage();
    }

    private void initViewPage() {
        // List order fixes each page's index: 0 is called with (false, ""), 1 with (false,
        // "general"), 2 with (false, "recharge") and 3 with (true, ""); the tabs in onClick map to
        // these indices.
        List<Fragment> fragmentList = new ArrayList<>();
        AllTheBagsFragment fragment1 = new AllTheBagsFragment();
        fragment1.setDjjType(false, "");
        AllTheBagsFragment fragment2 = new AllTheBagsFragment();
        fragment2.setDjjType(false, "general");
        AllTheBagsFragment fragment3 = new AllTheBagsFragment();
        fragment3.setDjjType(false, "recharge");
        AllTheBagsFragment fragment4 = new AllTheBagsFragment();
        fragment4.setDjjType(true, "");
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        // The child fragment manager ties the nested pages to this fragment's lifecycle rather
        // than the activity's.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPage.setAdapter(fragmentAdapter);
        // Registered so that swiping between pages also updates the tab highlight.
        viewPage.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id against the four tab texts and the close text; any other id does
        // nothing.
        if (v.getId() == game_type_text.getId()) {
            viewPage.setCurrentItem(0);
            // The highlight is set here as well as in onPageSelected, because setCurrentItem to
            // the page already shown does not fire onPageSelected.
            showSelectView(true, false, false,false);
        } else if (v.getId() == game_rank_text.getId()) {
            viewPage.setCurrentItem(1);
            showSelectView(false, true, false,false);
        } else if (v.getId() == game_new_text.getId()) {
            viewPage.setCurrentItem(2);
            showSelectView(false, false, true,false);
        } else if (v.getId() == tv_yiling.getId()) {
            viewPage.setCurrentItem(3);
            showSelectView(false, false, false,true);

        } else if (v.getId() == tv_close_user.getId()) {
            // Closes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }

    /**
     * 切换选择状态
     *
     * @param isGameType
     * @param isGameRank
     * @param isGameNew
     * @param isYiling
     *
     */
    private void showSelectView(boolean isGameType, boolean isGameRank, boolean isGameNew,boolean isYiling) {
        // Each tab is styled from its own flag: true gives the color_4 text and a color_4
        // underline view, and false gives black1 text and a transparent underline. Every caller
        // passes exactly one true, so one tab is highlighted at a time.
        if (isGameType) {
            game_type_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "color_4")));
            game_type_view.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(mContext, "color_4")));
        } else {
            game_type_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "black1")));
            game_type_view.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(mContext, "transparent")));
        }
        if (isGameRank) {
            game_rank_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "color_4")));
            game_rank_view.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(mContext, "color_4")));
        } else {
            game_rank_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "black1")));
            game_rank_view.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(mContext, "transparent")));
        }
        if (isGameNew) {
            game_new_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "color_4")));
            game_new_view.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(mContext, "color_4")));
        } else {
            game_new_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "black1")));
            game_new_view.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(mContext, "transparent")));
        }
        if (isYiling) {
            tv_yiling.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "color_4")));
            v_yiling.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(mContext, "color_4")));
        } else {
            tv_yiling.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "black1")));
            v_yiling.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(mContext, "transparent")));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 3, and any index outside 0–2, highlights the fourth tab.
        if (position == 0) {
            showSelectView(true, false, false,false);
        } else if (position == 1) {
            showSelectView(false, true, false,false);
        } else if (position == 2) {
            showSelectView(false, false, true,false);
        } else {
            showSelectView(false, false, false,true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
