/*
 * Works out once, in the constructor, whether the device's country permits something, and stores
 * the answer in allowed. It reads the ISO 3166 three-letter country of the application's resource
 * locale and falls back to the JVM default locale if that read fails. The result is true only when
 * a country code was obtained and is not among thirty listed codes. With no application context,
 * or when both lookups throw, allowed stays false. The cached and lastCheckTime fields are not
 * touched here.
 */
package app.core;

import android.content.Context;

import java.util.Locale;

import app.core2.ActivityTracker;
import app.core2.AppLog;

public final class CountryCheck {

    public boolean cached;
    public final boolean allowed;
    public long lastCheckTime;

    public CountryCheck() {
        boolean result = false;
        // When the tracker has no application yet, result keeps its initial false.
        Context context = ActivityTracker.getInstance().getApplication();
        if (context != null) {
            String str = null;
            String iSO3Country;
            try {
                // getISO3Country throws MissingResourceException when no three-letter code exists
                // for the country; that failure is caught and leads to the fallback below.
                iSO3Country = context.getResources().getConfiguration().locale.getISO3Country();
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
                iSO3Country = null;
            }
            if (iSO3Country == null || iSO3Country.isEmpty()) {
                // The default locale is tried only when the resource-locale read produced null or an empty code.
                try {
                    iSO3Country = Locale.getDefault().getISO3Country();
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                }
            }
            if (iSO3Country != null && !iSO3Country.isEmpty()) {
                // Lowercasing lets the check match the lowercase literals whatever case the locale
                // reports, e.g. "FRA" becomes "fra" and yields false.
                str = iSO3Country.toLowerCase();
            }
            // True only for a known country outside the listed ones
            if (str != null) {
                if (!"deu".equals(str) && !"nld".equals(str) && !"bel".equals(str) && !"lux".equals(str) && !"fra".equals(str) && !"ita".equals(str) && !"dnk".equals(str) && !"irl".equals(str) && !"grc".equals(str) && !"esp".equals(str) && !"prt".equals(str) && !"swe".equals(str) && !"fin".equals(str) && !"aut".equals(str) && !"cyp".equals(str) && !"est".equals(str) && !"lva".equals(str) && !"ltu".equals(str) && !"pol".equals(str) && !"cze".equals(str) && !"svk".equals(str) && !"svn".equals(str) && !"hun".equals(str) && !"mlt".equals(str) && !"rou".equals(str) && !"bgr".equals(str) && !"hrv".equals(str) && !"che".equals(str) && !"usa".equals(str) && !"ind".equals(str)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        this.allowed = result;
    }
}
