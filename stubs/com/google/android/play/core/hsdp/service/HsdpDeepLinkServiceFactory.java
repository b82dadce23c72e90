/*
 * Stand-in for a class of Play Core: only the members the program calls. Nothing is reported.
 */
package com.google.android.play.core.hsdp.service;

public class HsdpDeepLinkServiceFactory {
}
