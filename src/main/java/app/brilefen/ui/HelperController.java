/*
 * Puts a 48 dp floating icon on the host activity's decor view. A tap opens AccelerateDialog and
 * hides the icon until the dialog reports its dismissal, and a drag moves the icon and saves where
 * it ends. All calls share one instance, the current activity and a single icon view. The order
 * matters: start must set the ready flag before showAt does anything, and showAt must have built
 * the icon before openDialog or onDialogDismissed can touch it. Positions saved by a drag are
 * preferred by every later showAt.
 */
package app.brilefen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.brilefen.HelperPrefs;

/**
 * Shows the helper's floating control on the host activity. Tapping it opens the speed panel and
 * hides the control until the panel is dismissed; dragging it moves it and saves the position.
 */
public class HelperController implements AccelerateDialog.DismissListener {

    /**
     * Set on the first getInstance call; later calls return that same object.
     */
    public static HelperController instance;
    /**
     * The activity the icon and dialog attach to; showAt overwrites it, and openDialog takes its
     * fragment manager.
     */
    public Activity activity;
    /**
     * Built once by showAt and then reused. It is null until then, so openDialog and
     * onDialogDismissed rely on showAt having run.
     */
    public ImageView floatView;

    public static HelperController getInstance() {
        if (instance == null) {
            instance = new HelperController();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Marks the helper ready; AccelerateHelper.startAccelerate cleared the flag and showAt waits
     * for it.
     */
    public void start() {
        HelperPrefs.setReady(true);
    }

    /**
     * Adds the control to the activity's decor view. A saved position wins over x and y; -1 means
     * none has been saved.
     */
    public void showAt(Activity activity, int x, int y) {
        // Until start has set the flag, this returns without even remembering the activity.
        if (!HelperPrefs.isReady()) {
            return;
        }
        this.activity = activity;
        // Only the first call builds the view and adds it; later calls just reposition it and make
        // it visible.
        if (floatView == null) {
            floatView = createFloatView(activity);
            // Top-left gravity makes leftMargin and topMargin offsets from the decor view's
            // top-left corner, which is what the drag code changes.
            int size = ScreenHelper.getInstance(activity).dpToPx(48);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.START | Gravity.TOP;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, lp);
        }
        // Read back from the view because on later calls the branch above did not run.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatView.getLayoutParams();
        // Each axis is chosen on its own. For example, a saved X of 300 beats a passed x of 20,
        // while a saved -1 means 20 is used.
        lp.leftMargin = HelperPrefs.getFloatingX() == -1 ? x : HelperPrefs.getFloatingX();
        lp.topMargin = HelperPrefs.getFloatingY() == -1 ? y : HelperPrefs.getFloatingY();
        floatView.setLayoutParams(lp);
        // Makes the icon visible again even if openDialog had hidden it.
        floatView.setVisibility(View.VISIBLE);
    }

    /**
     * The touch listener consumes every event, but it still calls performClick for a tap.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ImageView createFloatView(final Activity activity) {
        final ImageView view = new ImageView(activity);
        view.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("gamehelper_icon_float"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
        // Because onTouch returns true for every event, the click listener runs only through the
        // performClick call on a release that did not drag.
        view.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates of the finger at ACTION_DOWN.
            float downX;
            float downY;
            // Margins at ACTION_DOWN; each move is applied relative to these, not to the previous
            // move.
            int startLeft;
            int startTop;
            // Latches true once the 6 px threshold is crossed and stays true for the rest of the
            // gesture.
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-relative, so they don't shift as the view
                        // moves under the finger.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startLeft = lp.leftMargin;
                        startTop = lp.topMargin;
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Moves under 6 px on both axes still count as a tap.
                        if (Math.abs(dx) > 6 || Math.abs(dy) > 6) {
                            // Once set, it stays set, so a drag that comes back near its start
                            // point is not treated as a tap.
                            moved = true;
                        }
                        if (moved) {
                            ScreenHelper screen = ScreenHelper.getInstance(activity);
                            // The new margin is the start margin plus the finger offset, clamped
                            // to between 0 and screen width minus view width. For example,
                            // startLeft 100 with dx -150 gives 0; on a 1080 px screen with a 144
                            // px view, the largest value is 936.
                            lp.leftMargin = Math.min(Math.max(0, startLeft + (int) dx), screen.getScreenWidth() - v.getWidth());
                            lp.topMargin = Math.min(Math.max(0, startTop + (int) dy), screen.getScreenHeight() - v.getHeight());
                            v.setLayoutParams(lp);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            // Saves the final clamped margins, which showAt then uses in place of
                            // its x and y.
                            HelperPrefs.setFloatingX(lp.leftMargin);
                            HelperPrefs.setFloatingY(lp.topMargin);
                        } else {
                            // Routes to the OnClickListener, which opens the dialog.
                            v.performClick();
                        }
                        break;
                }
                return true;
            }
        });
        return view;
    }

    public void openDialog() {
        // GONE also drops the icon from layout; its margins are kept, so it reappears at the same
        // spot.
        floatView.setVisibility(View.GONE);
        AccelerateDialog dialog = new AccelerateDialog();
        // The controller itself receives the dismiss callback and shows the icon again.
        dialog.setListener(this);
        dialog.show(activity.getFragmentManager(), "AccelerateDialog");
    }

    /**
     * Called by AccelerateDialog.onDismiss: the control comes back where it was.
     */
    public void onDialogDismissed() {
        floatView.setVisibility(View.VISIBLE);
    }

}
