/*
 * Declares one no-argument callback, onExit, for a listener to implement.
 */
package com.at.flashlight.torchlight.appData.advance.customevent;

public interface DialogExitListener {
    void onExit();
}
