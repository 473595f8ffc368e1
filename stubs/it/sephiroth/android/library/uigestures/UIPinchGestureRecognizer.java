// Small replacement for the uigestures library, written from the app's calls: two-finger pinch (zoom) recognizer.
package it.sephiroth.android.library.uigestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Begins when the distance between two touches changes by more than the touch slop; the scale
 * is that distance divided by the distance when the second touch went down. Ends when fewer
 * than two touches remain.
 */
public class UIPinchGestureRecognizer extends UIGestureRecognizer {

    private float initialSpan;
    private float scale = 1f;

    public UIPinchGestureRecognizer(Context context) {
        super(context);
    }

    public float getScale() {
        return scale;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    void onTouchEvent(MotionEvent event) {
        int touches = touchesDown(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setState(State.Possible);
                scale = 1f;
                initialSpan = 0f;
                updateLocation(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isActive() && event.getPointerCount() == 2) {
                    initialSpan = span(event);
                    scale = 1f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2 || initialSpan <= 0f) break;
                float current = span(event);
                updateLocation(event);
                if (isActive()) {
                    scale = current / initialSpan;
                    fire(State.Changed);
                } else if (getState() == State.Possible && Math.abs(current - initialSpan) > touchSlop) {
                    scale = current / initialSpan;
                    fire(State.Began);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (touches < 2) {
                    if (isActive()) {
                        updateLocation(event);
                        fire(State.Ended);
                    }
                    initialSpan = 0f;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isActive()) {
                    fire(State.Cancelled);
                }
                initialSpan = 0f;
                break;
            default:
                break;
        }
    }
}
