/*
 * Binds or unbinds the user's phone number; the mode depends on whether DataUtil holds a stored
 * number. With none, the screen offers binding; with one, it shows the number masked and offers
 * unbinding. The send-code text asks the presenter for a verification code, passing a type that
 * differs by mode. getVerifyCodeSuccess then starts a 60-second countdown on that text, driven by
 * a Handler. The submit button calls setPhone or unsetPhone on DataRequestUtil. On the callback it
 * closes the screen and posts a BindingPhone EventBus event.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.ui.activity.contract.RegisterContract;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBacks;
import com.dradevel.sdk.milusdk.ui.activity.presenter.RegisterPresenter;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import de.greenrobot.event.EventBus;

public class BindingPhone extends BaseActivity<RegisterPresenter> implements RegisterContract.View, View.OnClickListener {

    private LinearLayout back_img;

    private TextView tv_dianji, tv_titles;
    private EditText phone, ed_verification;
    private Button bt_bangding;
    MaiySDKManager miluSDKManager;
    /**
     * 外部方法，启动当前activity
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, BindingPhone.class);
        // NEW_TASK lets a non-activity context start this screen. CLEAR_TOP closes activities
        // above an existing instance and reuses it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(this, "activity_binding_phone"));
    }

    @Override
    public void initView() {
       MaiySDKManager.init(this);
       miluSDKManager=MaiySDKManager.getInstance(this);
        back_img = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "back_img"));

        tv_titles = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        tv_dianji = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_dianji"));

        bt_bangding = (Button) findViewById(ResourceUtil.getId(mContext, "bt_bangding"));
        phone = (EditText) findViewById(ResourceUtil.getId(mContext, "phone"));
        ed_verification = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_verification"));

        // A null or empty stored number means bind mode.
        if (TextUtils.isEmpty(DataUtil.getphone(mContext))) {
            tv_titles.setText("绑定手机号");
            bt_bangding.setText("立即绑定");
        } else {
            tv_titles.setText("解绑手机号");
            bt_bangding.setText("立即解绑");
            try {
                // Masks the middle four digits of an 11-digit run, so 13812345678 becomes
                // 138****5678. Text with no such run is shown unchanged.
                String  phones= DataUtil.getphone(mContext).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                phone.setText(phones);
            } catch (Exception ex) {
                ex.getStackTrace();
            }
        }

        back_img.setOnClickListener(this);
        bt_bangding.setOnClickListener(this);
        phone.setOnClickListener(this);
        ed_verification.setOnClickListener(this);
        tv_dianji.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back_img.getId()) {
            finish();
        } else if (v.getId() == tv_dianji.getId()) {
            String phones = phone.getText().toString().trim();
            // The bound number is shown masked; what is sent is the number itself.
            if (phones.contains("*")) phones = DataUtil.getphone(mContext);

            if (TextUtils.isEmpty(phones)) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The mode is rechecked from storage at tap time, so the code type matches the action
            // the submit button will take.
            if (TextUtils.isEmpty(DataUtil.getphone(mContext))) {
                mPresenter.getVerifyCode(phones, "2");
            } else {
                mPresenter.getVerifyCode(phones, "4");
            }

        } else if (v.getId() == bt_bangding.getId()) {
            String phones = phone.getText().toString().trim();
            // Same substitution as in the code request, so an untouched masked field submits the
            // stored number.
            if (phones.contains("*")) phones = DataUtil.getphone(mContext);
            String verification = ed_verification.getText().toString().trim();

            if (TextUtils.isEmpty(phones)) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(verification)) {
                Toast.makeText(mContext, "验证码不得为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Mirrors the label chosen in initView: no stored number binds, otherwise it unbinds.
            if (TextUtils.isEmpty(DataUtil.getphone(mContext))) {
                DataRequestUtil.getInstance(mContext).setPhone(phones, verification, new CeateAltCallBacks() {
                    @Override
                    public void getCallBack() {
                        Toast.makeText(mContext, "手机号绑定成功", Toast.LENGTH_SHORT).show();
                        // finish runs before the event is posted; subscribers receive the plain
                        // string BindingPhone.
                        finish();
                        EventBus.getDefault().post("BindingPhone");
                    }
                });
            } else {
                DataRequestUtil.getInstance(mContext).unsetPhone(phones, verification, new CeateAltCallBacks() {
                    @Override
                    public void getCallBack() {
                        Toast.makeText(mContext, "手机号解绑成功", Toast.LENGTH_SHORT).show();
                        finish();
                        EventBus.getDefault().post("BindingPhone");
                    }
                });
            }

        }
    }

    /**
     * Created with the activity, so delayed posts run on the main thread and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
    };

    /**
     * Seconds left in the countdown; reset to 60 on each successful code request.
     */
    int min = 60;
    /**
     * Each run decrements the count, shows it and reposts itself one second later. Starting from
     * 60, the text reads 59s down to 0s, and the run after that restores the send label and
     * re-enables it, about 60 seconds in all.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (min > 0) {
                    min--;
                    tv_dianji.setEnabled(false);
                    tv_dianji.setText(min + "s");
                    handler.postDelayed(timeRunnable, 1000);
                } else {
                    tv_dianji.setText("发送验证码");
                    tv_dianji.setEnabled(true);
                }
            }catch (Exception e){}


        }
    };

    @Override
    public void getVerifyCode() {

    }

    @Override
    public void getVerifyCodeSuccess() {
        // Restarting from 60 and running at once disables the send text immediately.
        min = 60;
        timeRunnable.run();
    }

    @Override
    public void forgetPwdCode() {

    }

    @Override
    public void forgetPwdSuccess() {

    }

    @Override
    public void registerSuccess() {

    }

    @Override
    public void registerFail() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending posts stops the countdown from touching views after the activity is
        // destroyed.
        handler.removeCallbacks(timeRunnable);
        if (timeRunnable != null) {
            timeRunnable = null;
        }
    }
}
