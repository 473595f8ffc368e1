// Small replacement for the uigestures library, written from the app's calls: base of the touch gesture recognizers.
package it.sephiroth.android.library.uigestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A recognizer reads the touch events of a view (through {@link UIGestureRecognizerDelegate}),
 * moves through its {@link State}s and calls its action listener on each state it reports.
 * Locations are in pixels, relative to the view.
 */
public abstract class UIGestureRecognizer {

    public enum State { Possible, Began, Changed, Failed, Cancelled, Ended }

    protected final Context context;
    protected final int touchSlop;
    private Function1<? super UIGestureRecognizer, Unit> actionListener;
    private State state = State.Possible;
    private float currentLocationX;
    private float currentLocationY;

    public UIGestureRecognizer(Context context) {
        this.context = context;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Function1<? super UIGestureRecognizer, Unit> getActionListener() {
        return actionListener;
    }

    public void setActionListener(Function1<? super UIGestureRecognizer, Unit> actionListener) {
        this.actionListener = actionListener;
    }

    public State getState() {
        return state;
    }

    public float getCurrentLocationX() {
        return currentLocationX;
    }

    public float getCurrentLocationY() {
        return currentLocationY;
    }

    /** Reads one touch event of the view. */
    abstract void onTouchEvent(MotionEvent event);

    /** Sets the state without reporting it (Possible, Failed). */
    void setState(State state) {
        this.state = state;
    }

    /** Sets the state and reports it to the action listener. */
    void fire(State state) {
        this.state = state;
        Function1<? super UIGestureRecognizer, Unit> listener = actionListener;
        if (listener != null) {
            listener.invoke(this);
        }
    }

    boolean isActive() {
        return state == State.Began || state == State.Changed;
    }

    /** Stores the centre of the touches that are still down as the current location. */
    void updateLocation(MotionEvent event) {
        currentLocationX = centroidX(event);
        currentLocationY = centroidY(event);
    }

    /** Number of touches still down after this event. */
    static int touchesDown(MotionEvent event) {
        int action = event.getActionMasked();
        int count = event.getPointerCount();
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            count--;
        }
        return count;
    }

    static float centroidX(MotionEvent event) {
        int skip = liftedIndex(event);
        float sum = 0f;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            sum += event.getX(i);
            count++;
        }
        return count == 0 ? event.getX() : sum / count;
    }

    static float centroidY(MotionEvent event) {
        int skip = liftedIndex(event);
        float sum = 0f;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            sum += event.getY(i);
            count++;
        }
        return count == 0 ? event.getY() : sum / count;
    }

    private static int liftedIndex(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
    }
}
