/*
 * Follows one touch stream in screen coordinates. ACTION_DOWN records the start, ACTION_MOVE
 * shifts the view by the finger's movement once it passes the slop, and ACTION_UP turns a touch
 * that never dragged into a click. The constructor calls getLayoutId and renderView, so they run
 * before the subclass's own fields are initialised.
 */
package com.dradevel.sdk.milusdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A button that can be dragged around its parent. Subclasses name the layout that is inflated into
 * it and bind the inflated view in renderView. A touch that does not move past the touch slop is
 * a click.
 */
public abstract class AbastractDragFloatActionButton extends FrameLayout {

    private float lastX;
    private float lastY;
    private boolean dragging;

    public AbastractDragFloatActionButton(Context context) {
        this(context, null);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        renderView(view);
    }

    public abstract int getLayoutId();

    public abstract void renderView(View view);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are used because setX and setY move the view itself, which would shift
        // coordinates that are relative to the view during the drag.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Example with a slop of 8: a 5 px wobble stays a tap. Once either axis reaches 8,
                // dragging turns on and stays on until the next ACTION_DOWN.
                if (!dragging && Math.abs(x - lastX) < slop && Math.abs(y - lastY) < slop) {
                    break;
                }
                dragging = true;
                // Adding the movement since the last event keeps the finger on the same spot of
                // the button. lastX and lastY are updated afterwards, so each step adds only its
                // own delta.
                setX(getX() + x - lastX);
                setY(getY() + y - lastY);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so clicks reach listeners only through
        // performClick.
        return true;
    }
}
