/*
 * Supplies image-path and clip-name constants on top of BitmapMgrCore, and overrides three of its
 * hooks so that no images are listed, mapped or cached. Each override keeps no state, so repeated
 * calls behave the same.
 */
package com.at.flashlight.torchlight.appData.flashlight.bitmapmgr;

import android.util.SparseArray;

import java.util.LinkedList;

public class BitmapMgr extends BitmapMgrCore {
    /**
     * Each path constant names a PNG under the "tex/" folder, with most images given in a 720a and
     * a 1080a variant.
     */
    public static final String white_screen = "tex/white_screen.png";

    public static final String frame3_1080a = "tex/frame3_1080a.png";
    public static final String frame3_1080b = "tex/frame3_1080b.png";
    public static final String frame4_1080a = "tex/frame4_1080a.png";

    public static final String strobe_numbers_720a = "tex/strobe_numbers_720a.png";
    public static final String strobe_numbers_1080a = "tex/strobe_numbers_1080a.png";
    public static final String strobe_switch_button_720a = "tex/strobe_switch_button_720a.png";
    public static final String strobe_switch_button_1080a = "tex/strobe_switch_button_1080a.png";

    public static final String frame1_720a = "tex/frame1_720a.png";
    public static final String frame1_1080a = "tex/frame1_1080a.png";

    public static final String frame3_720a = "tex/frame3_720a.png";
    public static final String frame4_720a = "tex/frame4_720a.png";

    /**
     * Unlike the outer constants, these carry no "tex/" prefix or ".png" suffix, so they are bare
     * names rather than file paths.
     */
    public static class Clip {
        public static final String setting_button_720a = "setting_button_720a";
        public static final String setting_button_1080a = "setting_button_1080a";
        public static final String ad_button_720a = "ad_button_720a";
        public static final String ad_button_1080a = "ad_button_1080a";

        public static final String led_on_720a = "led_on_720a";
        public static final String led_on_1080a = "led_on_1080a";
        public static final String power_switch_button_720a = "power_switch_button_720a";
        public static final String power_switch_button_1080a = "power_switch_button_1080a";

        public static final String frame2_720a = "frame2_720a";
        public static final String frame2_1080a = "frame2_1080a";
    }

    @Override
    public LinkedList<StringPair> get_path_image_name_list() {
        // A new empty list is built on each call, so callers receive no path-name pairs and can
        // change the result without touching any shared state.
        LinkedList<StringPair> arr_pair = new LinkedList<StringPair>();
        return arr_pair;
    }

    @Override
    public SparseArray<String> get_id_image_name_map() {
        // As with the list above, a fresh empty SparseArray is returned, so every id lookup on it
        // finds no name.
        SparseArray<String> array = new SparseArray<String>();
        return array;
    }

    @Override
    public void CacheBitmaps() {
    }
}
