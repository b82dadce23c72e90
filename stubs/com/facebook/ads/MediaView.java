/*
 * Stand-in for a class of the Meta Audience Network SDK: only the members the program calls. No ad
 * loads here.
 */
package com.facebook.ads;

import android.content.Context;

public class MediaView {

    public void removeAllViews() {
    }

    public Object mAdComponentViewApi;

    public MediaViewApi mMediaViewApi;

    public ConstructorParams mConstructorParams;

    public void attachAdComponentViewApi(Object api) {
    }

    /** The view's implementation, made by the SDK's dynamic loader. */
    public interface MediaViewApi {
        void initialize(ConstructorParams params, MediaView view);
    }

    /** What the view was made with. */
    public static class ConstructorParams {
        private final Context context;

        public ConstructorParams(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
