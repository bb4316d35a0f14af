/*
 * A lazily created process-wide singleton that creates, shows and removes a FloatingBall, using
 * the SpUtil show-ball flag so that repeated show or hide calls do nothing.
 */
package com.dradevel.sdk.milusdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("ClickableViewAccessibility")
public class FloatingViewManager {



	private Context mContext;

	private static FloatingViewManager instance;
	
	private FloatingBall suspensionBall;

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public static FloatingViewManager getInstance() {
		if (instance == null) {
			instance = new FloatingViewManager();
		}

		return instance;
	}

	/**
	 * 显示Ball
	 */
	public void showSuspensionBall(Context context, int x, int y) {
		
		// The flag is set even if show failed inside its own catch, so later calls will not retry
		// until hideSuspensionBall clears it.
		if (!SpUtil.isShowBall()) {
			suspensionBall = new FloatingBall(context);
			suspensionBall.show(x, y);
			mContext = context;
			SpUtil.setShowBall(true);
		}
	}

	/**
	 * 隐藏Ball
	 */
	public void hideSuspensionBall() {
		if (SpUtil.isShowBall()) {
			if (suspensionBall != null) {
				suspensionBall.hide();
			}
			suspensionBall = null;
			SpUtil.setShowBall(false);
		}

	}



}
