// Small replacement for the uigestures library, written from the app's calls: drag (pan) recognizer.
package it.sephiroth.android.library.uigestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Begins when the touches (between the minimum and maximum count) move past the touch slop,
 * reports Changed on each move and Ended when they lift. Translation is the movement of the
 * touches' centre since they went down; relative scroll the movement since the previous event.
 */
public class UIPanGestureRecognizer extends UIGestureRecognizer {

    private int minimumNumberOfTouches = 1;
    private int maximumNumberOfTouches = Integer.MAX_VALUE;
    private float startX;
    private float startY;
    private float lastX;
    private float lastY;
    private float translationX;
    private float translationY;
    private float relativeScrollX;
    private float relativeScrollY;

    public UIPanGestureRecognizer(Context context) {
        super(context);
    }

    public int getMinimumNumberOfTouches() {
        return minimumNumberOfTouches;
    }

    public void setMinimumNumberOfTouches(int value) {
        minimumNumberOfTouches = value;
    }

    public int getMaximumNumberOfTouches() {
        return maximumNumberOfTouches;
    }

    public void setMaximumNumberOfTouches(int value) {
        maximumNumberOfTouches = value;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getRelativeScrollX() {
        return relativeScrollX;
    }

    public float getRelativeScrollY() {
        return relativeScrollY;
    }

    @Override
    void onTouchEvent(MotionEvent event) {
        int touches = touchesDown(event);
        float x = centroidX(event);
        float y = centroidY(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setState(State.Possible);
                startX = x;
                startY = y;
                lastX = x;
                lastY = y;
                translationX = 0f;
                translationY = 0f;
                relativeScrollX = 0f;
                relativeScrollY = 0f;
                updateLocation(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (isActive() && (touches < minimumNumberOfTouches || touches > maximumNumberOfTouches)) {
                    updateLocation(event);
                    fire(touches < minimumNumberOfTouches ? State.Ended : State.Cancelled);
                    break;
                }
                // The centre jumps when a touch is added or lifted: keep the translation continuous.
                startX += x - lastX;
                startY += y - lastY;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (getState() == State.Failed || getState() == State.Cancelled || getState() == State.Ended) break;
                relativeScrollX = x - lastX;
                relativeScrollY = y - lastY;
                lastX = x;
                lastY = y;
                translationX = x - startX;
                translationY = y - startY;
                updateLocation(event);
                if (isActive()) {
                    fire(State.Changed);
                } else if (touches >= minimumNumberOfTouches && touches <= maximumNumberOfTouches
                        && Math.hypot(translationX, translationY) > touchSlop) {
                    fire(State.Began);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isActive()) {
                    updateLocation(event);
                    fire(State.Ended);
                } else {
                    setState(State.Failed);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isActive()) {
                    fire(State.Cancelled);
                } else {
                    setState(State.Failed);
                }
                break;
            default:
                break;
        }
    }
}
