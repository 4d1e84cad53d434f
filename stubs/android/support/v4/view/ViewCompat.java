/*
 * STAND-IN for the old support library's android.support.v4.view.ViewCompat, which hellocharts
 * 1.5.8 calls to redraw charts: only that member, over the platform's View.
 */
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
