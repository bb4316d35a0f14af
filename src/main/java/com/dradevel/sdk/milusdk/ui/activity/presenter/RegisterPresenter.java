/*
 * Requests phone verification codes, registers accounts and resets passwords. Each method builds a
 * JSON body, posts it through Api, and calls a success or failure method on the view; the server's
 * error message is never passed on. register and forgetPwd each send a code field alongside the
 * password.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.RegisterContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends RegisterContract.Presenter {
  /** 获取验证码 */
  @Override
  public void getVerifyCode(String phone,String codeType){
    JSONObject json = new JSONObject();
    try {
      // codeType "1" to "4" map to register, set, reset and unset. Any other value adds no type
      // field. A null codeType throws NullPointerException from the switch, which the
      // JSONException catch does not handle.
      switch (codeType) {
        case "1":
          json.put("type", "register");
          break;
        case "2":
          json.put("type", "set");
          break;
        case "3":
          json.put("type", "reset");
          break;
        case "4":
          json.put("type", "unset");
          break;

      };

      // The phone is added after the switch, so it is sent whatever codeType is.
      json.put("phone",phone);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    mRxManage.addSubscription(Api.getDefault().getVerifyCode(requestBody),new RxSubscriber<BaseResponse<Object>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<Object> result) {
        mView.getVerifyCodeSuccess();
      }

      @Override
      protected void _onError(String message) {
        mView.getVerifyCode();
      }
    });
  }


  /** 注册 */
  @Override
  public void register(String registerType,String pws,String username,String code){
    JSONObject json = new JSONObject();
    try {
      // Only registerType "2" adds code and type "phone"; any other value, null included,
      // registers with password and username alone. Example: ("2", "pw", "name", "1234") sends
      // code, type, password and username.
      if("2".equals(registerType)){
        json.put("code",code);
        json.put("type","phone");
      }
      json.put("password",pws);
      json.put("username",username);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    mRxManage.addSubscription(Api.getDefault().register(requestBody),new RxSubscriber<BaseResponse<Object>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<Object> result) {
        mView.registerSuccess();
      }

      @Override
      protected void _onError(String message) {
        mView.registerFail();
      }
    });
  }




  /** 忘记密码 */
  @Override
  public void forgetPwd(String phone,String pws,String code){
    JSONObject json = new JSONObject();
    try {
      // The account is identified by phone; no username is sent.
      json.put("phone",phone);
      json.put("password",pws);
      json.put("code",code);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    mRxManage.addSubscription(Api.getDefault().forgetPwd(requestBody),new RxSubscriber<BaseResponse<Object>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<Object> bBaseResponse) {
        mView.forgetPwdSuccess();
      }
      @Override
      protected void _onError(String message) {
        // Failure is reported through forgetPwdCode, and the message is dropped.
        mView.forgetPwdCode();
      }
    });
  }






}
