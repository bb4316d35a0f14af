package com.dradevel.sdk.milusdk.interfaces;

/**
 * 角色上报回调, given by the host game to MaiySDKManager.setRoleDates.
 */
public interface OnReportedDataListener {
    void reporteSuccess(ReportedDataCallback reportedDataCallback);

    /**
     * The failure text is in ReporteErrorMsg.message, and success carries a message too.
     */
    void reporteError(ReporteErrorMsg reporteErrorMsg);
}
