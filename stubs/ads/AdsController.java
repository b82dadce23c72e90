/*
 * Stand-in for an internal controller of the Google Mobile Ads SDK that R8 merged into the
 * program's code; the program only names the type. No ad loads here.
 */
package ads;

public class AdsController {
}
