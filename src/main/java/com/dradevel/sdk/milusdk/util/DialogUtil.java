/*
 * Builds a plain AlertDialog explaining how a voucher can be used, composing each line from the
 * voucher's fields; validity turns the start and end seconds into a readable date range.
 */
package com.dradevel.sdk.milusdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.dradevel.sdk.milusdk.bean.VouchersInfo;

public class DialogUtil {

    /**
     * Shows the usage notes of a voucher: name, value, minimum spend, valid games and time.
     */
    public static void showUpdateAppView(Context context, VouchersInfo.ListBean item) {
        String amount = item.getAmount();
        String condition;
        // For use_type "direct" with amount "10", the text reads 仅限10元档可用. Otherwise a meet_amount
        // of "" or "0.00" means any amount, and "50" reads 满50元可用. meet_amount must be empty or
        // numeric text, since parseFloat throws on anything else.
        if ("direct".equals(item.getUse_type())) {
            condition = "仅限" + amount + "元档可用";
        } else if (TextUtils.isEmpty(item.getMeet_amount()) || Float.parseFloat(item.getMeet_amount()) == 0) {
            condition = "任意金额可用";
        } else {
            condition = "满" + item.getMeet_amount() + "元可用";
        }
        // With no game_id the voucher is shown by game_type; with one, the specific game_name is
        // shown.
        String game = TextUtils.isEmpty(item.getGame_id()) ? item.getGame_type() : item.getGame_name();
        String message = "名称：" + item.getName()
                + "\n面额：" + amount + "元"
                + "\n使用条件：" + condition
                + "\n适用游戏：" + game
                + "\n有效期：" + validity(item.getStart_time(), item.getEnd_time());
        new AlertDialog.Builder(context)
                .setTitle("使用说明")
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * Start and end are Unix seconds as text; "0" means no limit on that side.
     */
    private static String validity(String start, String end) {
        boolean noStart = TextUtils.isEmpty(start) || "0".equals(start);
        boolean noEnd = TextUtils.isEmpty(end) || "0".equals(end);
        // The four cases: both sides missing gives unlimited time, only end missing gives
        // "start起", only start missing gives "至end", and both present gives a start-to-end range.
        if (noStart && noEnd) {
            return "不限制使用时间";
        } else if (noEnd) {
            // Long.decode reads the seconds text; multiplying by 1000 gives the milliseconds that
            // formatData takes.
            return TimeUtil.formatData(TimeUtil.dateFormatYMD, Long.decode(start) * 1000) + "起";
        } else if (noStart) {
            return "至" + TimeUtil.formatData(TimeUtil.dateFormatYMD, Long.decode(end) * 1000);
        }
        return TimeUtil.formatData(TimeUtil.dateFormatYMD, Long.decode(start) * 1000)
                + "至" + TimeUtil.formatData(TimeUtil.dateFormatYMD, Long.decode(end) * 1000);
    }
}
