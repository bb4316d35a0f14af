/*
 * Gives dp-to-pixel conversion and the default display's width and height, all through the Context
 * passed to the first getInstance call.
 */
package app.brilefen.ui;

import android.content.Context;
import android.view.WindowManager;

public class ScreenHelper {

    public static ScreenHelper instance;
    public Context context;

    public ScreenHelper(Context context) {
        this.context = context;
    }

    public static ScreenHelper getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their argument and keep the first context.
            instance = new ScreenHelper(context);
        }
        return instance;
    }

    /**
     * 屏幕缩放密度
     */
    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    public int dpToPx(float dipValue) {
        final float scale = getDensity();
        // Adding 0.5 before truncation rounds to the nearest pixel: 2.5 dp at density 3 gives 7.5
        // + 0.5, which becomes 8.
        return (int) (dipValue * scale + 0.5);
    }


    /**
     * 手机屏幕的宽
     */
    public int getScreenWidth() {
        // The size is in pixels and follows the current orientation; getScreenHeight works the
        // same way.
        return ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
    }

    /**
     * 获取手机屏幕的高
     */
    public int getScreenHeight() {
        return ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getHeight();
    }

}
