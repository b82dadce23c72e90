/*
 * Stand-in for an internal class of the Play Billing library that R8 merged into the program's
 * code; it holds only the members the program calls. Nothing is bought.
 */
package com.google.android.gms.internal.play_billing;

public class j0_2 {
}
