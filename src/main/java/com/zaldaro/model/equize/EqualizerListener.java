/*
 * Told when a band bar of the equalizer screen is switched on or off.
 */
package com.zaldaro.model.equize;

public interface EqualizerListener {
    void onEnabledChanged(boolean enabled);
}
