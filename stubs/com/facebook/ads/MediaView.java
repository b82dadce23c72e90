/*
 * Stand-in for a class of the Meta Audience Network SDK: only the members the program calls. No ad
 * loads here.
 */
package com.facebook.ads;

public class MediaView {

    public Object removeAllViews() {
        return null;
    }

    public Object mAdComponentViewApi;

    public Object mMediaViewApi;

    public Object mConstructorParams;

    public Object attachAdComponentViewApi(Object a0) {
        return null;
    }
}
