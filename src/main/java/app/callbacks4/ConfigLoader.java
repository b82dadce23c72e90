/*
 * Pairs a u0_2 source with a fresh ib_2 store; post wraps a loader, its Clock result and an
 * immediacy flag into a q0_2 task handed to TaggedHolder's post2.
 */
package app.callbacks4;

import androidx.lifecycle.q0_2;

import app.core2.TaggedHolder;
import app.platform.Clock;

import com.google.android.gms.internal.ads.u0_2;
import com.google.android.gms.internal.measurement.ib_2;

public final class ConfigLoader {

    public final u0_2 source;

    public final ib_2 store;

    public ConfigLoader(u0_2 source){
        this.source = source;
        this.store = new ib_2();
    }

    public static void post(ConfigLoader loader, Clock clock, boolean immediate) {
        q0_2 task = new q0_2(loader, immediate, clock, 2);
        TaggedHolder.getInstance().post2(task);
    }
}
