/*
 * Declares the view and presenter pair for a voucher list: the view gets either a VouchersInfo
 * result or a failure with no details, and the presenter, bound to that view, fetches a page.
 */
package com.dradevel.sdk.milusdk.ui.activity.contract;

import com.dradevel.sdk.milusdk.bean.VouchersInfo;
import com.dradevel.sdk.milusdk.net.BasePresenter;
import com.dradevel.sdk.milusdk.net.BaseView;
import com.dradevel.sdk.milusdk.net.Pagination;

public interface VoucherContract {


    interface View extends BaseView {


        void getvouchersSuccess(VouchersInfo vouchersInfo);

        void getreceivedVouchersFail();

    }

    abstract class Presenter extends BasePresenter<View> {


        public abstract void getvouchers(String isBirth, String myGame, int status, Pagination page);


    }
}
