package com.at.flashlight.torchlight.appData.flashlight.util;

/**
 * Number parsing for attribute values read from the asset XML files. A missing or malformed value
 * reads as 0.
 */
public class string_util {

    public static int stringToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static float stringToFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
