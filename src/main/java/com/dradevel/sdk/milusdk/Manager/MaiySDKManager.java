/*
 * Gives the game one entry point into the SDK: init builds the singleton, opens the account
 * database, starts both services and registers with EventBus, and later calls handle login, role
 * reports, payment, the floating helper and shutdown. Login either opens the login screen or, with
 * auto-login on, signs in with the first stored account, saves the login and member info and opens
 * ChooseTrumpetActivity. A posted "xintiao" string reads stored member info, which can show an
 * offline dialog and start a repeating behaviour report. Most methods rely on the static context,
 * activity and database that init sets, so init must come first.
 */
package com.dradevel.sdk.milusdk.Manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.DataBase.DBHelper;
import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.ReportBean;
import com.dradevel.sdk.milusdk.bean.UserNameListInfo;
import com.dradevel.sdk.milusdk.interfaces.OnLoginListener;
import com.dradevel.sdk.milusdk.interfaces.OnPaymentListener;
import com.dradevel.sdk.milusdk.interfaces.OnReportedDataListener;
import com.dradevel.sdk.milusdk.interfaces.ReportedDataCallback;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.DataUtil;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.ChooseTrumpetActivity;
import com.dradevel.sdk.milusdk.ui.activity.LoginViewActivity;
import com.dradevel.sdk.milusdk.ui.activity.PayWebActivity;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GeneralCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.LoginfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ReportBehaviorCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ReportCallBack;
import com.dradevel.sdk.milusdk.util.Constants;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.widget.HelperControl;
import com.dradevel.sdk.milusdk.widget.SpUtil;
import com.renribex.shyycs3.my.service.X5CorePreLoadService;
import com.ssy185.sdk.gamehelper.GameHelper;
import com.ssy185.sdk.gamehelper.InitCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MaiySDKManager {
    /**
     * Set by the constructor to the Activity passed to the first init call, and used as the
     * context for login, reports, payment and shutdown.
     */
    private static Context acontext; //当前的 Activity
    private static MaiySDKManager instance;
    //数据库
    private static DBHelper mHelper;
    /**
     * Opened writable once in init and kept open for every queryData call.
     */
    private static SQLiteDatabase mDatabase;
    private UserNameListInfo userNameListInfo;
    /**
     * Rebuilt from scratch by each queryData call.
     */
    private List<UserNameListInfo> mDatas;
    /**
     * Separate from acontext; only setApplication and GetAcontext read or write it.
     */
    Context getAcontext;
    TextView tv_test;

    /**
     * Only the first call creates the singleton, database and Api setup and fixes activity; every
     * call re-initialises shared preferences and requests the general game info, whose reply is
     * not handled here.
     */
    public static void init(Activity context) {

        if (instance == null) {
            instance = new MaiySDKManager(context);
            mHelper = new DBHelper(context);
            mDatabase = mHelper.getWritableDatabase();
            Api.intn(context);
            // Same object as acontext, but typed as Activity so the dialog, runOnUiThread and
            // finishAffinity can use it.
            activity = context;
        }
        SpUtil.initSharedPreferences(context);
        DataRequestUtil.getInstance(context).getGeneral(new GeneralCallBack() {
            @Override
            public void getCallBack(GetGameInfo message) {

            }
        });
        // A result of 0 means the dialog_offline layout is missing, which showOfflineDialog needs.
        // acontext was set in the constructor on the first call.
        if (ResourceUtil.getLayoutId(activity,"dialog_offline")==0){
            Toast.makeText(acontext,"缺少“dialog_offline.xml”文件",Toast.LENGTH_LONG).show();

        }
    }

    public void SpeedGame() {
        Log.e("asdasd", "走？");

        try {
            // The cast holds because acontext always comes from init's Activity. Both outcomes are
            // only logged.
            GameHelper.getInstance().init((Activity) acontext,true,"0" ,new InitCallback() {
                @Override
                public void onSuccess() {
                    Log.e("asdasd", "加载成功");
                }

                @Override
                public void onFailed() {
                    Log.e("asdasd", "加载失败");
                }
            });

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Called only from init. MaiyAppService starts only if it is not already running, while
     * X5CorePreLoadService is started unconditionally.
     */
    private MaiySDKManager(Context context) {
        acontext = context;
        MaiyAppService.startService(context);
        context.startService(new Intent(context, X5CorePreLoadService.class));

        try {
            // greenrobot EventBus finds onEventMainThread by its name and delivers posted String
            // events to it on the main thread; any exception from registering is swallowed.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the instance made by init, or null before init has run; the context argument plays
     * no part.
     */
    public static MaiySDKManager getInstance(Context context) {
        return instance;
    }


    static Activity activity;
    /**
     * Static and never reset, so it counts heartbeat ticks across every timer; its only use is a
     * log line.
     */
    static int count;
    private TimerTask task;
    /**
     * timer and task are non-null together while a heartbeat is scheduled, and stopHeartbeat
     * clears both.
     */
    private Timer timer;


    /**
     * isOfflines "0" is a forced logout: confirming closes every activity in the task and ends the
     * process, while any other value only dismisses the dialog. Because the dialog is not
     * cancelable, the button is the only way to close it.
     */
    private void showOfflineDialog(String tips, final String isOfflines) {
        final AlertDialog dialog = new AlertDialog.Builder(activity,ResourceUtil.getStyleId(activity, "Dialog")).create(); //创建对话框
        // Showing the dialog first installs the default AlertDialog layout, so the setContentView
        // call below replaces that layout instead of being overwritten by it.
        dialog.show();
        View view = View.inflate(activity, ResourceUtil.getLayoutId(activity, "dialog_offline"), null);
        dialog.getWindow().setContentView(view);
        dialog.setCancelable(false);
        // Fixes the width at 310dp converted to pixels for the current screen, with the height
        // following the content.
        dialog.getWindow().setLayout(DisplayUtil.dip2px(activity,310),WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(activity, "tv_titles"));
        TextView tvConfirm = (TextView) view.findViewById(ResourceUtil.getId(activity, "btnConfirm"));
        tv_titles.setText(tips);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Never null here, since every caller passes a literal.
                if (isOfflines.equals("0")) {
                    activity.finishAffinity();
                    System.exit(0);
                } else {
                    dialog.cancel();
                }
            }
        });
    }

    private void startHeartbeat(final String bt) {
        // One timer runs at a time; later calls keep it and its period, even if uploadActiveTime
        // changes, until recycle or cencel stops it.
        if (task == null) {
            // run executes on the Timer's background thread, so the report is posted to the UI
            // thread through activity.
            task = new TimerTask() {
                @Override
                public void run() {
                    count++;
                    Log.e("MainActivity", count + "");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getReportBehavior(bt);
                        }
                    });
                }
            };
            timer = new Timer();
            // Fixed-delay schedule: the first run comes 100 ms after this call, then one every
            // uploadActiveTime seconds, e.g. 60 gives 60000 ms. A value of 0 or below makes the
            // period non-positive, and Timer.schedule throws on that.
            timer.schedule(task, 100, Constants.uploadActiveTime * 1000);
        }
    }

    /**
     * Receives every String posted to the default EventBus, but acts only on "xintiao". Member
     * info is re-read from stored data for each check, and an immediate logout excludes both the
     * reminder and the heartbeat.
     */
    public void onEventMainThread(String MessageEvent) {

        if ("xintiao".equals(MessageEvent)) {
            if (DataUtil.getMemberInfo(activity).getIsOfflineNow() == 1) {
                Log.e("asasdasda", "立即下线");
                showOfflineDialog(DataUtil.getMemberInfo(activity).getOfflineTips(), "0");
            } else {
                Log.e("asasdasda", "不立即下线");
                // The reminder and the heartbeat are decided independently, so both can happen on
                // the same event.
                if (DataUtil.getMemberInfo(activity).getIsRemindOffline() == 1) {
                    Log.e("asasdasda", "提醒下线====" + DataUtil.getMemberInfo(activity).getOfflineTips());
                    showOfflineDialog(DataUtil.getMemberInfo(activity).getOfflineTips(), "1");
                } else {
                    Log.e("asasdasda", "不提醒下线");
                }
                if (DataUtil.getMemberInfo(activity).getIsStartHb() == 1) {

                    // The interval must be set before startHeartbeat schedules the timer, since the
                    // period is fixed at schedule time.
                    Constants.uploadActiveTime = DataUtil.getMemberInfo(activity).getUploadActiveTime();
                    startHeartbeat("1");
                    Log.e("asasdasda", "开启心跳检测");
                } else {
                    Log.e("asasdasda", "不开启心跳检测");
                }
            }
        }
    }

    /**
     * 上报行为，并按返回结果提示下线
     */
    private void getReportBehavior(String status) {
        // Callers pass status "1" from the heartbeat and "0" from recycle.
        DataRequestUtil.getInstance(activity).getReportBehavior(status, new ReportBehaviorCallBack() {
            @Override
            public void getCallBack(ReportBean message) {

                Log.e("asasdasda", "会提醒下线吗？" + message.getIsRemindOffline());
                try {
                    // Offline flags are only looked at when the report's status is "0".
                    // isOfflineNow is compared as a string but isRemindOffline as an int, matching
                    // the ReportBean getters.
                    if ("0".equals(message.getStatus())) {
                        // An immediate logout wins; the reminder shows only when isOfflineNow is
                        // not "1".
                        if ("1".equals(message.getIsOfflineNow())) {
                            Log.e("asasdasda", "1111立即下线");
                            showOfflineDialog(message.getOfflineTips(), "0");
                        } else {
                            if (1 == message.getIsRemindOffline()) {
                                Log.e("asasdasda", "1111提醒下线" + message.getIsRemindOffline());
                                showOfflineDialog(message.getOfflineTips(), "1");
                            } else {
                                Log.e("asasdasda", "1111不提醒下线");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The listener goes into both static slots so the service and the account-chooser screen hold
     * the same one. Screens start from acontext, not from the context argument.
     */
    public void
    showLogin(Context context, OnLoginListener loginlistener) {
        MaiyAppService.loginlistener = loginlistener;
        ChooseTrumpetActivity.loginlistener = loginlistener;
        try {
            // Auto-login switch on: log in with the last saved account
            if (DataUtil.LoginKG(acontext)) {
                queryData();
            } else {
                LoginViewActivity.startAction(acontext);
            }

        } catch (Exception e) {
            Log.e("plm", "showLogin: " + e);
        }

    }


    /**
     * Loads every saved account sorted by number ascending and tries only the first. For example,
     * rows with numbers 3 and 1 log in with the row numbered 1. When the table is empty, or that
     * row's username or password is empty, the login screen opens instead.
     */
    private void queryData() {
        String sql = "select * from " + DBHelper.TABLE_NAME + " order by " + DBHelper.NUMBER + " asc";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        int usernameIndex = cursor.getColumnIndex(DBHelper.USERNAME);
        int passwordIndex = cursor.getColumnIndex(DBHelper.PASSWORD);
        int numberIndex = cursor.getColumnIndex(DBHelper.NUMBER);
        mDatas = new ArrayList<>();
        while (cursor.moveToNext()) {
            userNameListInfo = new UserNameListInfo();
            String name = cursor.getString(usernameIndex);
            String password = cursor.getString(passwordIndex);
            // getString on the integer column returns its text form, e.g. 1 becomes "1".
            String number = cursor.getString(numberIndex);
            userNameListInfo.setUserName(name);
            userNameListInfo.setPassWord(password);
            userNameListInfo.setNumber(number);
            mDatas.add(userNameListInfo);
        }
        cursor.close();
        if (!mDatas.isEmpty() && !TextUtils.isEmpty(mDatas.get(0).getUserName()) && !TextUtils.isEmpty(mDatas.get(0).getPassWord())) {
            DataRequestUtil.getInstance(acontext).login("", mDatas.get(0).getUserName(), mDatas.get(0).getPassWord(), new LoginfoCallBack() {
                @Override
                public void getCallBack(LoginInfo message) {
                    // Login info and username are saved before member info is requested, so the
                    // follow-up request runs after the login reply.
                    SPUtils.setSharedObjectData(acontext, "sp_key_login_info", message);
                    SPUtils.setSharedStringData(acontext, "sp_key_string_username", message.getUsername());
                    DataRequestUtil.getInstance(acontext).getMemberInfo(new MemberInfoCallBack() {
                        @Override
                        public void getCallBack(MemberInfo message) {
                            // ChooseTrumpetActivity opens only when member info comes back
                            // non-null; otherwise nothing further happens.
                            if (null != message) {
                                SPUtils.setSharedObjectData(acontext, "sp_key_member_info", message);
                                Intent intent = new Intent();
                                intent.setClass(acontext, ChooseTrumpetActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                acontext.startActivity(intent);
                            }
                        }
                    });
                }
            });
        } else {
            LoginViewActivity.startAction(acontext);
        }
    }

    /**
     * When the user is not logged in, a toast is shown and no request is sent; the server reply is
     * only logged.
     */
    public void setRoleDate(String roleid, String rolename, String rolelevel, String server_id, String extra) {
        if (DataUtil.isLogin(acontext)) {
            DataRequestUtil.getInstance(acontext).getReport(roleid, rolename, rolelevel, server_id, extra, new ReportCallBack() {
                @Override
                public void getCallBack(String message) {
                    Log.d("milusdk", "setRoleDate message: " + message);
                }
            });
        } else {
            Toast.makeText(acontext, "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    public void setRoleDates(String roleid, String rolename, String rolelevel, String server_id, String extra, final OnReportedDataListener onReportedDataListener) {
        if (DataUtil.isLogin(acontext)) {
            DataRequestUtil.getInstance(acontext).getReport(roleid, rolename, rolelevel, server_id, extra, new ReportCallBack() {
                @Override
                public void getCallBack(String message) {
                    // The listener is stored in MaiyAppService only once a reply arrives. A null
                    // listener is stored too, but nothing is invoked.
                    MaiyAppService.reportedDataListener = onReportedDataListener;
                    if(onReportedDataListener!=null){
                        ReportedDataCallback reportedDataCallback = new ReportedDataCallback(message);
                        // The raw reply string is wrapped in a ReportedDataCallback before being
                        // handed back.
                        onReportedDataListener.reporteSuccess(reportedDataCallback);
                    }
                }
            });
        } else {
            Toast.makeText(acontext, "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发起支付
     *
     * @param context
     * @param roleid
     * @param money   充值的金额
     */
    public void showPay(Context context, String roleid, String money, String server_id, String productname, String productdesc, String attach, OnPaymentListener paymentListener) {
        // The login check comes before the money check, so a logged-out user sees only the login
        // toast. A null or empty money value stops here with a toast.
        if (DataUtil.isLogin(acontext)) {
            if (money == null || "".equals(money)) {
                Toast.makeText(acontext, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.putExtra("isPay", true);
            intent.putExtra("roleid", roleid);
            intent.putExtra("money", money);// 充值的金额
            intent.putExtra("serverid", server_id);
            intent.putExtra("productname", productname);
            intent.putExtra("productdesc", productdesc);
            intent.putExtra("attach", attach);
            // Needed because context may not be an Activity, and starting an Activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Set before the Activity starts, so the pay screen can reach the listener through
            // this static field.
            PayWebActivity.paymentListener = paymentListener;
            context.startActivity(intent);
        } else {
            Toast.makeText(acontext, "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    //显示游戏小助手
    public void showFloatView(Activity activity) {
        HelperControl.getInstance().showWindow(activity);
        HelperControl.getInstance().showFloat(activity);
    }

    /**
     * 回收SDK
     */
    public void recycle() {
        // Clears data, stops the service and the heartbeat, then reports status "0" and ignores the
        // reply.
        stopHeartbeat();
        DataUtil.clearData(acontext);
        Intent intent = new Intent(acontext, MaiyAppService.class);
        acontext.stopService(intent);

        // The server reply to this report is ignored.
        DataRequestUtil.getInstance(acontext).getReportBehavior("0", new ReportBehaviorCallBack() {
            @Override
            public void getCallBack(ReportBean message) {

            }
        });
    }

    public void setApplication(Context getacontext) {
        this.getAcontext = getacontext;
    }

    public Context GetAcontext() {
        return this.getAcontext;
    }

    /**
     * Does the same as recycle except for the status "0" report.
     */
    public void cencel() {
        stopHeartbeat();
        DataUtil.clearData(acontext);
        Intent intent = new Intent(acontext, MaiyAppService.class);
        acontext.stopService(intent);
    }

    /** Cancels the heartbeat timer; the next "xintiao" starts a new one. */
    private void stopHeartbeat() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so both references are dropped and
            // startHeartbeat's null check builds a new Timer and task.
            timer.cancel();
            timer = null;
            task = null;
        }
    }

}
