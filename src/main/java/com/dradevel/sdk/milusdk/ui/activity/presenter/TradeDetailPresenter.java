/*
 * Fetches one trade's details: getTrade sends {"id": id} as a UTF-8 JSON request body through
 * Api's getTrade call. The response's data goes to the view's getTradeSuccess, and any error goes
 * to getTradeFail. The subscription is registered with mRxManage, which the base presenter holds.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.TradeDetailContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易详情
 */
public class TradeDetailPresenter extends TradeDetailContract.Presenter {
  /** 获取交易详情 */
  @Override
  public void getTrade(String id){
    JSONObject json = new JSONObject();
    try {
      json.put("id",id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    // The subscriber forwards to mView, so the view must already be attached when the reply
    // arrives.
    mRxManage.addSubscription(Api.getDefault().getTrade(requestBody),new RxSubscriber<BaseResponse<TradeDetailInfo>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<TradeDetailInfo> result) {
        mView.getTradeSuccess(result.data);
      }
      @Override
      protected void _onError(String message) {
        // The error message is dropped; the view only learns that the request failed.
        mView.getTradeFail();
      }
    });
  }
}
