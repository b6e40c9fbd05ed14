/*
 * Persists the run count and whether the rating message was shown, written as two fixed true
 * flags, an int and a boolean; load reads them back in the same order.
 */
package com.at.flashlight.torchlight.appData.flashlight.frame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameOption {
    public int m_app_run_count = 0;

    public boolean m_rate_message_shown = false;

    public GameOption() {
        reset_to_default();
    }

    public void reset_to_default() {
    }

    public void save(DataOutputStream dos) {
        try {

            dos.writeBoolean(true);
            dos.writeBoolean(true);
            dos.writeInt(m_app_run_count);
            dos.writeBoolean(m_rate_message_shown);
        } catch (IOException ex) {
        }
    }

    /**
     * An IOException stops reading silently, leaving the fields not yet read at their previous
     * values.
     */
    public void load(DataInputStream dis) {
        try {
            // two leading flags are read and ignored
            dis.readBoolean();
            dis.readBoolean();
            m_app_run_count = dis.readInt();
            m_rate_message_shown = dis.readBoolean();
        } catch (IOException ex) {

        }
    }
}
