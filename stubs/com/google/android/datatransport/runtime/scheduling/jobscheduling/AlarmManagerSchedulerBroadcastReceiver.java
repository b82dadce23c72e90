/*
 * Stand-in for a class of Firebase
 * (com.google.android.datatransport.runtime.scheduling.jobscheduling): only the members the
 * program calls. Nothing is sent.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {

    public static int a;
}
