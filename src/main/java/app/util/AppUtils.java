/*
 * A sequence of value frames: isConstant tells when it holds no change over time, and getValues
 * gives the frames themselves.
 */
package app.util;

import java.util.List;

public interface AppUtils {
    boolean isConstant();

    List getValues();
}
