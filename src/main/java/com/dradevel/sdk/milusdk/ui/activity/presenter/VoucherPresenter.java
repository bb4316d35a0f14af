/*
 * Builds a JSON body for one page of vouchers and posts it through
 * Api.getDefault().getVoucherList, registered with mRxManage. The type argument chooses which list
 * the server is asked for. On success the response's data goes to the view's getvouchersSuccess,
 * and on any error the view's getreceivedVouchersFail is called.
 */
package com.dradevel.sdk.milusdk.ui.activity.presenter;

import com.dradevel.sdk.milusdk.bean.VouchersInfo;
import com.dradevel.sdk.milusdk.net.Api;
import com.dradevel.sdk.milusdk.net.BaseResponse;
import com.dradevel.sdk.milusdk.net.Pagination;
import com.dradevel.sdk.milusdk.net.RxSubscriber;
import com.dradevel.sdk.milusdk.ui.activity.contract.VoucherContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherPresenter extends VoucherContract.Presenter {

    @Override
    public void getvouchers(String gameid,String uid,int type,Pagination pagination) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The page asked for; the game and the user go in the request headers.
            jsonObject.put("pagination", pagination.getPageInfo());
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the request still goes out,
            // without a pagination field.
            e.printStackTrace();
        }
        // Any type other than 1 or 2 sends no "type" field.
        switch (type) {
            case 1: {
                try {
                    // With type 1 the body becomes {"pagination": <page info>, "type": "voucher"}.
                    jsonObject.put("type", "voucher");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                try {
                    // Type 2 asks for the "myvoucher" list instead.
                    jsonObject.put("type", "myvoucher");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }


        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        mRxManage.addSubscription(Api.getDefault().getVoucherList(requestBody), new RxSubscriber<BaseResponse<VouchersInfo>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<VouchersInfo> vouchersInfoBaseReturnData) {
                mView.getvouchersSuccess(vouchersInfoBaseReturnData.data);

            }

            @Override
            protected void _onError(String message) {
                // The error message is discarded, so the view only learns that the request failed.
                mView.getreceivedVouchersFail();

            }
        });

    }
}
