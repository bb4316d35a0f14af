/*
 * Registers a new account from a username and password and then hands off to the login screen.
 * initView opens the local database, binds the views, and tracks the terms checkbox in yuedu. The
 * register button first makes sure storage write permission is granted, then insertData validates
 * the input, copies the credentials into the ll_jietu1 layout and calls the presenter.
 * registerSuccess snapshots that layout to the gallery, stores the account in table t_person,
 * marks it with number 1 and every other row with 2, saves the username to shared preferences and
 * opens LoginViewActivity. insertData must run before registerSuccess, because registerSuccess
 * reads the phonenumber and password fields that insertData sets.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.DataBase.DBHelper;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.contract.RegisterContract;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.presenter.RegisterPresenter;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.DeviceUtil;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

/**
 * 注册页面
 */
public class UserNameActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View, View.OnClickListener {
    LinearLayout backImg;
    EditText phone;
    EditText edMima;
    TextView tvTitles; TextView tvServer;
    CheckBox cbServer;LinearLayout  llServer;
    Button zhuce; TextView tvPhoneRegis; TextView tv_appname;
    LinearLayout  ll_jietu1;TextView phone1; TextView ed_mima1; TextView tv_sj;
    RelativeLayout rlEye;ImageView ivEye;
    ImageView iv_logo; RelativeLayout titleLayout;
    /**
     * yuedu is "1" while the terms box counts as accepted and "0" otherwise, and checkInput only
     * passes on "1". phonenumber and password keep the values that were sent so registerSuccess
     * can store them.
     */
    private String yuedu, phonenumber, password;
    //数据库
    private DBHelper mHelper;
    /**
     * Writable handle opened in initView and used by registerSuccess and updateData; its helper is
     * closed in onDestroy.
     */
    private SQLiteDatabase mDatabase;

    /**
     * The NEW_TASK flag lets a non-activity Context, such as an application context, start this
     * screen.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, UserNameActivity.class);
        /**
         * Intent.FLAG_ACTIVITY_NEW_TASK：在新的任务栈中启动
         * Intent.FLAG_ACTIVITY_CLEAR_TOP：若该活动实例已存在于任务栈，
         * 把其上的活动实例 clear 出栈
         */
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The layout is looked up by name through ResourceUtil rather than through a generated R
        // id.
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(this, "activity_user_name"));
    }

    @Override
    public void initView() {
        // 创建或者打开数据库
        mHelper = new DBHelper(UserNameActivity.this);
        // The database is opened here, before any click can lead to registerSuccess, which writes
        // to it.
        mDatabase = mHelper.getWritableDatabase();

        backImg =  findViewById(ResourceUtil.getId(this, "back_img"));
        llServer = findViewById(ResourceUtil.getId(this, "ll_server"));
        tvTitles = findViewById(ResourceUtil.getId(this, "tv_titles"));
        tvServer = findViewById(ResourceUtil.getId(this, "tv_server"));
        tv_sj = findViewById(ResourceUtil.getId(this, "tv_sj"));
        phone1 = findViewById(ResourceUtil.getId(this, "phone1"));
        ed_mima1 = findViewById(ResourceUtil.getId(this, "ed_mima1"));
        tvPhoneRegis = findViewById(ResourceUtil.getId(this, "tv_phone_regis"));
        tv_appname = findViewById(ResourceUtil.getId(this, "tv_appname"));
        titleLayout = findViewById(ResourceUtil.getId(this, "title_layout"));
        phone = findViewById(ResourceUtil.getId(this, "phone"));
        edMima = findViewById(ResourceUtil.getId(this, "ed_mima"));
        cbServer = findViewById(ResourceUtil.getId(this, "cb_server"));
        zhuce = findViewById(ResourceUtil.getId(this, "zhuce"));
        ll_jietu1 = findViewById(ResourceUtil.getId(this, "ll_jietu1"));
        rlEye = findViewById(ResourceUtil.getId(this, "rl_eye"));
        ivEye = findViewById(ResourceUtil.getId(this, "iv_eye"));
        iv_logo = findViewById(ResourceUtil.getId(this, "iv_logo"));
        // Every bound view routes to onClick; views with no branch there, or an empty branch, do
        // nothing when tapped.
        backImg.setOnClickListener(this);
        llServer.setOnClickListener(this);
        tvTitles.setOnClickListener(this);
        tvServer.setOnClickListener(this);
        tvPhoneRegis.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        phone.setOnClickListener(this);
        edMima.setOnClickListener(this);
        cbServer.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        tv_sj.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        // Starts as "1" so the terms count as accepted until the box is unchecked, because the
        // listener below only fires on a change.
        yuedu = "1";
        cbServer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    yuedu = "1";
                    // The checkbox state is also stored under "sp_key_register_server"; this class
                    // never reads it back.
                    SPUtils.setSharedBooleanData(mContext, "sp_key_register_server", isChecked);
                } else {
                    yuedu = "0";
                    SPUtils.setSharedBooleanData(mContext, "sp_key_register_server", isChecked);
                }
            }
        });
        // The logo URL and the app name both come from the general config held by DataUtil.
        ImageLoaderUtils.displayRound(mContext, iv_logo, DataUtil.getGeneral(mContext).getLogo(), ResourceUtil.getMipapId(UserNameActivity.this, "milu_icon"));
        tv_appname.setText("下载并打开“" + DataUtil.getGeneral(mContext).getAppName() + "”App，可获得更多游戏福利噢");
    }

    @Override
    public void onClick(View view) {
        // Dispatches by comparing the tapped view's id with each bound view's id, top to bottom;
        // the first match wins.
        if (view.getId() == backImg.getId()) {
            finish();
        } else if (view.getId() == rlEye.getId()) {
            // Only the exact pair password|text counts as masked, in which case the field switches
            // to plain text with the "see" icon; any other input type, including one set by the
            // layout, falls to the else branch and becomes masked.
            if (edMima.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(UserNameActivity.this, "see"));
                edMima.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(UserNameActivity.this, "notsee"));
                edMima.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Puts the cursor back at the end of the text after the input type change.
            edMima.setSelection(edMima.getText().toString().length());
        } else if (view.getId() == cbServer.getId()) { // 已阅读

        } else if (view.getId() == tvServer.getId()) { // 服务条款
            AdWebViewsActivity.startAction(mContext, DataUtil.getGeneral(mContext).getContractUrl(), "服务条款");

        } else if (view.getId() == llServer.getId()) {  // 已阅读

        } else if (view.getId() == zhuce.getId()) {   // 注册
            // registerSuccess writes an image to the gallery, so the permission is checked first.
            // If it is missing, registration pauses until onRequestPermissionsResult grants
            // request 100; if it is denied, nothing further happens.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                Log.d("milu", "requestMyPermissions: 有写SD权限");
                insertData();
            }
        } else if (view.getId() == tvPhoneRegis.getId()) { // 手机号注册
            RegisterActivity.startAction(mContext, true);
        } else if (view.getId() == tv_sj.getId()) {        // 生成账号
            // Asynchronous request for a generated username; a null result leaves the username
            // field as it was.
            DataRequestUtil.getInstance(mContext).getRandUsername(new MemberInfoCallBack() {
                @Override
                public void getCallBack(MemberInfo memberInfo) {
                    if (memberInfo != null) {
                        phone.setText(memberInfo.getUsername());
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 注册 asked for the storage permission (request 100); once granted, registration goes on.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            insertData();
        }
    }

    private void insertData() {
        // Both values are trimmed, so input made only of spaces is treated as empty by checkInput.
        phonenumber = phone.getText().toString().trim();
        password = edMima.getText().toString().trim();
        if (!checkInput(phonenumber, password, yuedu)) return;
        // The credentials are written into the TextViews inside ll_jietu1 before the request, so
        // the snapshot taken in registerSuccess shows them.
        phone1.setText(phonenumber);
        ed_mima1.setText(password);
        // The outcome arrives through registerSuccess or registerFail; registerFail is empty, so a
        // failed registration shows nothing on this screen.
        mPresenter.register("1", password, phonenumber, "");
    }
    /**
     * 更新数据
     */
    private void updateData(int tag1, int tag2, String name) {
        // Runs two UPDATEs on t_person: rows whose username equals name get tag1, all other rows
        // get tag2. For example, with (1, 2, "bob") every "bob" row becomes 1 and each other row
        // becomes 2.
        ContentValues cvs = new ContentValues();
        cvs.put("number", tag1);
        mDatabase.update("t_person", cvs, "username = ?", new String[]{String.valueOf(name)});
        ContentValues cvs1 = new ContentValues();
        cvs1.put("number", tag2);

        mDatabase.update("t_person", cvs1, "username != ?", new String[]{String.valueOf(name)});
    }

    /**
     * Checks run in order (username, password, terms); the first one that fails shows its toast
     * and returns false, so only one message appears at a time.
     */
    private boolean checkInput(String account, String pwd, String yuedu) {
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
            return false;
        } else if ("".equals(pwd) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!"1".equals(yuedu)) {
            Toast.makeText(mContext, "请阅读服务条款", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void registerSuccess() {
        Toast.makeText(mContext, "注册成功，您的账号密码已保存至相册", Toast.LENGTH_SHORT).show();
        // Renders ll_jietu1, which insertData filled with the username and password, to a bitmap
        // and saves it to the gallery.
        DeviceUtil.saveImageToGallery(this, DeviceUtil.getCacheBitmapFromView(mContext, ll_jietu1));
        //添加数据的对象
        ContentValues cvs = new ContentValues();
        cvs.put("username", phonenumber);
        cvs.put("password", password);
        // The 3 stored here is overwritten by updateData just below, which leaves the new row at 1
        // and all other rows at 2.
        cvs.put("number", 3);
        mDatabase.insert("t_person", null, cvs);
        updateData(1, 2, phonenumber);
        // The username is saved to shared preferences under "sp_key_string_username".
        SPUtils.setSharedStringData(mContext, "sp_key_string_username", phonenumber);
        Intent intent = new Intent();
        intent.setClass(mContext, LoginViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the helper also ends use of mDatabase, which was obtained from it.
        mHelper.close();
    }

    /**
     * registerFail and the forgot-password and verify-code callbacks of the contract do nothing on
     * this screen.
     */
    @Override
    public void registerFail() {

    }

    @Override
    public void forgetPwdCode() {

    }

    @Override
    public void forgetPwdSuccess() {

    }

    @Override
    public void getVerifyCode() {

    }

    @Override
    public void getVerifyCodeSuccess() {

    }
}
