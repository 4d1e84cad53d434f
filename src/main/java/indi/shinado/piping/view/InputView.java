package indi.shinado.piping.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.IInputView;

/**
 * Shows the typed text in a text view followed by a cursor that blinks while ticking.
 */
public class InputView implements IInputView {

    private static final long BLINK_INTERVAL = 500L;
    private static final String CURSOR = "_";

    private final TextView inputDisplay;
    /**
     * The handler uses the main looper, so the blink runs on the UI thread whatever thread builds
     * this view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String input = "";
    private boolean cursorShown = true;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            cursorShown = !cursorShown;
            show();
            // The runnable reposts itself, so blinking goes on until startTicking or stopTicking
            // removes it.
            handler.postDelayed(this, BLINK_INTERVAL);
        }
    };

    /**
     * The indicator and console are the launcher's: the indicator text is set by the launcher.
     */
    public InputView(TextView inputDisplay, TextView indicator, Console console) {
        this.inputDisplay = inputDisplay;
    }

    @Override
    public void setInput(String input) {
        this.input = input;
        show();
    }

    private void show() {
        inputDisplay.setText(cursorShown ? input + CURSOR : input);
    }

    @Override
    public void startTicking() {
        // Removing first stops a second startTicking from running two blink loops at double the
        // rate.
        handler.removeCallbacks(blink);
        cursorShown = true;
        show();
        handler.postDelayed(blink, BLINK_INTERVAL);
    }

    @Override
    public void stopTicking() {
        handler.removeCallbacks(blink);
        // The cursor stays hidden while stopped.
        cursorShown = false;
        show();
    }
}
