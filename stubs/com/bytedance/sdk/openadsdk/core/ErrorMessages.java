/*
 * Stand-in for an internal class of the Pangle ad SDK (the texts of its error codes). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.core;

public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case -3:
                return "No ad returned";
            case -4:
                return "No ad could be built from the response";
            default:
                return "Error " + code;
        }
    }
}
