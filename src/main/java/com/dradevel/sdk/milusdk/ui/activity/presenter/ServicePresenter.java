/*
 * Fetches KefuInfo with an empty JSON body. It passes result.data to getKefuSuccess, or calls
 * getKefuFail on any error without the message.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.KefuInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.ServiceContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ServicePresenter extends ServiceContract.Presenter {
  /**
   * 获取客服信息
   */
  @Override
  public void getKefu(){
    JSONObject json = new JSONObject();
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    // This subscriber gets false, unlike the true that most other presenters here pass.
    mRxManage.addSubscription(Api.getDefault().getKefu(requestBody), new RxSubscriber<BaseResponse<KefuInfo>>(mContext,false) {
      @Override
      protected void _onNext(BaseResponse<KefuInfo> result) {
        mView.getKefuSuccess(result.data);
      }
      @Override
      protected void _onError(String message) {
        mView.getKefuFail();
      }
    });
  }
}
