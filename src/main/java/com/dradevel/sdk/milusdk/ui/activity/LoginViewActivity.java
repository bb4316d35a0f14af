/*
 * Logs a user in from a username and password form backed by a local SQLite table of saved
 * accounts. initView opens the database and wires the views. It then lists the saved accounts,
 * filling the form with the first, and asks the presenter for agent info. A login click checks the
 * fields and calls the presenter. On loginSuccess the account is inserted or updated and ranked as
 * most recent, ChooseTrumpetActivity opens and this screen finishes. Picking a saved account fills
 * the form, and deleting one removes both its row and its list item.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.DataBase.DBHelper;
import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.adapter.UserNameListAdapter;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.UserNameListInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.ui.activity.contract.LoginContract;
import com.dradevel.sdk.milusdk.ui.activity.presenter.LoginPresenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面
 * Logs in with a username and password; the accounts saved in t_person fill the fields and the
 * drop-down list. The game is told about the login later, by ChooseTrumpetActivity.
 */
public class LoginViewActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, View.OnClickListener {
    private EditText phone;
    private EditText edMima;
    private TextView tvXiala, tvZhuce, tvWangji;
    private Button denglu;
    private RelativeLayout rlEye;
    private ImageView ivEye;
    private ListView lvUsername;
    private UserNameListAdapter userNameListAdapter;
    /**
     * Keep the values sent with the last login click, so loginSuccess saves exactly what was
     * submitted even if the fields change while the request runs.
     */
    private String userName, passWord;
    //数据库
    private DBHelper mHelper;
    /**
     * Opened in initView before any query; every account read and write on this screen goes
     * through it.
     */
    private SQLiteDatabase mDatabase;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, LoginViewActivity.class);
        // NEW_TASK lets a non-Activity context start this screen; CLEAR_TOP drops any screens
        // above an existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(this, "activity_login_view"));
    }

    @Override
    public void initView() {
        MaiySDKManager.init(this);
        // 创建或者打开数据库
        mHelper = new DBHelper(this);
        // Must be opened before queryData and the list callbacks below, which all use mDatabase.
        mDatabase = mHelper.getWritableDatabase();

        phone = findViewById(ResourceUtil.getId(this, "phone"));
        edMima = findViewById(ResourceUtil.getId(this, "ed_mima"));
        tvXiala = findViewById(ResourceUtil.getId(this, "tv_xiala"));
        tvZhuce = findViewById(ResourceUtil.getId(this, "tv_zhuce"));
        tvWangji = findViewById(ResourceUtil.getId(this, "tv_wangji"));
        denglu = findViewById(ResourceUtil.getId(this, "denglu"));
        rlEye = findViewById(ResourceUtil.getId(this, "rl_eye"));
        ivEye = findViewById(ResourceUtil.getId(this, "iv_eye"));
        lvUsername = findViewById(ResourceUtil.getId(this, "lv_username"));
        tvXiala.setOnClickListener(this);
        tvZhuce.setOnClickListener(this);
        tvWangji.setOnClickListener(this);
        denglu.setOnClickListener(this);
        rlEye.setOnClickListener(this);

        userNameListAdapter = new UserNameListAdapter(this);
        lvUsername.setAdapter(userNameListAdapter);
        // 取消: forget this saved account
        userNameListAdapter.setOnItemClickLitener(new UserNameListAdapter.setOnItemClickListener() {
            @Override
            public void onItemClick(String UserName, String passWord, int position) {
                // The row is deleted by username with a bound argument, and the list item is
                // removed with it so the list and the table stay in step.
                mDatabase.delete(DBHelper.TABLE_NAME, DBHelper.USERNAME + " = ?", new String[]{UserName});
                userNameListAdapter.removeItem(position);
            }
        });
        // Choosing a saved account fills the fields
        userNameListAdapter.setOnItemClickLiteners(new UserNameListAdapter.setOnItemClickListeners() {
            @Override
            public void onItemClick(String UserName, String passWord) {
                phone.setText(UserName);
                edMima.setText(passWord);
                // Hides the drop-down once a choice is made.
                lvUsername.setVisibility(View.GONE);
            }
        });
        // Runs after the adapter is set, because it adds the saved rows to it and fills the
        // fields.
        queryData();
        mPresenter.getAgentInfo();
    }

    /**
     * Lists the saved accounts, the one used last (number 1) first, and fills the fields with it.
     */
    private void queryData() {
        // NUMBER is 1 for the account used last and 2 for the rest, so ascending order puts the
        // last-used account first. For example, rows b=2 and a=1 come back as a, b; ties among the
        // 2s come back in no set order.
        String sql = "select * from " + DBHelper.TABLE_NAME + " order by " + DBHelper.NUMBER + " asc";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        int usernameIndex = cursor.getColumnIndex(DBHelper.USERNAME);
        int passwordIndex = cursor.getColumnIndex(DBHelper.PASSWORD);
        int numberIndex = cursor.getColumnIndex(DBHelper.NUMBER);
        List<UserNameListInfo> mDatas = new ArrayList<>();
        while (cursor.moveToNext()) {
            UserNameListInfo userNameListInfo = new UserNameListInfo();
            userNameListInfo.setUserName(cursor.getString(usernameIndex));
            userNameListInfo.setPassWord(cursor.getString(passwordIndex));
            userNameListInfo.setNumber(cursor.getString(numberIndex));
            mDatas.add(userNameListInfo);
        }
        // Closed before the list is used, since every value has been copied out.
        cursor.close();
        userNameListAdapter.addData(mDatas);
        // With no saved account the fields stay empty.
        if (!mDatas.isEmpty()) {
            phone.setText(mDatas.get(0).getUserName());
            edMima.setText(mDatas.get(0).getPassWord());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == tvXiala.getId()) {       // 已保存的账号
            // Each tap on the drop-down label flips the list between shown and hidden.
            lvUsername.setVisibility(lvUsername.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view.getId() == rlEye.getId()) {
            // The text counts as hidden only when the input type is exactly TEXT plus PASSWORD.
            // That case switches to plain text and the see icon; any other type switches back to
            // hidden.
            if (edMima.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(this, "see"));
                edMima.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                ivEye.setBackgroundResource(ResourceUtil.getMipapId(this, "notsee"));
                edMima.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            edMima.setSelection(edMima.getText().toString().length());
        } else if (view.getId() == tvZhuce.getId()) { // 注册账号
            // UserNameActivity asks for the storage permission through this Activity
            UserNameActivity.startAction(this);
        } else if (view.getId() == tvWangji.getId()) { // 忘记密码
            RegisterActivity.startAction(this, false);
        } else if (view.getId() == denglu.getId()) {   // 登录
            // Trimmed, so surrounding spaces never reach the server or the saved account, and a
            // field of only spaces counts as empty.
            userName = phone.getText().toString().trim();
            passWord = edMima.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(mContext, "请输入用户名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(passWord)) {
                Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The answer arrives in loginSuccess or loginFail.
            mPresenter.login("1", userName, passWord);
        }
    }

    /**
     * 更新数据: the given account becomes number 1, every other one number 2
     */
    private void updateData(int tag1, int tag2, String name) {
        // For example, with rows a=1 and b=2 and a login as b, the first update sets b to 1 and
        // the second sets a to 2.
        ContentValues cvs = new ContentValues();
        cvs.put(DBHelper.NUMBER, tag1);
        mDatabase.update(DBHelper.TABLE_NAME, cvs, DBHelper.USERNAME + " = ?", new String[]{name});
        ContentValues cvs1 = new ContentValues();
        cvs1.put(DBHelper.NUMBER, tag2);
        // A row with a NULL username is left untouched, since an SQL comparison with NULL is never
        // true.
        mDatabase.update(DBHelper.TABLE_NAME, cvs1, DBHelper.USERNAME + " != ?", new String[]{name});
    }

    @Override
    public void loginSuccess(LoginInfo loginInfo) {
        // Save the account: a new one is inserted, a known one gets the password just used
        ContentValues cvs = new ContentValues();
        // passWord and userName are the values taken at the login click, not the current field
        // text.
        cvs.put(DBHelper.PASSWORD, passWord);
        // update returns the number of rows changed. A result of 0 means the username is not saved
        // yet, so the username and a number are added to the same values and inserted.
        if (mDatabase.update(DBHelper.TABLE_NAME, cvs, DBHelper.USERNAME + " = ?", new String[]{userName}) == 0) {
            cvs.put(DBHelper.USERNAME, userName);
            // This 3 lasts only until updateData below sets the row to 1.
            cvs.put(DBHelper.NUMBER, 3);
            mDatabase.insert(DBHelper.TABLE_NAME, null, cvs);
        }
        // Runs after the insert, so a new account is ranked first as well.
        updateData(1, 2, userName);
        ChooseTrumpetActivity.startAction(this);
        // finish takes the login screen off the back stack, so going back from
        // ChooseTrumpetActivity does not return here.
        finish();
    }

    @Override
    public void loginFail() {
        // Shows only a toast; the fields keep their text for another try.
        Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
    }
}
