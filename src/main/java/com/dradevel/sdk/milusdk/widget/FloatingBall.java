/*
 * A draggable floating ball, drawn from a scaled bitmap and added as its own window through
 * WindowManager, whose LayoutParams x and y are its screen position. Touch moves the ball, and
 * release picks the left or right half and saves x and y via SpUtil. It then tucks half the ball
 * off that edge through toSide, either at once or after a 2 s TO_SIDE message to handler. A click
 * opens MyCenter, or pulls a tucked ball back through updateView. show must run first, because
 * each position change calls updateViewLayout on the added view.
 */
package com.dradevel.sdk.milusdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dradevel.sdk.milusdk.ui.activity.MyCenter;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import app.brilefen.ui.ScreenHelper;

/**
 * 悬浮球
 */
@SuppressLint("NewApi")
public class FloatingBall extends View {

	private Context mContext;
	/**
	 * These are defaults only; init sets width to 60 dp in pixels and height equal to it.
	 */
	public int width = 150;
	public int height = 150;

	/**
	 * WindowManager of this ball's own context
	 */
	private WindowManager windowManager;

	/**
	 * WindowManager.LayoutParams
	 */
	private WindowManager.LayoutParams suspensionBallParams;

	private ScreenHelper screenUtl;
	public int screenWidth;
	public int screenHeight;

	/**
	 * True while the ball is tucked half off an edge; a click then pulls it back instead of
	 * opening MyCenter.
	 */
	private boolean isSide = false;
	/**
	 * Edge used by toSide and updateView; ACTION_UP sets it from the ball's on-screen x.
	 */
	private boolean isLeft = true;

	private boolean isHide = true;

	private Paint ballPaint;

	private Bitmap bitmap;
	private ReflectResource resource;

	private Rect rect;

	private int paramX;

	private static final int TO_SIDE = 2;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_SIDE:
				// The message can still arrive after hide has cleared windowManager, so it is
				// dropped in that case.
				if (windowManager == null || suspensionBallParams == null) {
					break;
				}
				cancleTimer();
				toSide();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public FloatingBall(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		mContext = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenUtl = ScreenHelper.getInstance(mContext);
		screenWidth = screenUtl.getScreenWidth();
		screenHeight = screenUtl.getScreenHeight();
		Log.e("asdasdasd", screenWidth + "");
		Log.e("asdasdasd", screenWidth + "");

		width = screenUtl.dpToPx(60);
		height = width;

		// START|TOP gravity makes x and y offsets from the top-left corner, and
		// FLAG_LAYOUT_NO_LIMITS lets x go negative so the ball can sit partly off screen.
		if (suspensionBallParams == null) {
			suspensionBallParams = new WindowManager.LayoutParams();
			suspensionBallParams.width = width;
			suspensionBallParams.height = height;
			suspensionBallParams.gravity = Gravity.START | Gravity.TOP;
			suspensionBallParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			suspensionBallParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			suspensionBallParams.format = PixelFormat.RGBA_8888;
		}

		ballPaint = new Paint();
		resource = ReflectResource.getInstance(context);
		Bitmap bit = null;
		try {

			if (SpUtil.getBitmap() != null) {
				bit = SpUtil.getBitmap();
			} else {
				bit = BitmapFactory.decodeResource(resource.getResource(),
						ResourceUtil.getMipapId(mContext, "view_icon"));
			}
		} catch (Exception e) {
			Log.e("dasdasdas", e.toString());
			e.printStackTrace();
		}
		bitmap = Bitmap.createScaledBitmap(bit, width, height, true);
		rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isSide) {
					MyCenter.startAction(mContext);
				} else {
					updateView();
				}
			}
		});
	}

	/**
	 * Brings a tucked ball fully on screen, 20 px in from the chosen edge (screenWidth 1080 and
	 * width 180 give x 880 on the right), then restarts the 2 s tuck timer.
	 */
	private void updateView() {
		try {
			if (isLeft) {
				paramX = -(width / 2);
				suspensionBallParams.x = paramX;
				suspensionBallParams.x = 20;

				windowManager.updateViewLayout(FloatingBall.this,
						suspensionBallParams);
			} else {
				paramX = screenWidth - width - 20;
				suspensionBallParams.x = paramX;
				windowManager.updateViewLayout(FloatingBall.this,
						suspensionBallParams);
			}
			setTimer();
			isSide = false;
		} catch (Exception e) {

			Log.e("asdasdasd", e.toString());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, rect, rect, ballPaint);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Rotation changes the screen size, so x and y are clamped back into 0..screenWidth-width
		// and 0..screenHeight-height; a ball tucked on the left (negative x) becomes x 0.
		screenWidth = screenUtl.getScreenWidth();
		screenHeight = screenUtl.getScreenHeight();
		
		Log.e("asdasdasd", screenWidth + "=");
		Log.e("asdasdasd", screenWidth + "=");
		
		if (suspensionBallParams.x < 0) {
			suspensionBallParams.x = 0;
		} else if (suspensionBallParams.x > (screenWidth - width)) {
			suspensionBallParams.x = screenWidth - width;
		}
		if (suspensionBallParams.y < 0) {
			suspensionBallParams.y = 0;
		} else if (suspensionBallParams.y > (screenHeight - width)) {
			suspensionBallParams.y = screenHeight - height;
		}

		windowManager.updateViewLayout(this, suspensionBallParams);

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 触发边缘隐藏
	 */
	private void setTimer() {
		handler.sendEmptyMessageDelayed(TO_SIDE, 2000);

	}

	/**
	 * 取消定时
	 */
	private void cancleTimer() {
		if (handler != null) {
			if (handler.hasMessages(TO_SIDE)) {
				handler.removeMessages(TO_SIDE);
			}
		}
	}

	/**
	 * tempX and tempY keep the ACTION_DOWN point for the drag threshold. startX and startY keep
	 * the last point applied to the layout, so each move adds only its delta.
	 */
	float tempX;
	float tempY;

	float startX;
	float startY;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		cancleTimer();

		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			startX = event.getRawX();
			startY = event.getRawY();

			tempX = event.getRawX();
			tempY = event.getRawY();

			break;
		case MotionEvent.ACTION_MOVE:// 拖动显示的逻辑处理
			if (windowManager != null) {

				float moveX = event.getRawX() - startX;
				float moveY = event.getRawY() - startY;

				int[] locations = new int[2];
				this.getLocationOnScreen(locations);

				int bx = locations[0];
				int by = locations[1];

				// A move is applied only while raw x is strictly inside the screen. Otherwise
				// startX is not advanced, so the next accepted move carries the whole gap.
				if (event.getRawX() > 0 && (event.getRawX() < screenWidth)) {
					isSide = false;
					if (bx < 0) {
						suspensionBallParams.x = 0;
					} else if (bx > (screenWidth - width)) {
						suspensionBallParams.x = screenWidth - width;
					} else {
						suspensionBallParams.x += moveX;
					}

					if (by < 0) {
						suspensionBallParams.y = 0;
					} else if (by > (screenHeight - width)) {
						suspensionBallParams.y = screenHeight - height;
					} else {
						suspensionBallParams.y += moveY;
					}

					windowManager.updateViewLayout(this, suspensionBallParams);

					startX = event.getRawX();
					startY = event.getRawY();
				}

			}
			break;
		case MotionEvent.ACTION_UP:
			float newX = event.getRawX();
			float newY = event.getRawY();

			int[] locations = new int[2];
			this.getLocationOnScreen(locations);

			int bx = locations[0];
			int by = locations[1];

			Log.e("dadasdasads", "bx1: " + bx);
			
			// Example with screenWidth 1080 and width 180: bx below 0 (already tucked left) tucks
			// left at once, and 0..449 is left with a delayed tuck. Above 900 tucks right at once,
			// and 451..900 is right with a delayed tuck. Exactly 450 keeps the previous isLeft.
			if (bx < 0) {
				isLeft = true;
				toSide();
			} else if (bx >= 0 && bx < (screenWidth / 2 - (width / 2))) {
				isLeft = true;
				if (!isSide) {
					setTimer();
				}
			} else if (bx > (screenWidth - width)) {
				isLeft = false;// 红点在线右边隐藏, 右边仅剩一半
				toSide();
			} else if (bx > (screenWidth / 2 - (width / 2))) {
				isLeft = false;// 红点在屏幕右边隐藏, 右边仅剩一半
				if (!isSide) {
					setTimer();
				}
			}

			if (by < 0) {
				suspensionBallParams.y = 0;
			} else if (by > (screenHeight - width)) {
				suspensionBallParams.y = screenHeight - height;
			} else {
				// startY is the last point applied in ACTION_MOVE, so only the movement not yet
				// applied is added here.
				suspensionBallParams.y += newY - startY;
			}

			// Saved after the side logic, so a tuck done above is stored but a delayed tuck is
			// not.
			SpUtil.setFloatingX(suspensionBallParams.x);
			SpUtil.setFloatingY(suspensionBallParams.y);

			// Movement of more than 6 px on either axis counts as a drag. Returning true here skips
			// super, so the click listener does not fire.
			if (Math.abs(newX - tempX) > 6 || Math.abs(newY - tempY) > 6) {
				return true;
			}
			break;
		default:
			break;
		}

		Log.e("dadasdasads",
				"suspensionBallParams.x: " + suspensionBallParams.x
						+ "suspensionBallParams.y："+suspensionBallParams.y+"----width："+width);
		
		return super.onTouchEvent(event);
	}

	/**
	 * 显示
	 */
	public void show(int x, int y) {
		try {
			// mContext must be an Activity; a finishing one gets no window.
			if (((Activity) mContext).isFinishing()) {
				return;
			}
			if (windowManager != null && suspensionBallParams != null) {
				suspensionBallParams.x = x;
				suspensionBallParams.y = y;
				windowManager.addView(this, suspensionBallParams);

				isHide = false;

				// The ball appears already tucked at the isLeft edge, which is the left edge
				// unless a release has changed it.
				toSide();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消除
	 */
	public void hide() {
		cancleTimer();
		try {
			if (windowManager != null) {
				windowManager.removeViewImmediate(this);
				isHide = true;
				// This ball's windowManager is cleared, so show() on this instance does nothing
				// afterwards. A new FloatingBall fetches its own in init.
				windowManager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 隐藏到屏幕边缘
	 */
	public void toSide() {
		// Only IllegalArgumentException is caught, which updateViewLayout throws for a view that
		// show never added.
		try {
			if (((Activity) mContext).isFinishing()) {
				return;
			}
			if (isLeft) { // 隐藏在左边
				// Half the ball stays visible: with width 180, x is -90 on the left or screenWidth
				// - 90 on the right.
				paramX = -(width / 2);

				suspensionBallParams.x = paramX;

				windowManager.updateViewLayout(FloatingBall.this,
						suspensionBallParams);
			} else { // 隐藏在右边
				paramX = screenWidth - width/2;
				suspensionBallParams.x = paramX;
				windowManager.updateViewLayout(FloatingBall.this,
						suspensionBallParams);
			}

			isSide = true;

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	public boolean isHide() {
		return isHide;
	}

}
