/*
 * Stand-in for an internal class of the Mobile Ads SDK's overlay (HSDP) client that R8 merged into
 * the program's code; it holds only the members the program calls. No overlay is prewarmed or
 * shown.
 */
package i9;

/** One prewarm request: package (a), path (b), query (c) and extras (d). */
public class o_2 {
    public String a;
    public String b;
    public String c;
    public android.os.Bundle d;
}
