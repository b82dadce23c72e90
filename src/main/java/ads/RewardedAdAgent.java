/*
 * Base for rewarded agents, adding server-side verification options that subclasses can set and
 * use.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

public abstract class RewardedAdAgent extends BaseAd {

    protected ServerSideVerificationOptions verificationOptions;

    protected RewardedAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }

}
