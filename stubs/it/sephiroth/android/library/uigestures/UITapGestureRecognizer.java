// Small replacement for the uigestures library, written from the app's calls: single-finger tap recognizer.
package it.sephiroth.android.library.uigestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Reports Ended once when one finger goes down and up again quickly without moving. */
public class UITapGestureRecognizer extends UIGestureRecognizer {

    private float downX;
    private float downY;
    private long downTime;

    public UITapGestureRecognizer(Context context) {
        super(context);
    }

    @Override
    void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setState(State.Possible);
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                updateLocation(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                setState(State.Failed);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getState() == State.Possible && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    setState(State.Failed);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (getState() == State.Possible && event.getEventTime() - downTime <= ViewConfiguration.getLongPressTimeout()) {
                    updateLocation(event);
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
}
