// Stand-in for the MBridge (Mintegral) ad SDK (not the real SDK): a click listener that ignores a second click within 500 ms.
package com.mbridge.msdk.widget;

import android.os.SystemClock;
import android.view.View;

public abstract class a implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
