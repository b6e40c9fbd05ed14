/*
 * Gives every subclass a toString that serializes its runtime fields to JSON with Gson.
 */
package com.at.flashlight.torchlight.appData.advance.model;

import com.google.gson.Gson;

public class Base {

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
