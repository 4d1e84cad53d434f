/*
 * Receives the result code and data of an activity started through Console.requestResult.
 */
package com.ss.aris.open.console.impl;

import android.content.Intent;

public interface ResultCallback {
    void onActivityResult(int resultCode, Intent data);
}
