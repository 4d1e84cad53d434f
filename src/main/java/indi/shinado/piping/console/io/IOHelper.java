package indi.shinado.piping.console.io;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.ss.aris.open.console.impl.IInputView;

import indi.shinado.piping.console.ConsoleHelper;

/**
 * Takes the user's typing: shows it in the input view and hands it to the console helper.
 */
public interface IOHelper {

    /**
     * landscape picks the orientation's layout; typed text goes to helper.
     */
    void connect(Context context, ViewGroup parent, boolean landscape, IInputView inputView, ConsoleHelper helper);

    void showInputMethod();

    void hideInputMethod();

    /**
     * Called when the helper is no longer needed.
     */
    void destroy();

    /**
     * An IO helper whose keys can take the console's typeface.
     */
    interface Configurable {
        void setTypeface(Typeface typeface);
    }
}
