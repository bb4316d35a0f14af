/*
 * A lazily created singleton that records the latest Activity and forwards to FloatingViewManager.
 * showWindow only sets the manager's context when it has none, and showFloat places the ball at
 * the left edge, one sixth of the screen height down.
 */
package com.dradevel.sdk.milusdk.widget;

import android.app.Activity;
import android.graphics.Bitmap;

import app.brilefen.ui.ScreenHelper;

public class HelperControl {

	private static HelperControl _instance;
	
	/**
	 * Activity
	 */
	private Activity context;

	private Bitmap bitmap;
	
	public static HelperControl getInstance() {
		if (_instance == null) {
			_instance = new HelperControl();
		}

		return _instance;
	}


	public void showWindow(Activity context) {
		this.context = context;
		if (FloatingViewManager.getInstance().getmContext() == null) {
			FloatingViewManager.getInstance().setmContext(this.context);
		}
	}

	/**
	 * 显示Ball
	 */
	public void showFloat(Activity context) {
		this.context = context;
		if (!SpUtil.isShowBall()) {
			SpUtil.setShowBall(false);
			FloatingViewManager
					.getInstance()
					.showSuspensionBall(
							context,
							0,ScreenHelper.getInstance(this.context).getScreenHeight() / 6);
		}
	}


}
