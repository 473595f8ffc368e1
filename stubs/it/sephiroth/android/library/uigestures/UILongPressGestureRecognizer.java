// Small replacement for the uigestures library, written from the app's calls: press-and-hold recognizer.
package it.sephiroth.android.library.uigestures;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Begins when one touch stays down, within the touch slop, for the long press timeout (a
 * timeout of 0 begins on touch-down); then reports Changed on moves and Ended on lift.
 */
public class UILongPressGestureRecognizer extends UIGestureRecognizer {

    private long longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable begin = () -> {
        if (getState() == State.Possible) {
            fire(State.Began);
        }
    };
    private float downX;
    private float downY;

    public UILongPressGestureRecognizer(Context context) {
        super(context);
    }

    public long getLongPressTimeout() {
        return longPressTimeout;
    }

    public void setLongPressTimeout(long value) {
        longPressTimeout = value;
    }

    @Override
    void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(begin);
                setState(State.Possible);
                downX = event.getX();
                downY = event.getY();
                updateLocation(event);
                if (longPressTimeout <= 0) {
                    begin.run();
                } else {
                    handler.postDelayed(begin, longPressTimeout);
                }
                break;
            // Any second touch before the press begins fails it here, and taps are not counted;
            // the library's long-press recognizer can instead be set to need several touches or
            // taps.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isActive()) {
                    handler.removeCallbacks(begin);
                    setState(State.Failed);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isActive()) {
                    updateLocation(event);
                    fire(State.Changed);
                } else if (getState() == State.Possible && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    handler.removeCallbacks(begin);
                    setState(State.Failed);
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(begin);
                if (isActive()) {
                    updateLocation(event);
                    fire(State.Ended);
                } else {
                    setState(State.Failed);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(begin);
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
