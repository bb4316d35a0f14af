/*
 * Lets the user submit a real name and an 18-character ID number for verification, or shows the
 * already verified name and ID read-only. initView reads the stored member info from DataUtil and
 * picks one of two states: verified (fields locked, submit hidden) or editable (fields focusable,
 * submit shown). A submit tap runs checkInput, then sends the pair through DataRequestUtil. The
 * callback's MemberInfo decides the outcome: on success it posts a "BindingPhone" event and closes
 * the screen; on failure it only shows a toast.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TestUtil;

import de.greenrobot.event.EventBus;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back_img;
    private Button denglu;

    private EditText ed_verification;
    private EditText ed_mima;

    MaiySDKManager miluSDKManager;
    /**
     * NEW_TASK lets this be started from a non-Activity context. CLEAR_TOP reuses an existing
     * instance in the task and drops the activities above it.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, CertificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        SetStatusBarColor(Color.parseColor("#FFFFFF"));
        setContentView(ResourceUtil.getLayoutId(CertificationActivity.this, "activity_certication"));
    }

    @Override
    public void initView() {
        back_img = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "back_img"));
        denglu = (Button) findViewById(ResourceUtil.getId(mContext, "denglu"));


        ed_verification = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_verification"));
        ed_mima = (EditText) findViewById(ResourceUtil.getId(mContext, "ed_mima"));


        back_img.setOnClickListener(this);
        denglu.setOnClickListener(this);

        // Already verified: show masked name and ID read-only and hide the submit button
        if (DataUtil.getMemberInfo(mContext).getRealNameAuthentication() != null&&DataUtil.getMemberInfo(mContext).getRealNameAuthentication().isAuthenticated()) {
            // Both focus flags are cleared so the field can take focus neither from the keyboard
            // nor from touch, which makes the masked text read-only.
            ed_verification.setFocusable(false);
            ed_verification.setFocusableInTouchMode(false);

            // The stored name and ID pass through the TestUtil helpers before display, so the raw
            // stored values are not set into the fields here.
            ed_verification.setText(TestUtil.checkNameLength(DataUtil.getMemberInfo(mContext).getRealNameAuthentication().getName()));
            ed_mima.setText(TestUtil.hideId(DataUtil.getMemberInfo(mContext).getRealNameAuthentication().getId()));
            ed_mima.setFocusable(false);
            ed_mima.setFocusableInTouchMode(false);
            denglu.setVisibility(View.GONE);
        } else {
            // ed_mima requests focus first and ed_verification second, so the name field ends up
            // holding focus; swapping these blocks would start the user on the ID field.
            ed_mima.setFocusableInTouchMode(true);
            ed_mima.setFocusable(true);
            ed_mima.requestFocus();
            ed_verification.setFocusableInTouchMode(true);
            ed_verification.setFocusable(true);
            ed_verification.requestFocus();
            denglu.setVisibility(View.VISIBLE);
        }



    }


    @Override
    public void onClick(View v) {

        if( v.getId()==back_img.getId()){
            finish();
            return;
        }

        // Name and ID are trimmed before checking, so input made only of spaces counts as empty.
        if (v.getId() == denglu.getId()) {
            String name = ed_verification.getText().toString().trim();
            String idCard = ed_mima.getText().toString().trim();
            if (checkInput(name, idCard)) {
                // The request goes out only after all local checks pass.
                DataRequestUtil.getInstance(mContext).certification(name, idCard, new MemberInfoCallBack() {
                    @Override
                    public void getCallBack(MemberInfo memberInfo) {
                        // On failure the screen stays open with the typed values, so the user can
                        // correct them and submit again.
                        if (memberInfo.isAuthenticated()) {
                            // Subscribers to String events on the default bus receive this before
                            // the screen closes.
                            EventBus.getDefault().post("BindingPhone");
                            Toast.makeText(mContext, "认证成功",Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(mContext, "认证失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            return;
        }


    }


    /**
     * Checks run in order: name empty, ID empty, ID length. The first failure shows its own toast
     * and returns false. For example, name "A" with ID "12345" passes the first two checks and
     * stops at the length check. Only emptiness and length are tested, so any 18-character string
     * passes.
     */
    private boolean checkInput(String name, String idCard) {
        if(TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "请输入您的真实姓名",Toast.LENGTH_SHORT).show();
            return false;
        }
        if("".equals(idCard)||TextUtils.isEmpty(idCard)) {
            Toast.makeText(mContext, "请输入您的身份证号码",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(idCard.length()!=18) {
            Toast.makeText(mContext, "请检查，您的身份证号有误",Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }
}
