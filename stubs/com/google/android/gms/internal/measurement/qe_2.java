/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

/** The receiver of a computed result (TaskRunnable3 kind 5). */
public class qe_2 extends v9.r_2 {
}
