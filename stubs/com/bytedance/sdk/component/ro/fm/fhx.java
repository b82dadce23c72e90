/*
 * Stand-in for an internal class of the Pangle ad SDK (its HTTP client and video-cache download
 * task) that R8 merged into the program's code; it holds only the members the program calls. No
 * ad loads and nothing is downloaded here.
 */
package com.bytedance.sdk.component.ro.fm;

import java.io.Closeable;
import java.io.InputStream;

/** An HTTP response body: fm() content length, lb() its stream. */
public abstract class fhx implements Closeable {
    public abstract long fm();

    public abstract InputStream lb();
}
