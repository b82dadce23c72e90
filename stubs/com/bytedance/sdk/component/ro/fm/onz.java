/*
 * Stand-in for an internal class of the Pangle ad SDK (its HTTP client and video-cache download
 * task) that R8 merged into the program's code; it holds only the members the program calls. No
 * ad loads and nothing is downloaded here.
 */
package com.bytedance.sdk.component.ro.fm;

import java.io.Closeable;

/** An HTTP response: yz() successful, lb() code, jnr() message, ajl() body. */
public abstract class onz implements Closeable {
    public abstract boolean yz();

    public abstract int lb();

    public abstract String jnr();

    public abstract fhx ajl();
}
