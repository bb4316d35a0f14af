/*
 * Fetches one page of game activities by posting the page info as UTF-8 JSON. It hands result.data
 * to getGameActivityListSuccess, or on any error calls getGameActivityListFail without the
 * message.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.GetGameActivityListInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.NewActContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏活动获取
 */
public class NewActPresenter extends NewActContract.Presenter {
  /** 获取游戏活动列表 */
  @Override
  public void getGameActivityList(Pagination pagination){
    JSONObject json = new JSONObject();
    try {
      json.put("pagination",pagination.getPageInfo());
    } catch (JSONException e) {
      // A failed put is only printed; the request is still sent, possibly without pagination.
      e.printStackTrace();
    }
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    // The subscriber flag is true here, as in most presenters in this package.
    mRxManage.addSubscription(Api.getDefault().getGameActivityList(requestBody), new RxSubscriber<BaseResponse<GetGameActivityListInfo>>(mContext,true) {
      @Override
      protected void _onNext(BaseResponse<GetGameActivityListInfo> result) {
        mView.getGameActivityListSuccess(result.data);
      }
      @Override
      protected void _onError(String message) {
        mView.getGameActivityListFail();
      }
    });
  }
}
