/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code: the asynchronous input queue of a codec (codec a, first pending error d, the gate v that
 * a flush opens, the lock y of secure queueing and the pool x of parameter objects); it holds
 * only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;
import android.os.ConditionVariable;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public class i02 {

    public MediaCodec a;

    public final AtomicReference d = new AtomicReference();

    public static final Object y = new Object();

    public final Gate v = new Gate();

    public static final ArrayDeque x = new ArrayDeque();

    /** The condition a flush waits on; a opens it. */
    public static final class Gate extends ConditionVariable {
        public void a() {
            open();
        }
    }
}
