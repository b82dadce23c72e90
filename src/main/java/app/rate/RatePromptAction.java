/*
 * Reacts to the end of the review flow's task (a Subscription). If it arrives less than 1500 ms after
 * startTime, it may call AdState.scheduleDelayedTask. In every case it then opens the store
 * listing for the activity.
 */
package app.rate;

import android.app.Activity;
import android.os.SystemClock;

import c8.AdResult;
import c8.Subscription;
import app.core2.AppLog;
import app.core2.ViewUtils;
import app.stage.AdState;

public final class RatePromptAction implements Subscription {
  public final Activity activity;
  public final boolean skipCheck;
  /**
   * Must be a SystemClock.elapsedRealtime reading, because onComplete subtracts it from that clock.
   */
  public final long startTime;

  public RatePromptAction(long startTime, boolean skipCheck, Activity activity) {
    this.startTime = startTime;
    this.skipCheck = skipCheck;
    this.activity = activity;
  }

  @Override public void onComplete(AdResult event) {
    boolean inCompany = AppLog.inCompany;
    // The flow returned within 1.5 s of being started
    if ((SystemClock.elapsedRealtime() - startTime) < 1500) {
      // With skipCheck set, the flag is forced to true before scheduling; otherwise the stored
      // flag decides, and it counts as true when unset.
      if (skipCheck) {
        AppUtils.getAdvertisementPrefs().putBooleanPref("preference_key_adv_rate", true);
        AdState.scheduleDelayedTask();
      } else
      if (AppUtils.getAdvertisementPrefs().getBooleanPref("preference_key_adv_rate", true))
        AdState.scheduleDelayedTask();
    }
    // Runs whatever the timing, so a result at 1499 ms and one at 1500 ms both open the listing;
    // only scheduling differs.
    ViewUtils.openStoreListing(activity);
  }
}
