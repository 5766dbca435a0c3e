/*
 * Drags a fixed view by rewriting its x and y from the raw screen coordinates of each touch event.
 */
package com.elberio.bar.back.home.button.navbar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the given view with the finger: the offset between the finger and the view's corner taken
 * at ACTION_DOWN is kept while the finger moves.
 */
public class MoveViewTouchListener implements View.OnTouchListener {
    private final View view;
    private float dX;
    private float dY;

    public MoveViewTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Example: with the view at x 50 and the finger down at raw x 120, dX is -70, so a
            // move to raw x 200 sets x to 130.
            dX = view.getX() - event.getRawX();
            dY = view.getY() - event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            view.setX(event.getRawX() + dX);
            view.setY(event.getRawY() + dY);
        }
        return true;
    }
}
