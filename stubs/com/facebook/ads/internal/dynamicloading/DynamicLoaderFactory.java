/*
 * Stand-in for a class of the Meta Audience Network SDK: only the members the program calls. No ad
 * loads here.
 */
package com.facebook.ads.internal.dynamicloading;

public class DynamicLoaderFactory {
}
