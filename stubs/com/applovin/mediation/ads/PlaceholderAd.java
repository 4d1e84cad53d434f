// Part of the AppLovin MAX stand-in (ad service not available): the plain placeholder that a
// full-screen ad shows, a dialog saying "Ad" with a close button, and the main-looper handler
// that the stand-in's callbacks are posted on.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PlaceholderAd {
  static final Handler MAIN = new Handler(Looper.getMainLooper());

  private PlaceholderAd() {
  }

  /** Tapping "Ad" runs onClick; closing the dialog (button or back) runs onClose. */
  static Dialog show(Activity activity, Runnable onClick, Runnable onClose) {
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.CENTER);
    TextView text = new TextView(activity);
    text.setText("Ad");
    text.setTextSize(48);
    text.setOnClickListener(v -> MAIN.post(onClick));
    Button close = new Button(activity);
    close.setText("Close");
    close.setOnClickListener(v -> dialog.dismiss());
    layout.addView(text);
    layout.addView(close);
    dialog.setContentView(layout);
    dialog.setOnDismissListener(d -> MAIN.post(onClose));
    dialog.show();
    return dialog;
  }
}
