/*
 * Fetches one page of rebates already applied for by posting the page info with type "myrebate" to
 * getRebateList. FlsqViewPresenter uses the same call with type "rebate". Success passes
 * result.data to getFlsqListSuccess, and errors call getFlsqListFail.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.RebatedInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.FlsqAlreadyViewContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已申请的返利
 */
public class FlsqAlreadyViewPresenter extends FlsqAlreadyViewContract.Presenter {
  /** 获取已申请的返利列表 */
  @Override
  public void getFlsqList(Pagination pagination){
    JSONObject json = new JSONObject();
    try {
      json.put("pagination",pagination.getPageInfo());
      json.put("type","myrebate");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    // The subscriber flag is true only when page 1 is requested and false for later pages. Most
    // presenters here pass a constant true.
    mRxManage.addSubscription(Api.getDefault().getRebateList(requestBody),new RxSubscriber<BaseResponse<RebatedInfo>>(mContext,pagination.getPage()==1) {
      @Override
      protected void _onNext(BaseResponse<RebatedInfo> result) {
        mView.getFlsqListSuccess(result.data);
      }
      @Override
      protected void _onError(String message) {
        mView.getFlsqListFail();
      }
    });
  }
}
