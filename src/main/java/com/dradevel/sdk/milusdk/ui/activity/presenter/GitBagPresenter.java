/*
 * Fetches one page of gift bags, filtered by whether they were received and by a type string. It
 * passes result.data to getGiftListSuccess, or calls getGiftListFail on any error without the
 * message.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.GitBagContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GitBagPresenter extends GitBagContract.Presenter{
  /**
   * 获取礼包列表
   */
  @Override
  public void getGiftList(boolean isReceived,String type,Pagination pagination){
    JSONObject json = new JSONObject();
    try {
      json.put("pagination",pagination.getPageInfo());
      // isReceived goes in as a JSON boolean. With Android's JSONObject, a null type removes the
      // key instead of storing null, so the request then carries no type.
      json.put("isReceived",isReceived);
      json.put("type",type);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    // The request is registered with mRxManage, like every presenter call here.
    mRxManage.addSubscription(Api.getDefault().getGiftList(requestBody),new RxSubscriber<BaseResponse<GiftBagListInfo>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<GiftBagListInfo> result) {
        mView.getGiftListSuccess(result.data);
      }

      @Override
      protected void _onError(String message) {
        mView.getGiftListFail();
      }
    });
  }
}
