package com.dradevel.sdk.milusdk.bean;

/**
 * 版本信息
 * data of getUpdate; no field is read.
 */
public class VersionInfo extends BaseBean {
}
