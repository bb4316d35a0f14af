package com.dradevel.sdk.milusdk.util;

import android.content.Context;

import java.io.File;

public class Configuration {

	private final static String TAG = "Configuration";

	/**
	 * This is the default until initDirectoryPath runs, and it is a file URI rather than a plain
	 * path, so getRootPath checks this string first.
	 */
	private static String ROOT_PATH = "file:///sdcard/985GAME/";

	/**
	 * 初始化文件路径
	 *
	 * @param context
	 */
	public static void initDirectoryPath(Context context) {

        // Every other path here is built on ROOT_PATH, so it must be set before the folders below
        // are created.
        if (DeviceUtil.hasSDCard()) {
			// 有SD卡使用SD卡根目录
			ROOT_PATH = getExternalROOTPath(context);
		} else {
			// 没有SD卡时使用应用内部文件目录
			ROOT_PATH = getInternalROOTPath(context);
		}


		/** 创建根文件夹 */
		File root = new File(ROOT_PATH);
		if (!root.exists()) {
			// If mkdirs fails and isPathHasSpace returns false, setup stops here and the app/ and
			// image/ folders are not created.
			if (!root.mkdirs()) {
				if (!DeviceUtil.isPathHasSpace(ROOT_PATH)) {
					return;
				}
			}
		}
		// The true owner-only flag keeps read, write and execute to this app.
		root.setReadable(true, true);
		root.setWritable(true, true);
		root.setExecutable(true, true);


		// Built on ROOT_PATH itself: getInstallDirectoryPath would ask getRootPath, which runs this
		// method again while the root is missing.
		File appDirectory = new File(ROOT_PATH + "app/");
		if (!appDirectory.exists()) {
			// mkdir creates only the last folder, so this depends on the root folder already
			// existing.
			appDirectory.mkdir();
		}

		File userImageDirectory = new File(ROOT_PATH + "image/");
		if (!userImageDirectory.exists()) {
			userImageDirectory.mkdir();
		}
	}

	/** 获取程序根目录 */
	public static String getRootPath(Context context) {
		// This lazily runs setup whenever the root folder is missing, so the first call may touch
		// the disk.
		if (!FileUtil.fileIsExists(ROOT_PATH)) {
			initDirectoryPath(context);
		}
		return ROOT_PATH;
	}

	/** 根目录下的 "image/" */
	public static String getUserImageDirectoryPath(Context context) {
		return getRootPath(context) + "image/";
	}

	public static String getHomeImagPath(Context context) {
		// Unlike getUserImageDirectoryPath, this always uses internal storage and ignores
		// ROOT_PATH.
		return DeviceUtil.getInternalFilesDir(context) + "image/";
	}

	public static String getHomeImageDirectoryPath(Context context) {
		return DeviceUtil.getInternalFilesDir(context) + "zip/";
	}

	/**
	 * Same "zip/" name as getHomeImageDirectoryPath, but this one is under the root, which may be
	 * external.
	 */
	public static String getHomeImageDirectoryPath1(Context context) {
		return getRootPath(context) + "zip/";
	}

	/** 根目录下的 "app/" */
	public static String getInstallDirectoryPath(Context context) {
		return getRootPath(context) + "app/";
	}

	/** 外部存储下的 "985GAME/" */
	public static String getExternalROOTPath(Context context) {
		// The result only works as a folder if getExternalStorage ends with a separator.
		return DeviceUtil.getExternalStorage() + "985GAME/";
	}

	/** 应用内部文件目录 */
	public static String getInternalROOTPath(Context context) {
		return DeviceUtil.getInternalFilesDir(context);
	}
}
