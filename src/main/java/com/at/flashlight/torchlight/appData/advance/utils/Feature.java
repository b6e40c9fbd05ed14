/*
 * Enumerates seven feature kinds, from SMS and calls to test, non-stop and SOS modes.
 */
package com.at.flashlight.torchlight.appData.advance.utils;

public enum Feature {

    SMS,
    CALL,
    NOTIFICATION,
    TEST,
    SMS_TEST,
    NON_STOP,
    SOS
}
