/*
 * Sends the SDK's account, member, gift, activity, reporting and update requests to the server and
 * hands each result to a callback supplied by the caller. Each request method builds a JSONObject
 * from its arguments (or leaves it empty), wraps it as a UTF-8 JSON request body, gets an
 * Observable from Api.getDefault() and registers a subscriber with the shared RxManager. Results
 * arrive through _onNext, which usually passes response.data on. Failures arrive through _onError,
 * which, depending on the method, logs, shows a Toast or dialog, forwards a message or null, or
 * does nothing. getInstance must run before any request method, because it creates the RxManager,
 * and each call to it replaces the Context that every pending and later callback uses.
 */
package com.dradevel.sdk.milusdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.ReportBean;
import com.dradevel.sdk.milusdk.bean.TestEnterInfo;
import com.dradevel.sdk.milusdk.bean.VersionInfo;
import com.dradevel.sdk.milusdk.interfaces.FileCallBack;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.net.GfRxSubscriber;
import com.dradevel.sdk.milusdk.net.RxManager;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ActivitysCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.CeateAltCallBacks;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GameInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GeneralCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.GiftBagCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.LoginfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ReportBehaviorCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ReportCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.TestEnterCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.UpdateCallBack;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.VoucherCallBack;
import com.dradevel.sdk.milusdk.widget.SpUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRequestUtil {

    /**
     * Shared by all requests. Subscribers, Toasts and SPUtils all read it when they run, not when
     * the request is made, so a later getInstance call changes the Context used by callbacks still
     * in flight.
     */
    static Context mContext;
    /**
     * Created on the first getInstance call and reused after that.
     */
    static DataRequestUtil instance;

    /**
     * 消息请求管理器
     */
    static RxManager mRxManage;


    /**
     * The Context is stored on every call, but the instance and RxManager are built only while
     * instance is still null. Code that calls the request methods through a reference kept from
     * earlier still depends on at least one getInstance call having set mRxManage.
     */
    public static DataRequestUtil getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (DataRequestUtil.class) {
                instance = new DataRequestUtil();
                mRxManage = new RxManager();
            }
        }
        return instance;
    }

    /**
     * 获取个人信息
     */
    public void getMemberInfo(final MemberInfoCallBack commonCallBack) {
        // An empty JSONObject serialises to "{}", so this endpoint receives an empty JSON object
        // as its body.
        JSONObject postData = new JSONObject();
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        // The subscriber's second constructor argument is false here. It is true only in login,
        // getRandUsername, getGift, testEnter and receiveVoucher.
        mRxManage.addSubscription(Api.getDefault().getMemberInfo(formBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {


                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        // A failure comes back as null (see _onError), so callers check for it.
                        commonCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        // getBoxAuth relies on this null to hold back its own login callback when
                        // the member fetch fails.
                        commonCallBack.getCallBack(null);
                    }
                });
    }

    /**
     * On failure only a Toast with the error message is shown, and commonCallBack is never called,
     * so callers must not wait on it to clear a loading state.
     */
    public void getEnter(String altUsername, final MemberInfoCallBack commonCallBack) {
        JSONObject postData = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so a null
            // altUsername sends "{}". The catch is there because put declares JSONException, and
            // with a literal key and a String value it is not expected to fire.
            postData.put("altUsername", altUsername);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // RequestBody.create encodes the JSON text in the charset named by the media type, here
        // UTF-8, so non-ASCII names such as Chinese aliases are sent as UTF-8 bytes.
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        mRxManage.addSubscription(Api.getDefault().enter(formBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        commonCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 上报
     *
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param zoneId
     * @param zoneName
     * @param reportCallBack
     */
    public void getReport(String roleId, String roleName, String roleLevel, String zoneId, String zoneName, final ReportCallBack reportCallBack) {
        // All five role and zone values are sent as strings under the same key names. Any argument
        // that is null is left out of the body instead of being sent as null.
        JSONObject postData = new JSONObject();
        try {
            postData.put("roleId", roleId);
            postData.put("roleName", roleName);
            postData.put("roleLevel", roleLevel);
            postData.put("zoneId", zoneId);
            postData.put("zoneName", zoneName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        mRxManage.addSubscription(Api.getDefault().report(formBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        // The response body is ignored. The callback gets fixed success text on
                        // success and the error message on failure, so it receives a String either
                        // way and can tell the two apart only by content.
                        reportCallBack.getCallBack("上报成功");
                    }

                    @Override
                    protected void _onError(String message) {
                        reportCallBack.getCallBack(message);
                    }
                });
    }

    /**
     * The result is parsed as MemberInfo. Errors are only logged under the "milulog" tag and
     * activitysCallBack is not called.
     */
    public void getActivity(String id, final ActivitysCallBack activitysCallBack) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        mRxManage.addSubscription(Api.getDefault().getActivity(formBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        activitysCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * The context passed in here is used to build and inflate the failure dialog, while the
     * subscriber and the width conversion use the shared mContext.
     */
    public void getReceiveGift(final Context context, String id, final ActivitysCallBack activitysCallBack) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().receiveGift(formBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        activitysCallBack.getCallBack(response.data);

                    }

                    @Override
                    protected void _onError(String message) {
                        // The style, layout and view ids are looked up by name through
                        // ResourceUtil at runtime, so the names "Dialog", "dialog_fzlbm",
                        // "btnCancel" and "tv_titles" must exist in the host app's resources.
                        AlertDialog dialog = new AlertDialog.Builder(context, ResourceUtil.getStyleId(context, "Dialog")).create();
                        // AlertDialog installs its own layout when it is first shown, so show()
                        // must come before setContentView, or the custom view would be replaced.
                        dialog.show();
                        View view = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_fzlbm"), null);
                        dialog.getWindow().setContentView(view);
                        // The width is fixed at 310 dp converted to pixels for the screen density,
                        // and the height wraps the content.
                        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310),
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        // With cancel turned off, the back key and taps outside do not close the
                        // dialog, so the button set up below is the only way out.
                        dialog.setCancelable(false);

                        final TextView tvCancel = (TextView) view.findViewById(ResourceUtil.getId(context, "btnCancel"));
                        TextView tv_titles = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_titles"));
                        // The server's error text is shown after a fixed prefix, for example
                        // "温馨提示：" followed by the message.
                        tv_titles.setText("温馨提示：" + message);
                        tvCancel.setText("知道了");
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });


                    }
                });
    }


    /**
     * Sends an empty body and passes the parsed GetGameInfo on. On failure it only logs, and the
     * callback is not called.
     */
    public void getGameInfo(final GameInfoCallBack gameInfoCallBack) {
        JSONObject postData = new JSONObject();

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        mRxManage.addSubscription(Api.getDefault().getGameInfo(formBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        gameInfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }


    /**
     * Same shape as getGameInfo but on the top-activity endpoint. The result is still parsed as
     * GetGameInfo.
     */
    public void getTopActivity(final GameInfoCallBack gameInfoCallBack) {
        JSONObject postData = new JSONObject();
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().getTopActivity(formBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        gameInfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }


    /**
     * Same shape as getGameInfo on the open-services endpoint. Errors are logged and the callback
     * is skipped.
     */
    public void getOpenServices(final GameInfoCallBack gameInfoCallBack) {
        JSONObject postData = new JSONObject();
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().getOpenServices(formBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        gameInfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }

                });
    }


    /**
     * The success callback takes no arguments, so the caller learns only that the server accepted
     * the alias and must fetch the account list again if it needs the new entry.
     */
    public void createAlt(String alias, final CeateAltCallBack ceateAltCallBack) {

        JSONObject postData = new JSONObject();
        try {
            postData.put("alias", alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().createAlt(formBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        // The response payload is discarded.
                        ceateAltCallBack.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        // On failure the caller is told nothing through ceateAltCallBack. The user
                        // sees the message as a Toast, and it is also logged.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }


    /**
     * One response drives three things: it is cached in shared preferences, the icon it names is
     * downloaded in the background, and the caller is given the data right away.
     */
    public void getGeneral(final GeneralCallBack generalCallBack) {
        JSONObject postData = new JSONObject();

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().getGeneral(formBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(final BaseResponse<GetGameInfo> response) {
                        // Stored before the callback runs, so code reading "sp_key_getgeneral"
                        // from inside the callback already sees this response.
                        SPUtils.setSharedObjectData(mContext,
                                "sp_key_getgeneral",
                                response.data);

                        // The icon download runs on its own thread so that this callback returns
                        // without waiting on network I/O.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A null, empty or malformed icon URL throws here. The
                                    // exception lands in the catch below, which caches a null
                                    // bitmap.
                                    URL url = new URL(response.data.getIcon());
                                    URLConnection conn = url.openConnection();
                                    // The cast works only for http and https URLs, and any other
                                    // scheme fails into the catch. getContentLength opens the
                                    // connection itself and returns -1 when the server sends no
                                    // length, so the later connect() call has no further effect.
                                    int length = ((HttpURLConnection) conn).getContentLength();
                                    conn.connect();
                                    //读取字节流，输入流
                                    InputStream is = conn.getInputStream();
                                    //BufferedInputStream：缓冲流
                                    BufferedInputStream bis = length > 0
                                            ? new BufferedInputStream(is, length)
                                            : new BufferedInputStream(is);
                                    //从流中解码图标并缓存
                                    Bitmap bitmap = BitmapFactory.decodeStream(bis);
                                    // BitmapFactory.decodeStream returns null when the bytes are
                                    // not a decodable image, so SpUtil can hold null even when no
                                    // exception was thrown. For example, a 2048-byte
                                    // Content-Length gives a 2048-byte buffer, while -1 falls back
                                    // to the default buffer size.
                                    SpUtil.setBitmap(bitmap);
                                    bis.close();
                                    is.close();
                                } catch (Exception e) {
                                    // Clearing the cached bitmap on failure means no icon from an
                                    // earlier call stays behind after a failed download.
                                    SpUtil.setBitmap(null);
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // Runs right after the thread is started, without waiting for it, so
                        // SpUtil's bitmap may still hold its previous value while this callback
                        // executes.
                        generalCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * Hits the same general endpoint as getGeneral but does not cache the response or fetch the
     * icon. It passes on only the is_change_speedv2 value.
     */
    public void getGeneralS(final FileCallBack fileCallBack) {
        JSONObject postData = new JSONObject();

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().getGeneral(formBody),
                new RxSubscriber<BaseResponse<GetGameInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<GetGameInfo> response) {
                        // String.valueOf turns the value into text, so the callback always
                        // receives a String rather than the field's own type.
                        fileCallBack.getCallBack(String.valueOf(response.data.getIs_change_speedv2()));
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * The account is identified by altUsername and the new name goes in alias. Success gives a
     * no-argument callback, and failure gives a Toast plus a log line.
     */
    public void renameAlt(String altUsername, String alias, final CeateAltCallBacks ceateAltCallBacks) {

        JSONObject postData = new JSONObject();
        try {
            postData.put("altUsername", altUsername);
            postData.put("alias", alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().renameAlt(formBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBacks.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }


    /**
     * Both passwords are sent as they are, as plain JSON string fields. Checking the old password
     * is left to the server, and its error text is shown as a Toast on failure.
     */
    public void setPassword(String oldPassword, String newPassword, final CeateAltCallBacks ceateAltCallBacks) {

        JSONObject postData = new JSONObject();
        try {
            postData.put("oldPassword", oldPassword);
            postData.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().setPassword(formBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBacks.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * Sends a name and an id value and passes the updated MemberInfo back on success. On failure
     * the callback is not called.
     */
    public void certification(String name, String id, final MemberInfoCallBack memberInfoCallBack) {

        JSONObject postData = new JSONObject();
        try {
            postData.put("name", name);
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().certification(formBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        memberInfoCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * The phone number and its code go out together. Success is reported only as a no-argument
     * callback.
     */
    public void setPhone(String phone, String code, final CeateAltCallBacks ceateAltCallBacks) {

        JSONObject postData = new JSONObject();
        try {
            postData.put("phone", phone);
            postData.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().setPhone(formBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBacks.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * Builds the same body shape as setPhone but posts it to the unbind endpoint.
     */
    public void unsetPhone(String phone, String code, final CeateAltCallBacks ceateAltCallBacks) {

        JSONObject postData = new JSONObject();
        try {
            postData.put("phone", phone);
            postData.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().unsetPhone(formBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        ceateAltCallBacks.getCallBack();
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * 登录请求
     *
     * @param channelData    未使用
     * @param username
     * @param password
     * @param loginfoCallBak
     */
    public void login(String channelData, String username, String password, final LoginfoCallBack loginfoCallBak) {
        // Only username and password go into the body. channelData never reaches the request.
        JSONObject postData = new JSONObject();
        try {
            postData.put("username", username);
            postData.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().login(formBody),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, true) {

                    @Override
                    protected void _onNext(BaseResponse<LoginInfo> response) {
                        loginfoCallBak.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     * 获取用户名
     *
     * @param commonCallBak
     */
    public void getRandUsername(final MemberInfoCallBack commonCallBak) {
        // Takes no arguments and sends "{}". The generated name comes back inside a MemberInfo
        // object.
        JSONObject postData = new JSONObject();

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().getRandUsername(formBody),
                new RxSubscriber<BaseResponse<MemberInfo>>(mContext, true) {

                    @Override
                    protected void _onNext(BaseResponse<MemberInfo> response) {
                        commonCallBak.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }


    /**
     * 获取礼包列表
     *
     * @param id
     * @param giftBagCallBak
     */
    public void getGift(String id, final GiftBagCallBack giftBagCallBak) {
        // The id is sent as a string, and a null id leaves the key out. Errors are logged only,
        // with no callback.
        JSONObject postData = new JSONObject();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());
        mRxManage.addSubscription(Api.getDefault().getGift(formBody),
                new RxSubscriber<BaseResponse<GiftBagListInfo>>(mContext, true) {

                    @Override
                    protected void _onNext(BaseResponse<GiftBagListInfo> response) {
                        giftBagCallBak.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }


    /**
     * 账号授权
     *
     * @param param
     * @param testEnterCallBack
     */
    public void testEnter(final String param, final TestEnterCallBack testEnterCallBack) {
        // The param string is forwarded unchanged under the "param" key. On failure the message is
        // shown as a Toast and logged, and the callback is not called.
        JSONObject postData = new JSONObject();
        try {
            postData.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        mRxManage.addSubscription(Api.getDefault().testEnter(formBody),
                new RxSubscriber<BaseResponse<TestEnterInfo>>(mContext, true) {

                    @Override
                    protected void _onNext(BaseResponse<TestEnterInfo> response) {
                        testEnterCallBack.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        Log.e("milulog", "_onError: " + message);
                    }
                });
    }

    /**
     *  领取代金券
     * @param id
     * @param voucherCallBak
     */
    public void receiveVoucher(final String id, final VoucherCallBack voucherCallBak) {
        // Both outcomes reach the callback as a String: fixed text on success, or the error
        // message on failure, which is also shown as a Toast.
        JSONObject postData = new JSONObject();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        mRxManage.addSubscription(Api.getDefault().receiveVoucher(formBody),
                new RxSubscriber<BaseResponse<Object>>(mContext, true) {

                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        voucherCallBak.getCallBack("领取成功");
                    }

                    @Override
                    protected void _onError(String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        voucherCallBak.getCallBack(message);
                    }
                });
    }

    /**
     *更新
     * @param versionCallBak
     */
    public void updateApp(final UpdateCallBack versionCallBak) {
        // The callback runs only on success. Because _onError below is empty, a failed check
        // produces no callback, log or Toast.
        JSONObject postData = new JSONObject();

        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        mRxManage.addSubscription(Api.getDefault().updateApp(formBody),
                new RxSubscriber<BaseResponse<VersionInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<VersionInfo> response) {
                        versionCallBak.getCallBack(response.data);
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                });
    }


    /**
     *登录
     * @param username
     * @param token
     * @param loginfoCallBack
     */
    public void getBoxAuth(final String username, String token, final LoginfoCallBack loginfoCallBack) {
        // The returned login info and username are stored in shared preferences first. Then member
        // info is fetched, so the caller's callback runs only after a second request has finished.
        JSONObject postData = new JSONObject();
        try {
            postData.put("username", username);
            postData.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        mRxManage.addSubscription(Api.getDefault().boxAuth(formBody),
                new RxSubscriber<BaseResponse<LoginInfo>>(mContext, false) {

                    @Override
                    protected void _onNext(BaseResponse<LoginInfo> response) {
                        // Stored before the member request starts, so "sp_key_login_info" and
                        // "sp_key_string_username" are set even when the member fetch later fails
                        // and the caller is never notified.
                        SPUtils.setSharedObjectData(mContext,
                                "sp_key_login_info",
                                response.data);
                        SPUtils.setSharedStringData(mContext,
                                "sp_key_string_username",
                                response.data.getUsername());
                        // After box auth, the member info is fetched and stored too. The caller is
                        // notified only once that returns non-null. If getMemberInfo fails, it
                        // gives null and loginfoCallBack is not called.
                        DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
                            @Override
                            public void getCallBack(MemberInfo info) {
                                if (info!=null){
                                    SPUtils.setSharedObjectData(mContext,
                                            "sp_key_member_info",
                                            info);
                                    // The caller receives the LoginInfo from the box-auth
                                    // response, not the MemberInfo. The MemberInfo is only cached
                                    // under "sp_key_member_info".
                                    loginfoCallBack.getCallBack(response.data);
                                }
                            }
                        });
                    }

                    @Override
                    protected void _onError(String message) {
                        // Logged under its own tag, not "milulog", and also shown to the user as a
                        // Toast. loginfoCallBack is not called.
                        Log.e("adsdasdasd", "_onError: " + message);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 上报行为
     */
    public void getReportBehavior(String bt, final ReportBehaviorCallBack reportCallBack) {
        // Sends the behaviour code under "bt". A null bt leaves the body empty.
        JSONObject postData = new JSONObject();
        try {
            postData.put("bt", bt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                postData.toString());

        // GfRxSubscriber is typed on ReportBean directly, not on BaseResponse, so the whole parsed
        // response goes to the callback instead of a data field.
        mRxManage.addSubscription(Api.getDefault().reportBehavior(formBody),
                new GfRxSubscriber<ReportBean>(mContext, false) {

                    @Override
                    protected void _onNext(ReportBean response) {
                        reportCallBack.getCallBack(response);
                    }

                    @Override
                    protected void _onError(String message) {
                        // On failure only a Toast is shown, and reportCallBack is not called.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
