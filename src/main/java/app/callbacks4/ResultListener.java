/*
 * Callback contract that receives a Clock carrying a finished result.
 */
package app.callbacks4;

import app.platform.Clock;

public interface ResultListener {
    void onResult(Clock clock);
}
