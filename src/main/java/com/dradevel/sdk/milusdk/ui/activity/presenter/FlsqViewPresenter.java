/*
 * Serves two lists to one view: rebates open for application and the guide list. Each method posts
 * a UTF-8 JSON body holding the page info, plus type "rebate" for the rebate list. Each forwards
 * result.data or a failure to its own pair of view callbacks. The two requests are independent and
 * may be in flight together.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.GuideInfo;
import com.dradevel.sdk.milusdk.bean.RebatedInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.FlsqViewContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏返利
 */
public class FlsqViewPresenter extends FlsqViewContract.Presenter{
  /** 获取可申请的返利列表 */
  @Override
  public void getFlsqList(Pagination pagination){
    JSONObject json = new JSONObject();
    try {
      json.put("pagination",pagination.getPageInfo());
      // This type value chooses which rebate list the shared getRebateList call returns;
      // FlsqAlreadyViewPresenter sends "myrebate" to the same call.
      json.put("type","rebate");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    mRxManage.addSubscription(Api.getDefault().getRebateList(requestBody),new RxSubscriber<BaseResponse<RebatedInfo>>(mContext,true) {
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

  /**
   * 获取指南列表
   */
  @Override
  public void getFlznList(Pagination pagination){
    // The guide request carries only the page info; unlike getFlsqList it sends no type field.
    JSONObject json = new JSONObject();
    try {
      json.put("pagination",pagination.getPageInfo());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    // Success and failure go to getFlznListSuccess and getFlznListFail, separate from the rebate
    // callbacks.
    mRxManage.addSubscription(Api.getDefault().getGuide(requestBody),new RxSubscriber<BaseResponse<GuideInfo>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<GuideInfo> result) {
        mView.getFlznListSuccess(result.data);
      }

      @Override
      protected void _onError(String message) {
        mView.getFlznListFail();
      }
    });
  }
}
