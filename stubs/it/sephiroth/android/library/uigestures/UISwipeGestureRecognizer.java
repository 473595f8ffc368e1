// Small replacement for the uigestures library, written from the app's calls: swipe (fling) recognizer.
package it.sephiroth.android.library.uigestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Reports Ended when the required number of touches moves quickly and mainly in one of the
 * configured directions (flags RIGHT, LEFT, UP, DOWN) and lifts.
 */
public class UISwipeGestureRecognizer extends UIGestureRecognizer {

    public static final int RIGHT = 2;
    public static final int LEFT = 4;
    public static final int UP = 8;
    public static final int DOWN = 16;

    /** Longest duration of a swipe, in milliseconds. */
    private static final long MAXIMUM_DURATION = 800;

    private int direction = RIGHT;
    private int numberOfTouchesRequired = 1;
    private final int minimumVelocity;
    private float startX;
    private float startY;
    private long startTime;
    private float endX;
    private float endY;
    private long endTime;
    private int maximumTouches;

    public UISwipeGestureRecognizer(Context context) {
        super(context);
        minimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getNumberOfTouchesRequired() {
        return numberOfTouchesRequired;
    }

    public void setNumberOfTouchesRequired(int value) {
        numberOfTouchesRequired = value;
    }

    @Override
    void onTouchEvent(MotionEvent event) {
        int touches = event.getPointerCount();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setState(State.Possible);
                maximumTouches = 1;
                markStart(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                maximumTouches = Math.max(maximumTouches, touches);
                // The swipe is measured from the moment all its touches are down.
                if (touches == numberOfTouchesRequired) markStart(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touches == numberOfTouchesRequired) markEnd(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (touches == numberOfTouchesRequired) markEnd(event);
                break;
            case MotionEvent.ACTION_UP:
                if (numberOfTouchesRequired == 1) markEnd(event);
                if (getState() == State.Possible && maximumTouches == numberOfTouchesRequired && isSwipe()) {
                    fire(State.Ended);
                } else {
                    setState(State.Failed);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setState(State.Failed);
                break;
            default:
                break;
        }
    }

    private void markStart(MotionEvent event) {
        startX = centroidX(event);
        startY = centroidY(event);
        startTime = event.getEventTime();
        endX = startX;
        endY = startY;
        endTime = startTime;
        updateLocation(event);
    }

    /** The centre of all touches of the event, including one that is lifting. */
    private void markEnd(MotionEvent event) {
        float sumX = 0f;
        float sumY = 0f;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        endX = sumX / event.getPointerCount();
        endY = sumY / event.getPointerCount();
        endTime = event.getEventTime();
        updateLocation(event);
    }

    private boolean isSwipe() {
        float dx = endX - startX;
        float dy = endY - startY;
        long duration = Math.max(1, endTime - startTime);
        if (duration > MAXIMUM_DURATION) return false;
        boolean horizontal = Math.abs(dx) >= Math.abs(dy);
        float distance = horizontal ? Math.abs(dx) : Math.abs(dy);
        if (distance <= touchSlop * 2) return false;
        if (distance * 1000f / duration < minimumVelocity) return false;
        int moved = horizontal ? (dx > 0 ? RIGHT : LEFT) : (dy > 0 ? DOWN : UP);
        return (direction & moved) != 0;
    }
}
