package com.evlalor.sticker.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records the direction of the last swipe on a view. It never consumes the touch, so the view
 * still delivers its click, from which the caller reads the swipe.
 */
public class SwipeDetector implements View.OnTouchListener {

    public enum Action {
        LR, // Left to right
        RL, // Right to left
        TB, // Top to bottom
        BT, // Bottom to top
        None // No swipe
    }

    private static final int MIN_DISTANCE = 100;
    private float downX, downY;
    private Action mSwipeDetected = Action.None;

    public boolean swipeDetected() {
        return mSwipeDetected != Action.None;
    }

    public Action getAction() {
        return mSwipeDetected;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mSwipeDetected = Action.None;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float deltaX = downX - event.getX();
                float deltaY = downY - event.getY();
                if (Math.abs(deltaX) > MIN_DISTANCE && Math.abs(deltaX) >= Math.abs(deltaY)) {
                    mSwipeDetected = deltaX > 0 ? Action.RL : Action.LR;
                } else if (Math.abs(deltaY) > MIN_DISTANCE) {
                    mSwipeDetected = deltaY > 0 ? Action.BT : Action.TB;
                }
                break;
        }
        return false;
    }
}
