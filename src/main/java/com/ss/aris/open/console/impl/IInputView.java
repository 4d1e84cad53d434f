package com.ss.aris.open.console.impl;

/**
 * Shows the text being typed.
 */
public interface IInputView {
    void setInput(String input);

    /**
     * Starts the blinking cursor.
     */
    void startTicking();

    /**
     * Stops the cursor that startTicking started.
     */
    void stopTicking();
}
