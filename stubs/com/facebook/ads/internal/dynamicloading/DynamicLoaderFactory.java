/*
 * Stand-in for a class of the Meta Audience Network SDK: only the members the program calls. No ad
 * loads here: the loader's media view implementation draws nothing.
 */
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

import com.facebook.ads.MediaView;

public class DynamicLoaderFactory {

    public static DynamicLoader makeLoader(Context context) {
        return new DynamicLoader();
    }

    /** Makes the SDK's view implementations. */
    public static class DynamicLoader {
        public MediaView.MediaViewApi createMediaViewApi() {
            return (params, view) -> {
            };
        }
    }
}
