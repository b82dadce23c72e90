/*
 * The switches the image loader is set up with, by class; AppStore kind 5 keeps a read-only copy.
 */
package com.bumptech.glide;

import java.util.HashMap;
import java.util.Map;

public final class ExperimentSwitches {
    public final Map byClass = new HashMap();
}
