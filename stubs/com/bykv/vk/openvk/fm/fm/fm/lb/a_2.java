/*
 * Stand-in for a data record of the Pangle SDK's media player (its obfuscated a_2), the value that
 * a player state writer takes. No Pangle media plays here.
 */
package com.bykv.vk.openvk.fm.fm.fm.lb;

public class a_2 {
}
