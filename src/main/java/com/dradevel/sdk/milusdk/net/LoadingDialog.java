package com.dradevel.sdk.milusdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One loading dialog at a time, built in code: a spinner above the message.
 */
public class LoadingDialog {
    /**
     * The field is static, so the dialog and its Activity stay referenced until
     * cancelDialogForLoading runs.
     */
    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // A dialog still showing is closed first, so the static field never loses track of one.
        cancelDialogForLoading();
        // 20 dp gives 40 px at density 2.0.
        int padding = DisplayUtil.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText(msg);
        layout.addView(loadingText);

        mLoadingDialog = new Dialog(context);
        // Android throws if requestWindowFeature comes after setContentView.
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setCancelable(cancelable);
        // When cancelable, the back key can close the dialog, but a touch outside never does.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setContentView(layout);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            // The field is cleared so a second cancel does nothing.
            mLoadingDialog = null;
        }
    }
}
