/*
 * Fetches one page of recharge records and reports the outcome to the view. result.data goes to
 * getReChargeSuccess, and any error calls getReChargeFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.GetRechargeinfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.ReChargeContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReChargePresenter extends ReChargeContract.Presenter {
  /**
   * 获取充值记录
   */
  @Override
  public void getRechargeList(Pagination pagination){
    JSONObject json = new JSONObject();
    try {
      // Only the page info is sent. Page number and size come from the caller's Pagination, so the
      // caller must advance the page to get more records.
      json.put("pagination",pagination.getPageInfo());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    // The subscription is registered with mRxManage, and the true flag matches most other
    // presenters here.
    mRxManage.addSubscription(Api.getDefault().getRechargeList(requestBody), new RxSubscriber<BaseResponse<GetRechargeinfo>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<GetRechargeinfo> result) {
        mView.getReChargeSuccess(result.data);
      }

      @Override
      protected void _onError(String message) {
        // Failure callback is getReChargeFail; the error message is dropped.
        mView.getReChargeFail();
      }
    });
  }
}
