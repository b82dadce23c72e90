/*
 * Stand-in for the WebView support library's boundary interface of a message payload
 * (org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface of androidx.webkit 1.8),
 * which androidx.webkit 1.4 lacks. The WebView answers through it by method name: the payload's
 * type (0 a string, 1 an ArrayBuffer) and its value as either.
 */
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface extends FeatureFlagHolderBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
