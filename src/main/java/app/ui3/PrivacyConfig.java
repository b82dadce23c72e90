/*
 * Mutable display settings, with English and Chinese HTML file names as defaults.
 */
package app.ui3;

import android.graphics.drawable.ColorDrawable;

public final class PrivacyConfig {
    public String title;
    public String positiveText;
    public String negativeText;
    /**
     * ARGB value: black at alpha 0xDE.
     */
    public int backgroundColor = 0xDE000000;
    public String htmlPathEn = "AppPrivacy.html";
    public String htmlPathCn = "AppPrivacy_cn.html";
    public ColorDrawable background;
}
