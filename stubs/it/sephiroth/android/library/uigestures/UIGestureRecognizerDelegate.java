// Small replacement for the uigestures library, written from the app's calls: hands a view's touch events to its recognizers.
package it.sephiroth.android.library.uigestures;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/** Holds the recognizers of one view and feeds each of them every touch event of that view. */
public class UIGestureRecognizerDelegate {

    private final List<UIGestureRecognizer> recognizers = new ArrayList<>();

    public void addGestureRecognizer(UIGestureRecognizer recognizer) {
        if (!recognizers.contains(recognizer)) {
            recognizers.add(recognizer);
        }
    }

    /** Feeds the event to every recognizer; the view's touches are always taken. */
    public boolean onTouchEvent(MotionEvent event) {
        for (UIGestureRecognizer recognizer : new ArrayList<>(recognizers)) {
            recognizer.onTouchEvent(event);
        }
        return true;
    }
}
