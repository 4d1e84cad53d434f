/*
 * Connects the console to the system soft keyboard through a hidden one-line EditText added to the
 * given parent. connect must run before the other methods, because it creates the field and stores
 * the context and parent they use. Each text change is echoed to the input view and passed to the
 * console helper. The keyboard's Go action calls onEnter and then empties the field. destroy takes
 * the field out of its parent.
 */
package com.shinado.piping.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ss.aris.open.console.impl.IInputView;

import indi.shinado.piping.console.ConsoleHelper;
import indi.shinado.piping.console.io.IOHelper;

/**
 * Takes typing from the system keyboard through an invisible one-line field in the parent: each
 * change is shown and searched, and the keyboard's action key runs the best result and clears
 * the text.
 */
public class KeyboardHelper implements IOHelper {

    private Context context;
    private ViewGroup parent;
    private EditText field;

    @Override
    public void connect(Context context, ViewGroup parent, boolean landscape, final IInputView inputView, final ConsoleHelper helper) {
        this.context = context;
        this.parent = parent;
        field = new EditText(context);
        // An alpha of 0 hides the field while leaving it visible to layout, so it can still take
        // focus and keyboard input.
        field.setAlpha(0f);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // In landscape, NO_EXTRACT_UI stops the keyboard's fullscreen editor, which would
        // otherwise show the hidden text.
        field.setImeOptions(EditorInfo.IME_ACTION_GO | (landscape ? EditorInfo.IME_FLAG_NO_EXTRACT_UI : 0));
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputView.setInput(s.toString());
                helper.onInput(s.toString());
            }
        });
        field.setOnEditorActionListener((v, actionId, event) -> {
            helper.onEnter();
            // Clearing the text fires afterTextChanged again, so the input view and the helper
            // also receive the empty string.
            field.setText("");
            return true;
        });
        // A 1 x 1 px size keeps the field in the parent's layout without taking visible room.
        parent.addView(field, new ViewGroup.LayoutParams(1, 1));
    }

    @Override
    public void showInputMethod() {
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    @Override
    public void destroy() {
        // After the first call parent is null, so a second destroy removes nothing.
        if (parent != null) parent.removeView(field);
        parent = null;
    }
}
