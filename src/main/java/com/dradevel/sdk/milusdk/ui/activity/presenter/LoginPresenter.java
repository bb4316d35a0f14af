/*
 * Handles login and fetching agent info. login posts the username and password, saves the returned
 * LoginInfo and username to shared preferences, then asks DataRequestUtil for member info; the
 * view hears of success only after that arrives. getAgentInfo posts an empty JSON body and saves
 * the result under its own key. Nothing in getAgentInfo reports success to the view.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.getAgentInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.net.SPUtils;
import com.dradevel.sdk.milusdk.ui.activity.contract.LoginContract;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.MemberInfoCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginPresenter extends LoginContract.Presenter{
  /** 登录 */
  @Override
  public void login(String loginType, String userName, String psw){
    JSONObject json = new JSONObject();
    try {
      // The body carries only username and password.
      json.put("username",userName);
      json.put("password",psw);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    mRxManage.addSubscription(Api.getDefault().login(requestBody),new RxSubscriber<BaseResponse<LoginInfo>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<LoginInfo> loginModelBaseResponse) {
        // 保存LoginInfo数据 到 SP
        SPUtils.setSharedObjectData(mContext, "sp_key_login_info",loginModelBaseResponse.data);
        // Both values are saved before member info is fetched, so they stay in preferences even
        // when that later step ends in loginFail.
        SPUtils.setSharedStringData(mContext,"sp_key_string_username",loginModelBaseResponse.data.getUsername());
        // loginSuccess fires only after member info arrives non-null; a null one, which is also
        // what a failed request gives, is a failed login.
        DataRequestUtil.getInstance(mContext).getMemberInfo(new MemberInfoCallBack() {
          @Override
          public void getCallBack(MemberInfo Info) {
            if(Info!=null){
              // Member info is saved before loginSuccess is called, so it is already in
              // preferences when the view handles success.
              SPUtils.setSharedObjectData(mContext, "sp_key_member_info",Info);
              mView.loginSuccess(loginModelBaseResponse.data);
            } else {
              mView.loginFail();
            }
          }
        });
      }

      @Override
      protected void _onError(String message) {
        mView.loginFail();
      }
    });
  }


  /**
   * 获取代理信息
   */
  @Override
  public void getAgentInfo(){
    // No fields are added; the request body is an empty JSON object.
    JSONObject json = new JSONObject();
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    mRxManage.addSubscription(Api.getDefault().getAgentInfo(requestBody),new RxSubscriber<BaseResponse<getAgentInfo>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<getAgentInfo> response) {
        // 保存代理信息到 SP
        SPUtils.setSharedObjectData(mContext, "sp_key_getagent_info",response.data);
      }

      @Override
      protected void _onError(String message) {
        mView.loginFail();
      }
    });
  }


}
