/*
 * Asks the server for a list and passes the result to the view: TABList posts an empty JSON object
 * through Api.getDefault().getAlts, and the subscriber hands the response's data to TABListSuccess
 * or calls TABListFail on error.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.getXhList;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.TABListContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class TABListPresenter extends TABListContract.Presenter{
    @Override
    public void TABList() {
        // Nothing is put into the object, so the body sent is {}.
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The call is registered with mRxManage, and true is passed as RxSubscriber's second
        // argument, where VoucherPresenter passes false.
        mRxManage.addSubscription(Api.getDefault().getAlts(requestBody), new RxSubscriber<BaseResponse<getXhList>>(mContext, true) {
            @Override
            protected void _onNext(BaseResponse<getXhList> tabListResponse) {
                // Only the data field reaches the view; the rest of the BaseResponse is not passed
                // on.
                mView.TABListSuccess(tabListResponse.data);
            }

            @Override
            protected void _onError(String message) {
                mView.TABListFail();
            }
        });
    }
}
