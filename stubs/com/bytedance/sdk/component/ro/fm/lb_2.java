/*
 * Stand-in for an internal class of the Pangle ad SDK (its HTTP client and video-cache download
 * task) that R8 merged into the program's code; it holds only the members the program calls. No
 * ad loads and nothing is downloaded here.
 */
package com.bytedance.sdk.component.ro.fm;

import java.io.IOException;

/** The callback of an HTTP call: a response (fm with onz) or a transport failure. */
public interface lb_2 {
    void fm(ro_2 call, onz response);

    void fm(ro_2 call, IOException exception);
}
