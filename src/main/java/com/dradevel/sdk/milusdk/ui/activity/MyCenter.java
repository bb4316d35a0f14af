/*
 * Personal-centre screen with a five-tab bottom bar whose tabs swap fragments inside the container
 * fl. initView first clears fragments the system restored into fl, then shows the first tab, binds
 * the tab views and highlights the first tab. The order matters because setCurrentTabChecked uses
 * the views that inview binds. A tab click repaints the bar with setCurrentTabChecked and then
 * calls setTabSelection. setTabSelection hides every fragment created so far and either adds the
 * chosen one on first use or shows the kept instance. Fragments are toggled between shown and
 * hidden, never replaced.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.net.BasesActivity;
import com.dradevel.sdk.milusdk.ui.activity.fragment.ActivityFragment;
import com.dradevel.sdk.milusdk.ui.activity.fragment.GiftBagFragment;
import com.dradevel.sdk.milusdk.ui.activity.fragment.HomePageFragment;
import com.dradevel.sdk.milusdk.ui.activity.fragment.ServiceFragment;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

/**
 * 个人中心事件处理和Fragment切换管理
 */
public class MyCenter extends BasesActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Container whose id hosts every tab fragment. initView also uses its id to find restored
     * fragments to remove.
     */
    private FrameLayout fl;

    /**
     * The five tab buttons. Each one's position matches the fragment index used by setTabSelection
     * (first maps to 0, five maps to 4) and the image and text views with the same number.
     */
    private LinearLayout first_radio_btn;
    private LinearLayout two_radio_btn;
    private LinearLayout three_radio_btn;
    private LinearLayout four_radio_btn;
    private LinearLayout five_radio_btn;


    private ImageView imageView;

    /**
     * Icons that setCurrentTabChecked swaps between the selected and unselected drawables, looked
     * up by mipmap name.
     */
    private ImageView first_radio_img;  //主页
    private ImageView two_radio_img;//活动
    private ImageView three_radio_img;//礼包
    private ImageView four_radio_img;//我的优惠券
    private ImageView five_radio_img;//客服

    /**
     * Labels recoloured by setCurrentTabChecked: the selected tab uses the "oranges" colour
     * resource and the other four use "grayishc".
     */
    private TextView first_radio_text;
    private TextView two_radio_text;
    private TextView three_radio_text;
    private TextView four_radio_text;
    private TextView five_radio_text;
    /**
     * Fragment对象
     */
    ActivityFragment activityFragment;
    /**
     * These fragment references, from activityFragment through serviceFragment, stay null until
     * setTabSelection first selects their tab. After that the same instance is hidden and shown,
     * never recreated.
     */
    GiftBagFragment giftBagFragment;
    HomePageFragment homePageFragment;
    VoucherFragment voucherFragment;
    ServiceFragment serviceFragment;
    /**
     * 跳转个人中心Activity使用的静态方法
     *
     * @param context 上下文
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, MyCenter.class);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MyCenter in the task to the top and closes
        // the activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The layout is resolved from its name string at runtime, so the name must match the
        // layout resource exactly.
        setContentView(ResourceUtil.getLayoutId(this, "activity_mycenter"));
    }
    @Override
    public void initView() {
        fl = (FrameLayout) findViewById(ResourceUtil.getId(mContext,"fl"));
        // Fragments the system restored in fl after a recreation are removed; the tabs add their own.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f.getId() == fl.getId()) restored.remove(f);
        }
        // commitNow applies the removals synchronously, so they are complete before
        // setTabSelection(0) queues the new home fragment on the same container.
        restored.commitNow();
        // On a fresh instance all fragment fields are still null, so this creates and adds a new
        // HomePageFragment.
        setTabSelection(0);
        inview();
        // Must stay after inview(), because setCurrentTabChecked dereferences the image and text
        // views that inview binds.
        setCurrentTabChecked(true, false, false, false, false);
    }

    /**
     * 更新碎片视图
     *
     * @param position 当前第几个碎片
     */
    public void setTabSelection(int position) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = fm.beginTransaction();
        // Every fragment created so far is hidden first, so at most the one chosen below is
        // visible after the commit. A position outside 0 to 4 matches no case, and the transaction
        // then only hides everything.
        hideFragments(mFragmentTransaction);
        switch (position) {
            case 0:
                // Each case builds its fragment only on first selection: it sets the three flags
                // to true and adds the fragment to fl. Later selections just show the kept
                // instance, so its state and views survive tab switches.
                if (homePageFragment == null) {
                    //第一个页面
                    homePageFragment = new HomePageFragment();
                    // The three flags are set on the new instance before the transaction that adds
                    // it is committed.
                    homePageFragment.isFirstLoad = true;
                    homePageFragment.isPrepared = true;
                    homePageFragment.isVisible = true;
                    mFragmentTransaction.add(ResourceUtil.getId(mContext,"fl"), homePageFragment);
                } else {
                    mFragmentTransaction.show(homePageFragment);
                }
                break;
            case 1:
                if (activityFragment == null) {
                    activityFragment = new ActivityFragment();
                    activityFragment.isFirstLoad = true;
                    activityFragment.isPrepared = true;
                    activityFragment.isVisible = true;
                    mFragmentTransaction.add(ResourceUtil.getId(mContext,"fl"), activityFragment);
                } else {
                    mFragmentTransaction.show(activityFragment);
                }
                break;
            case 2:
                if (giftBagFragment == null) {
                    giftBagFragment = new GiftBagFragment();
                    giftBagFragment.isFirstLoad = true;
                    giftBagFragment.isPrepared = true;
                    giftBagFragment.isVisible = true;
                    mFragmentTransaction.add(ResourceUtil.getId(mContext,"fl"), giftBagFragment);
                } else {
                    mFragmentTransaction.show(giftBagFragment);
                }
                break;
            case 3:
                if (voucherFragment == null) {
                    voucherFragment = new VoucherFragment();
                    voucherFragment.isFirstLoad = true;
                    voucherFragment.isPrepared = true;
                    voucherFragment.isVisible = true;
                    mFragmentTransaction.add(ResourceUtil.getId(mContext,"fl"), voucherFragment);
                } else {
                    mFragmentTransaction.show(voucherFragment);
                }
                break;
            case 4:
                if (serviceFragment == null) {
                    serviceFragment = new ServiceFragment();
                    serviceFragment.isFirstLoad = true;
                    serviceFragment.isPrepared = true;
                    serviceFragment.isVisible = true;
                    mFragmentTransaction.add(ResourceUtil.getId(mContext,"fl"), serviceFragment);
                } else {
                    mFragmentTransaction.show(serviceFragment);
                }
                break;
        }
        // commit only schedules the transaction. The hides and the add or show are applied
        // together later on the main thread.
        mFragmentTransaction.commit();
    }

    /**
     * Only fragments already created are hidden. Null fields are skipped because those fragments
     * were never added to the manager.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homePageFragment != null) {
            fragmentTransaction.hide(homePageFragment);
        }
        if (activityFragment != null) {
            fragmentTransaction.hide(activityFragment);
        }
        if (giftBagFragment != null) {
            fragmentTransaction.hide(giftBagFragment);
        }
        if (voucherFragment != null) {
            fragmentTransaction.hide(voucherFragment);
        }
        if (serviceFragment != null) {
            fragmentTransaction.hide(serviceFragment);
        }
    }

    /**
     * Binds the tab bar by resource name and routes all five button clicks to onClick. The image
     * and text fields it sets are the ones setCurrentTabChecked repaints.
     */
    private void inview() {
        first_radio_btn = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "first_radio_btn"));
        two_radio_btn = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "two_radio_btn"));
        three_radio_btn = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "three_radio_btn"));
        four_radio_btn = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "four_radio_btn"));
        five_radio_btn = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "five_radio_btn"));
        first_radio_img = (ImageView) findViewById(ResourceUtil.getId(mContext, "first_radio_img"));
        two_radio_img = (ImageView) findViewById(ResourceUtil.getId(mContext, "two_radio_img"));
        three_radio_img = (ImageView) findViewById(ResourceUtil.getId(mContext, "three_radio_img"));
        four_radio_img = (ImageView) findViewById(ResourceUtil.getId(mContext, "four_radio_img"));
        five_radio_img = (ImageView) findViewById(ResourceUtil.getId(mContext, "five_radio_img"));
        first_radio_text = (TextView) findViewById(ResourceUtil.getId(mContext, "first_radio_text"));
        two_radio_text = (TextView) findViewById(ResourceUtil.getId(mContext, "two_radio_text"));
        three_radio_text = (TextView) findViewById(ResourceUtil.getId(mContext, "three_radio_text"));
        four_radio_text = (TextView) findViewById(ResourceUtil.getId(mContext, "four_radio_text"));
        five_radio_text = (TextView) findViewById(ResourceUtil.getId(mContext, "five_radio_text"));

        first_radio_btn.setOnClickListener(this);
        two_radio_btn.setOnClickListener(this);
        three_radio_btn.setOnClickListener(this);
        four_radio_btn.setOnClickListener(this);
        five_radio_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The bar is repainted before the fragment switch. Both steps use the same tab index, so
        // the highlighted tab and the visible fragment stay in step.
        if (v.getId() == first_radio_btn.getId()) {//主页
            setCurrentTabChecked(true, false, false, false, false);
            setTabSelection(0);
        } else if (v.getId() == two_radio_btn.getId()) {//活动
            setCurrentTabChecked(false, true, false, false, false);
            setTabSelection(1);

        } else if (v.getId() == three_radio_btn.getId()) {//礼包
            setCurrentTabChecked(false, false, true, false, false);
            setTabSelection(2);

        } else if (v.getId() == four_radio_btn.getId()) {//充值优惠券券
            setCurrentTabChecked(false, false, false, true, false);
            setTabSelection(3);

        } else if (v.getId() == five_radio_btn.getId()) {//客服
            setCurrentTabChecked(false, false, false, false, true);
            setTabSelection(4);

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps a page index to a tab highlight only and does not call setTabSelection. Any index
        // other than 0 to 3, including a negative one, highlights the fifth tab.
        if (position == 0) {
            setCurrentTabChecked(true, false, false, false, false);

        } else if (position == 1) {
            setCurrentTabChecked(false, true, false, false, false);

        } else if (position == 2) {
            setCurrentTabChecked(false, false, true, false, false);

        } else if (position == 3) {
            setCurrentTabChecked(false, false, false, true, false);
        } else {
            setCurrentTabChecked(false, false, false, false, true);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each true flag repaints all five icons and labels, giving its own tab the selected icon and
     * "oranges" colour and the other four the unselected icon and "grayishc". Flags are checked in
     * order, so when several are true the last one wins; for example, true for two and four leaves
     * tab four highlighted. With all flags false nothing is changed.
     */
    private void setCurrentTabChecked(boolean first, boolean two, boolean three, boolean four, boolean five) {
        if (first) {//首页
            first_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "shouye1"));
            two_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "huodong2"));
            three_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "libao2"));
            four_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "daijj_hui_icon"));
            five_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "kefu_hui_icon"));
            // Each label colour is the colour-resource id looked up by name, then converted to a
            // colour value through getResources().getColor.
            first_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "oranges")));
            two_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            three_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            four_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            five_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
        }
        if (two) {
            first_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "shouye2"));
            two_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "huodong1"));
            three_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "libao2"));
            four_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "daijj_hui_icon"));
            five_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "kefu_hui_icon"));
            first_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            two_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "oranges")));
            three_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            four_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            five_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
        }
        if (three) {
            first_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "shouye2"));
            two_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "huodong2"));
            three_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "libao1"));
            four_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "daijj_hui_icon"));
            five_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "kefu_hui_icon"));
            first_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            two_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            three_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "oranges")));
            four_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            five_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
        }
        // The fourth and fifth tabs use icon names that follow a different pattern from the first
        // three. Each name must match its mipmap resource exactly for the lookup to find the
        // drawable.
        if (four) {
            first_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "shouye2"));
            two_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "huodong2"));
            three_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "libao2"));
            four_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "daijj_haung_icon"));
            five_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "kefu_hui_icon"));
            first_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            two_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            three_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            four_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "oranges")));
            five_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
        }
        if (five) {
            first_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "shouye2"));
            two_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "huodong2"));
            three_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "libao2"));
            four_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "daijj_hui_icon"));
            five_radio_img.setImageResource(ResourceUtil.getMipapId(mContext, "kefu_huang_icon"));
            first_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            two_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            three_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            four_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "grayishc")));
            five_radio_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(mContext, "oranges")));
        }

    }

    /**
     * Only the base lifecycle runs here. The tab fragments are added to this activity's fragment
     * manager and are not released separately.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
