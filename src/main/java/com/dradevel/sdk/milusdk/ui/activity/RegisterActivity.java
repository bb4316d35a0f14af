/*
 * Runs one phone-number form that either registers a new account or resets a password, chosen by a
 * boolean Intent extra read in initView. Clicks check the fields and hand them to the presenter,
 * which replies through the RegisterContract.View callbacks below. A successful code request
 * starts a 60-second countdown on the send label through a Handler. A successful register or reset
 * writes the phone and password to the local account table, then reopens the login screen.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

import com.dradevel.sdk.milusdk.DataBase.DBHelper;
import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.contract.RegisterContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.RegisterPresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

/**
 * 手机号注册 / 找回密码
 * The same form serves both: phone, verification code and password. true registers a new account
 * by phone, false resets the password of the account bound to the phone.
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View, View.OnClickListener {

    /**
     * initView reads this back with a default of true, so an Intent without the extra opens the
     * registration form.
     */
    private static final String EXTRA_IS_REGISTER = "isRegister";

    private LinearLayout back_img;
    private TextView tv_dianji, tv_titles;
    private EditText phone, ed_verification, ed_mima;
    private Button zhuce;
    private boolean isRegister;
    private String phonenumber, password;
    //数据库
    private DBHelper mHelper;
    private SQLiteDatabase mDatabase;

    /**
     * 外部方法，启动当前activity
     *
     * @param isRegister true 手机号注册, false 找回密码
     */
    public static void startAction(Context context, boolean isRegister) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(EXTRA_IS_REGISTER, isRegister);
        // NEW_TASK lets a non-Activity context, such as the application, start this screen;
        // CLEAR_TOP removes activities stacked above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(this, "activity_register"));
    }

    @Override
    public void initView() {
        MaiySDKManager.init(this);
        // 创建或者打开数据库
        mHelper = new DBHelper(this);
        // Opened once here and kept for the activity's lifetime; registerSuccess and
        // forgetPwdSuccess write through it.
        mDatabase = mHelper.getWritableDatabase();
        isRegister = getIntent().getBooleanExtra(EXTRA_IS_REGISTER, true);

        back_img = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "back_img"));
        tv_titles = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_titles"));
        tv_dianji = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_dianji"));
        phone = (EditText) findViewById(ResourceUtil.getId(mContext, "phone"));
        ed_verification = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_verification"));
        ed_mima = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_mima"));
        zhuce = (Button) findViewById(ResourceUtil.getId(mContext, "zhuce"));

        if (isRegister) {
            tv_titles.setText("手机号注册");
            zhuce.setText("注册");
        } else {
            tv_titles.setText("找回密码");
            ed_mima.setHint("请输入新密码");
            zhuce.setText("重置密码");
        }

        back_img.setOnClickListener(this);
        tv_dianji.setOnClickListener(this);
        zhuce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back_img.getId()) {
            finish();
        } else if (v.getId() == tv_dianji.getId()) {   // 发送验证码
            String phones = phone.getText().toString().trim();
            if (TextUtils.isEmpty(phones)) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Code type "1" requests a registration code and "3" a reset code, matching the codes
            // in the presenter contract.
            mPresenter.getVerifyCode(phones, isRegister ? "1" : "3");
        } else if (v.getId() == zhuce.getId()) {
            // Kept in fields, not locals, because registerSuccess and forgetPwdSuccess run later
            // and must save the exact phone and password that were sent, even if the inputs were
            // edited since.
            phonenumber = phone.getText().toString().trim();
            password = ed_mima.getText().toString().trim();
            String verification = ed_verification.getText().toString().trim();
            // Checked in the order phone, code, password; the first empty one shows its toast and
            // no request is sent.
            if (TextUtils.isEmpty(phonenumber)) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(verification)) {
                Toast.makeText(mContext, "验证码不得为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(mContext, isRegister ? "请输入密码" : "请输入新密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isRegister) {
                // Type "2" registers by phone with the code; the phone number also serves as the
                // username.
                mPresenter.register("2", password, phonenumber, verification);
            } else {
                mPresenter.forgetPwd(phonenumber, password, verification);
            }
        }
    }

    /**
     * 返回登录页面; it is opened anew so it shows the saved account
     */
    private void toLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the UI thread, so countdown ticks may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
    };

    /**
     * Seconds left before another code can be requested; getVerifyCodeSuccess resets it to 60.
     */
    int min = 60;
    /**
     * Each tick decrements min, shows it, keeps the label disabled and reposts itself one second
     * later. From 60, the first run shows "59s" at once, the 60th shows "0s", and the 61st, about
     * a minute after the send, restores the label and re-enables it.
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
            } catch (Exception e) {
            }
        }
    };

    /**
     * Failure callback for the code request: the countdown does not start, so the send label stays
     * clickable for a retry.
     */
    @Override
    public void getVerifyCode() {
        Toast.makeText(mContext, "验证码发送失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getVerifyCodeSuccess() {
        min = 60;
        // Runs directly rather than being posted, so "59s" and the disabled state appear
        // immediately.
        timeRunnable.run();
    }

    @Override
    public void registerSuccess() {
        Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
        // Save the account (username = phone) first in the list, as UserNameActivity does
        ContentValues cvs = new ContentValues();
        cvs.put(DBHelper.USERNAME, phonenumber);
        cvs.put(DBHelper.PASSWORD, password);
        cvs.put(DBHelper.NUMBER, 3);
        // The insert must come first. The row starts with NUMBER 3, the next update sets every row
        // with this username to 1, and the last sets all other rows to 2, so the new account ranks
        // 1 and every older one 2.
        mDatabase.insert(DBHelper.TABLE_NAME, null, cvs);
        ContentValues cvs1 = new ContentValues();
        cvs1.put(DBHelper.NUMBER, 1);
        mDatabase.update(DBHelper.TABLE_NAME, cvs1, DBHelper.USERNAME + " = ?", new String[]{phonenumber});
        ContentValues cvs2 = new ContentValues();
        cvs2.put(DBHelper.NUMBER, 2);
        mDatabase.update(DBHelper.TABLE_NAME, cvs2, DBHelper.USERNAME + " != ?", new String[]{phonenumber});
        // Also stores the phone in shared preferences as the last username.
        SPUtils.setSharedStringData(mContext, "sp_key_string_username", phonenumber);
        toLogin();
    }

    @Override
    public void registerFail() {
        Toast.makeText(mContext, "注册失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void forgetPwdSuccess() {
        Toast.makeText(mContext, "密码重置成功", Toast.LENGTH_SHORT).show();
        ContentValues values = new ContentValues();
        values.put(DBHelper.PASSWORD, password);
        // Only rows whose username equals the phone change; if this device never saved that
        // account, no row matches and nothing is stored.
        mDatabase.update(DBHelper.TABLE_NAME, values, DBHelper.USERNAME + " = ?", new String[]{phonenumber});
        toLogin();
    }

    @Override
    public void forgetPwdCode() {
        Toast.makeText(mContext, "密码重置失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown does not update this destroyed activity's
        // views a second later.
        handler.removeCallbacks(timeRunnable);
        if (timeRunnable != null) {
            timeRunnable = null;
        }
    }
}
