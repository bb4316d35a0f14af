/*
 * Demo screen that drives the SDK manager from four tappable text views: login, payment, and two
 * forms of role-data reporting. initView binds the views, initialises MaiySDKManager and keeps its
 * instance, and every later step (onClick, the back-key exit and onDestroy) goes through that one
 * stored instance. A successful login shows the SDK's floating view, and payment and reporting
 * results are shown as toasts. Two back presses within two seconds release the manager and end the
 * process.
 */
package com.dradevel.sdk.milusdk.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.Manager.MaiySDKManager;
import com.dradevel.sdk.milusdk.interfaces.LoginErrorMsg;
import com.dradevel.sdk.milusdk.interfaces.LogincallBack;
import com.dradevel.sdk.milusdk.interfaces.OnLoginListener;
import com.dradevel.sdk.milusdk.interfaces.OnPaymentListener;
import com.dradevel.sdk.milusdk.interfaces.OnReportedDataListener;
import com.dradevel.sdk.milusdk.interfaces.PaymentCallbackInfo;
import com.dradevel.sdk.milusdk.interfaces.PaymentErrorMsg;
import com.dradevel.sdk.milusdk.interfaces.ReporteErrorMsg;
import com.dradevel.sdk.milusdk.interfaces.ReportedDataCallback;
import com.dradevel.sdk.milusdk.net.BaseActivity;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    TextView denglu;
    TextView shangbao ,shangbaos;
    TextView zhifu ;
    /**
     * Set once in initView. Every click branch, the back-key exit and onDestroy use this field, so
     * none of them works before initView has run.
     */
    MaiySDKManager miluSDKManager;
    @Override
    protected void createContentView(Bundle savedInstanceState) {
        // The status bar colour is set before the layout is inflated, so the screen never appears
        // with a different bar colour.
        SetStatusBarColor(Color.parseColor("#FFFFFF"));

        // The layout id is resolved from its name string by ResourceUtil, so this string must
        // match the layout resource's name exactly.
        setContentView(ResourceUtil.getLayoutId(this, "activity_main"));
    }

    @Override
    public void initView() {
        denglu = (TextView) findViewById(ResourceUtil.getId(this,"denglu"));
        zhifu = (TextView) findViewById(ResourceUtil.getId(this,"zhifu"));
        shangbao = (TextView) findViewById(ResourceUtil.getId(this,"shangbao"));
        shangbaos = (TextView) findViewById(ResourceUtil.getId(this,"shangbaos"));
        denglu.setOnClickListener(this);
        zhifu.setOnClickListener(this);
        shangbao.setOnClickListener(this);
        shangbaos.setOnClickListener(this);
        // init runs before getInstance, so the manager is set up before the instance used by all
        // later calls is stored.
        MaiySDKManager.init(this);
        miluSDKManager = MaiySDKManager.getInstance(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view's id with one bound view's id. A view whose id
        // matches none of the four falls through with no action.
        if (view.getId() ==  denglu.getId()){
            miluSDKManager.showLogin(this,   new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack logincallBack) {
                    // The floating view is shown only after a successful login. loginError is
                    // empty, so a failed login shows nothing on this screen.
                    miluSDKManager.showFloatView(MainActivity.this);

                    // Logs the three values the login callback carries: altUsername, logintime and
                    // sign.
                    Log.e("xxxxx","登陆成功进入游戏回传参数: altUsername==="+logincallBack.altUsername+"     logintime===="+logincallBack.logintime+"     sign"+logincallBack.sign);
                }

                @Override
                public void loginError(LoginErrorMsg loginErrorMsg) {

                }
            });
        }else  if (view.getId() ==  zhifu.getId()){
            // All arguments except the date are fixed literals, and the date comes from
            // TimeUtil.getCurrentDay(). Each of the three outcomes (success, error, close) is
            // shown as a long toast built from the callback's fields.
            miluSDKManager.showPay(this, "roleid","18","1","魔神","金币", TimeUtil.getCurrentDay(), new OnPaymentListener() {
                @Override
                public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                    Toast.makeText(getApplication(),"充值金额数："+paymentCallbackInfo.money+" 消息提示："+paymentCallbackInfo.msg, Toast.LENGTH_LONG).show();
                }

                @Override
                public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                    Toast.makeText(getApplication(),"充值失败：code:"+paymentErrorMsg.code+"  ErrorMsg:"+paymentErrorMsg.msg+"  预充值的金额："+paymentErrorMsg.money, Toast.LENGTH_LONG).show();
                }

                @Override
                public void paymentClose() {
                    Toast.makeText(getApplication(),"充值页面已关闭", Toast.LENGTH_LONG).show();

                }
            });
        }else  if (view.getId() ==  shangbao.getId()){
            // setRoleDates takes a listener and toasts the returned message on success or error.
            // setRoleDate below sends the same five values with no callback, so its result is
            // never shown.
            miluSDKManager.setRoleDates("9527", "小书童","999","1区","华府", new OnReportedDataListener() {
                @Override
                public void reporteSuccess(ReportedDataCallback reportedDataCallback) {
                    Toast.makeText(getApplication(),reportedDataCallback.message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void reporteError(ReporteErrorMsg reporteErrorMsg) {
                    Toast.makeText(getApplication(),reporteErrorMsg.message, Toast.LENGTH_SHORT).show();

                }
            });
        }else  if (view.getId() ==  shangbaos.getId()){
            miluSDKManager.setRoleDate("9527", "小书童","999","1区","华府");
        }

    }
    /**
     * Time in milliseconds of the last back press that showed the exit prompt. Because it starts
     * at 0, the first press is always more than 2000 ms later and only shows the prompt.
     */
    private long firstTime = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {// 不是重复按下
            // For example, a press at time T stores T. A second press at T+1500 gives 1500, which
            // is not over 2000, so the app exits. A press at T+2500 shows the prompt again and
            // restarts the window.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                // recycle is called here directly because System.exit ends the process right after
                // finish.
                miluSDKManager.recycle();
                finish();
                System.exit(0);
            }
            // Returning false without calling super stops the default back handling from also
            // closing the activity on this press.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("asdasdasdas","onDestroy"  );
        // Releases the SDK manager when this screen is destroyed normally.
        miluSDKManager.recycle();
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("asdasdasdas","onStop"  );


    }
}
