/*
 * Changes the logged-in user's password. The screen takes an old password, a new one and a
 * confirmation, and each field has an eye button that switches between masked and plain text. A
 * submit tap checks the inputs locally, then sends the old and new passwords through
 * DataRequestUtil. Only when the callback fires does updateData write the new password into the
 * local t_person table for the current username, close the screen and show a toast. initView opens
 * the writable database that updateData later uses.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.DataBase.DBHelper;
import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBacks;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back_img;
    private Button denglu;

    /**
     * Opened in initView and written only from updateData, after the request callback has fired.
     */
    private SQLiteDatabase mDatabase;
    private DBHelper mHelper;
    private ImageView iv_eye1;

    private RelativeLayout rl_eye1;
    private RelativeLayout rl_eye2;
    private RelativeLayout rl_eye3;
    private ImageView iv_eye2;
    private ImageView iv_eye3;

    private EditText ed_verification;
    private EditText ed_mima;
    private EditText ed_pass_sure;
    /**
     * These three fields keep the trimmed inputs from the last submit tap; the callback reads
     * ed_pass_sure_str later, so a second tap before it fires replaces the value it will store.
     */
    private String ed_verification_str;
    private String ed_mima_str;
    private String ed_pass_sure_str;
    private MaiySDKManager miluSDKManager;
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(ChangePasswordActivity.this, "activity_changpass"));
    }

    @Override
    public void initView() {
        MaiySDKManager.init(this);
        miluSDKManager = MaiySDKManager.getInstance(this);
        mHelper = new DBHelper(this);
        // SQLiteOpenHelper creates or upgrades the database here if needed, so initView must run
        // before any call to updateData.
        mDatabase = mHelper.getWritableDatabase();
        back_img = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "back_img"));
        denglu = (Button) findViewById(ResourceUtil.getId(mContext, "denglu"));

        ed_verification = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_verification"));
        ed_mima = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_mima"));
        ed_pass_sure = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_pass_sure"));

        rl_eye1 = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_eye1"));
        rl_eye2 = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_eye2"));
        rl_eye3 = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_eye3"));
        iv_eye1 = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_eye1"));
        iv_eye2 = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_eye2"));
        iv_eye3 = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_eye3"));

        ed_verification.setOnClickListener(this);
        ed_mima.setOnClickListener(this);
        ed_pass_sure.setOnClickListener(this);
        back_img.setOnClickListener(this);
        denglu.setOnClickListener(this);
        rl_eye1.setOnClickListener(this);
        rl_eye2.setOnClickListener(this);
        rl_eye3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The eye buttons toggle between hidden and plain text
        if (v.getId() == rl_eye1.getId()) {
            // The toggle compares against exactly TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
            // (1 | 0x80 = 129). Any other type, including the plain 1 set in this branch, counts
            // as visible, so the next tap masks the field again. If the layout starts with a
            // different type, the first tap masks rather than reveals.
            if (ed_verification.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                // The "see" icon marks the state where the text is shown in plain form.
                iv_eye1.setBackgroundResource(ResourceUtil.getMipapId(mContext, "see"));
                ed_verification.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                iv_eye1.setBackgroundResource(ResourceUtil.getMipapId(mContext, "notsee"));
                ed_verification.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Changing the input type can move the cursor, so it is put back after the last
            // character.
            ed_verification.setSelection(ed_verification.getText().toString().length());
            return;
        }

        // Same toggle as above, applied to the new-password field and its icon.
        if (v.getId() == rl_eye2.getId()) {
            if (ed_mima.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                iv_eye2.setBackgroundResource(ResourceUtil.getMipapId(mContext, "see"));
                ed_mima.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                iv_eye2.setBackgroundResource(ResourceUtil.getMipapId(mContext, "notsee"));
                ed_mima.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            ed_mima.setSelection(ed_mima.getText().toString().length());
            return;
        }


        // Same toggle as above, applied to the confirmation field and its icon.
        if (v.getId() == rl_eye3.getId()) {
            if (ed_pass_sure.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                iv_eye3.setBackgroundResource(ResourceUtil.getMipapId(mContext, "see"));
                ed_pass_sure.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                iv_eye3.setBackgroundResource(ResourceUtil.getMipapId(mContext, "notsee"));
                ed_pass_sure.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            ed_pass_sure.setSelection(ed_pass_sure.getText().toString().length());
            return;
        }


        if( v.getId()==back_img.getId()){
            finish();
            return;
        }

        if (v.getId() == denglu.getId()) {
            ed_verification_str = ed_verification.getText().toString().trim();
            ed_mima_str = ed_mima.getText().toString().trim();
            ed_pass_sure_str = ed_pass_sure.getText().toString().trim();
            // Checks run in order: old, new, confirmation, then match. The first failure toasts
            // and stops without a request.
            if ("".equals(ed_verification_str) || TextUtils.isEmpty(ed_verification_str)) {
                Toast.makeText(mContext, "请输入旧密码！", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(ed_mima_str) || TextUtils.isEmpty(ed_mima_str)) {
                Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("".equals(ed_pass_sure_str) || TextUtils.isEmpty(ed_pass_sure_str)) {
                Toast.makeText(mContext, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Compared after trimming and case-sensitive. For example, "abc " and "abc" match, but
            // "Abc" and "abc" do not.
            if (!ed_mima_str.equals(ed_pass_sure_str)) {
                Toast.makeText(mContext, "两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                return;
            }
            // The confirmation is sent as the new password; at this point it equals ed_mima_str.
            // The local table is touched only if this callback is invoked.
            DataRequestUtil.getInstance(mContext).setPassword(ed_verification_str, ed_pass_sure_str, new CeateAltCallBacks() {
                @Override
                public void getCallBack() {
                    updateData(ed_pass_sure_str,DataUtil.getUserName(mContext));
                }
            });
            return;
        }
    }

    /**
     * Rows in t_person whose username equals the given name get the new password. If no row
     * matches, nothing changes and the return count is ignored. The screen then closes and shows
     * the success toast either way.
     */
    private void updateData(String password, String username) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        // String.valueOf turns a null username into the text "null", so the selection argument
        // itself is never null.
        mDatabase.update("t_person", values, "username = ?", new String[]{String.valueOf(username)});
        finish();
        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
    }

}
