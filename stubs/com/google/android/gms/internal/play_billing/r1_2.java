/*
 * Stand-in for an internal class of the protocol-buffer runtime inside the Play Billing library
 * that R8 merged into the program's code; it holds only the members the program calls.
 */
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;

public class r1_2 extends ArrayList {
}
