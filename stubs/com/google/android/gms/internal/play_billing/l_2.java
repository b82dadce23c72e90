/*
 * Stand-in for an internal class of the Play Billing library that R8 merged into the program's
 * code: one link of the value chain that a toString helper prints (a the value, b the next link);
 * it holds only the members the program calls.
 */
package com.google.android.gms.internal.play_billing;

public class l_2 {
    public Object a;
    public l_2 b;
}
