/*
 * Stand-in for an internal class of the Mobile Ads SDK's overlay (HSDP) client that R8 merged into
 * the program's code; it holds only the members the program calls. No overlay is prewarmed or
 * shown.
 */
package n3;

/** The completion of a prewarm request. */
public class c_2 {
}
