/*
 * Requests one page of the trade list and hands the result to the view. The body is UTF-8 JSON
 * with the page info and os "android". Success passes result.data to getDealListSuccess, and any
 * error calls getDealListFail without the message.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.DealLisInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.DealListContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易列表
 */
public class DealListPresenter extends DealListContract.Presenter{
  /** 获取交易列表 */
  @Override
  public void getDealList(Pagination pagination){
    JSONObject json = new JSONObject();
    try {
      json.put("pagination",pagination.getPageInfo());
      json.put("os","android");
    } catch (JSONException e) {
      // The trace is only printed, and the request still goes out with whatever fields were added
      // before the failure.
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    mRxManage.addSubscription(Api.getDefault().getTradeList(requestBody),new RxSubscriber<BaseResponse<DealLisInfo>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<DealLisInfo> result) {
        mView.getDealListSuccess(result.data);
      }
      @Override
      protected void _onError(String message) {
        mView.getDealListFail();
      }
    });
  }
}
