/*
 * Callbacks that report whether a sign-in attempt succeeded or failed.
 */
package com.common.util;

public interface GameHelperListener {
    void onSignInFailed();

    void onSignInSucceeded();
}
