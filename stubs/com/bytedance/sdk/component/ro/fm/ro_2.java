/*
 * Stand-in for an internal class of the Pangle ad SDK (its HTTP client and video-cache download
 * task) that R8 merged into the program's code; it holds only the members the program calls. No
 * ad loads and nothing is downloaded here.
 */
package com.bytedance.sdk.component.ro.fm;

/** An HTTP call. */
public interface ro_2 {
}
