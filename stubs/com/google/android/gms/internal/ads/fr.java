/*
 * Stand-in for the Google Mobile Ads SDK's H5 ads manager creator interface (its obfuscated fr).
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface fr extends IInterface {
}
