/*
 * Shows one trade listing. startAction puts an "id" extra, and initView reads it, hides the
 * content area and asks the presenter for that trade. getTradeSuccess fills in game info, listing
 * time, price, account age, recharge total and description, builds the image grid and reveals the
 * content; getTradeFail closes the screen. The confirm button launches the app whose package name
 * comes from DataUtil, passing the trade id and game name, or opens that app's download URL when
 * it cannot be launched.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.adapter.GridViewAdapter;
import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.net.StringUtil;
import com.dradevel.sdk.milusdk.ui.activity.contract.TradeDetailContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.TradeDetailPresenter;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailActivity extends BaseActivity<TradeDetailPresenter> implements TradeDetailContract.View, View.OnClickListener {
    ImageView game_icon, trade_checked_icon;
    TextView game_name, game_intro, trade_time_type, trade_xh_text, trade_qf_text, trade_price_text, trade_charge_text, trade_time_text,
            trade_title_text, trade_content_text, trade_pwd_text, trade_fail_text, trade_device_type_text;
    LinearLayout title_view_parent, game_info_parent, pwd_parent, trade_fail_parent, trade_view_parent;
    Button ensure_btn;
    TextView back_img, title_text;
    String id;
    TradeDetailInfo tradeInfo;
    GridView pic_parent;
    GridViewAdapter adapter;

    public static void startAction(Context context, String id) {
        Intent intent = new Intent(context, TradeDetailActivity.class);
        // NEW_TASK lets a non-Activity context start this screen; CLEAR_TOP reuses an existing
        // instance and removes any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The status bar is made white before the content view is set.
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(this, "act_trade_detail"));
    }

    @Override
    public void initView() {
        // id can be null if the intent carried no extra; onClick then falls back to the loaded
        // trade's own id.
        id = getIntent().getStringExtra("id");
        game_icon = findViewById(ResourceUtil.getId(this, "game_icon"));
        trade_checked_icon = findViewById(ResourceUtil.getId(this, "trade_checked_icon"));
        game_name = findViewById(ResourceUtil.getId(this, "game_name"));
        game_intro = findViewById(ResourceUtil.getId(this, "game_intro"));
        trade_time_type = findViewById(ResourceUtil.getId(this, "trade_time_type"));
        trade_time_text = findViewById(ResourceUtil.getId(this, "trade_time_text"));
        trade_xh_text = findViewById(ResourceUtil.getId(this, "trade_xh_text"));
        trade_price_text = findViewById(ResourceUtil.getId(this, "trade_price_text"));
        trade_qf_text = findViewById(ResourceUtil.getId(this, "trade_qf_text"));
        trade_device_type_text = findViewById(ResourceUtil.getId(this, "trade_device_type_text"));
        trade_charge_text = findViewById(ResourceUtil.getId(this, "trade_charge_text"));
        trade_title_text = findViewById(ResourceUtil.getId(this, "trade_title_text"));
        trade_content_text = findViewById(ResourceUtil.getId(this, "trade_content_text"));
        trade_fail_text = findViewById(ResourceUtil.getId(this, "trade_fail_text"));
        trade_pwd_text = findViewById(ResourceUtil.getId(this, "trade_pwd_text"));
        back_img = findViewById(ResourceUtil.getId(this, "back_img"));
        title_text = findViewById(ResourceUtil.getId(this, "title_text"));
        title_view_parent = findViewById(ResourceUtil.getId(this, "title_view_parent"));
        game_info_parent = findViewById(ResourceUtil.getId(this, "game_info_parent"));
        pwd_parent = findViewById(ResourceUtil.getId(this, "pwd_parent"));
        trade_fail_parent = findViewById(ResourceUtil.getId(this, "trade_fail_parent"));
        trade_view_parent = findViewById(ResourceUtil.getId(this, "trade_view_parent"));
        ensure_btn = findViewById(ResourceUtil.getId(this, "ensure_btn"));
        pic_parent = findViewById(ResourceUtil.getId(this, "pic_parent"));
        // The content stays hidden until getTradeSuccess makes it visible, so unfilled views are
        // never shown.
        trade_view_parent.setVisibility(View.GONE);
        ensure_btn.setOnClickListener(this);
        back_img.setOnClickListener(this);
        // The request is sent only after every view is found and the listeners are set.
        mPresenter.getTrade(id);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private boolean isFistLoad = true;

    @Override
    public void onClick(View view) {
        if (view.getId() == back_img.getId()) {
            finish();
        } else if (view.getId() == ensure_btn.getId()) {
            // When the stored sp_key_is_yun value equals a fixed string, a toast is shown and
            // nothing is launched.
            if ("云手机".equals(SPUtils.getSharedStringData(this, "sp_key_is_yun"))) {
                Toast.makeText(this, "请返回盒子，进行此操作", Toast.LENGTH_SHORT).show();
                return;
            }
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // which sends control to the download branch.
            Intent intent = getPackageManager().getLaunchIntentForPackage(DataUtil.getGeneral(mContext).getAppBundle());
            //跳转,直接拉起
            if (intent != null) {
                // Example: opened with id "42", the extras are type "1" and value1 "42". With an
                // empty or null id, only value2 is set, using tradeInfo.getId().
                if (!TextUtils.isEmpty(id)) {
                    intent.putExtra("type", "1");
                    intent.putExtra("value1", id);
                } else {
                    intent.putExtra("value2", tradeInfo.getId());
                }
                // The game name always comes from the loaded trade, whichever id extra was used.
                intent.putExtra("gameName", tradeInfo.getGame().getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                //跳转下载地址
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                intent2.setData(Uri.parse(DataUtil.getGeneral(mContext).getAppUrl()));
                startActivity(intent2);
            }

        }
    }

    /**
     * Filled in getTradeSuccess in the same order as imgs, so grid position n opens sourceImgs
     * index n.
     */
    final ArrayList<String> sourceImgs = new ArrayList<>();

    @Override
    public void getTradeSuccess(TradeDetailInfo tradeInfo) {
        // Any exception, such as a bad number string or a null nested object, is logged. Fields
        // set before the failing line keep their new values, and the rest keep their layout
        // defaults.
        try {
            this.tradeInfo = tradeInfo;
            trade_view_parent.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRound(mContext, game_icon, tradeInfo.getGame().getImg().getThumb(), ResourceUtil.getMipapId(this, "toux"));
            game_name.setText(tradeInfo.getGame().getName());
            trade_xh_text.setText(tradeInfo.getAltAlias());
            trade_qf_text.setText(tradeInfo.getServerName());
            // Any os value other than the three cases leaves the text as it was.
            if (!StringUtil.isEmpty(tradeInfo.getOs())) {
                switch (tradeInfo.getOs()) {
                    case "ios":
                        trade_device_type_text.setText("（仅适用于苹果端）");
                        break;
                    case "":
                        trade_device_type_text.setText("（适用于双端）");
                        break;
                    case "android":
                        trade_device_type_text.setText("（仅适用于安卓端）");
                        break;
                }
            } else {
                trade_device_type_text.setText("");
            }

            trade_time_type.setText("上架时间：");
            // The value is read as seconds and multiplied by 1000 to get milliseconds; for
            // example, "120" becomes 120000. Long.decode reads a 0x or # prefix as hex and a
            // leading 0 as octal.
            trade_time_text.setText(TimeUtil.formatData(TimeUtil.dateFormatYMDHM, (Long.decode(tradeInfo.getAddedTime()) * 1000)));
            trade_time_type.setTextColor(Color.parseColor("#788882"));
            trade_time_text.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "color_3")));
            trade_price_text.setText("¥" + tradeInfo.getPrice());
            // The account-creation time is converted to milliseconds the same way and compared
            // with the current time to get the day count shown in the recharge text.
            int days = TimeUtil.getOffectDay(System.currentTimeMillis(), (Long.decode(tradeInfo.getAltCreateTime()) * 1000));
            trade_charge_text.setText("此号已创建" + days + "天，实际累充:" + tradeInfo.getAltRechargeAmount() + "元");
            trade_title_text.setText(tradeInfo.getTitle());
            trade_content_text.setText(StringUtil.isEmpty(tradeInfo.getContent()) ? "该卖家很懒，未填写任何描述哦～" : tradeInfo.getContent());
            // When imgs is null or empty, the loop is skipped but the adapter is still built from
            // imgs.
            final List<TradeDetailInfo.imgslist> imgs = tradeInfo.getImgs();
            if (imgs != null && imgs.size() > 0) {
                for (int i = 0; i < imgs.size(); i++) {
                    sourceImgs.add(imgs.get(i).getSource());
                }
            }
            adapter = new GridViewAdapter(mContext, imgs);
            pic_parent.setAdapter(adapter);
            pic_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position and the full source list are passed so the viewer opens
                    // at the picture that was tapped.
                    PhotosShowActivity.startAction(mContext, sourceImgs, position, tradeInfo.getGame().getName());
                }
            });
        } catch (Exception e) {
            // Errors are only logged under the milulog tag; the screen stays open showing whatever
            // was filled.
            Log.e("milulog", "Exception: " + e);
        }
    }

    @Override
    public void getTradeFail() {
        // On failure the screen closes without showing anything.
        finish();
    }
}
