/*
 * Bundles several unrelated roles into one class: the constructor used sets kind, and kind fixes
 * what primary, secondary and paused mean. Kind 1 drives a saved-state registry for a lifecycle
 * owner, kind 2 is a lock-guarded listener queue, kind 5 reports one ad error and ignores the
 * rest, kind 6 splits text, kind 7 tracks requests, and kind 9 forwards Uris and errors over a
 * binder. Kind 0 is the shared instance holding a Handler and a TaskDispatcher. Each method casts
 * the fields to its own kind's types, so calling it on a holder of another kind throws
 * ClassCastException.
 */
package app.safelock;

import androidx.savedstate.SavedStateRegistryOwner;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.savedstate.SavedStateRegistryController;

import app.ads.TaskDispatcher;
import app.callbacks2.PlaybackHelper;
import app.theme.ModeCallback;

import c8.ListenerEntry;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.client.zzb;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.nonagon.signalgeneration.zzap;
import com.google.android.gms.internal.ads.a71;
import com.google.android.gms.internal.ads.e10;
import com.google.android.gms.internal.ads.i00;
import com.google.android.gms.internal.ads.k20;
import com.google.android.gms.internal.ads.kw;
import com.google.android.gms.internal.ads.lj1;
import com.google.android.gms.internal.ads.m71;
import com.google.android.gms.internal.ads.mf1;
import com.google.android.gms.internal.ads.mh_2;
import com.google.android.gms.internal.ads.mv0;
import com.google.android.gms.internal.ads.mw;
import com.google.android.gms.internal.ads.n71;
import com.google.android.gms.internal.ads.pc1;
import com.google.android.gms.internal.ads.pp1;
import com.google.android.gms.internal.ads.qc1;
import com.google.android.gms.internal.ads.rw0;
import com.google.android.gms.internal.ads.ti1;
import com.google.android.gms.internal.ads.wn0;
import com.google.android.gms.internal.ads.x61;
import com.google.android.gms.internal.ads.xl_2;
import com.google.android.gms.internal.ads.y61;
import com.google.android.gms.internal.ads.yl0;
import com.google.android.gms.internal.ads.zl0;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;


public final class GenericHolder implements ti1, pc1 {
    public static GenericHolder instance;
    // Selects which of the combined roles this instance plays
    public int kind;
    public Object primary;
    public Object secondary;
    /**
     * A flag whose meaning depends on kind: attached state for kind 1, draining for kind 2,
     * already-reported for kind 5, and a plain option for kinds 4, 6 and 9.
     */
    public boolean paused;

    public GenericHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.primary = new Object();
                return;
            case 3:
                this.secondary = zzb.zzb;
                return;
            case 7:
                this.primary = Collections.newSetFromMap(new WeakHashMap());
                this.secondary = new ArrayList();
                return;
            case 8:
                this.primary = new SparseBooleanArray();
                this.secondary = new SparseArray();
                return;
            default:
                return;
        }
    }

    public static GenericHolder create(y61 y61Var) {
        return new GenericHolder(new mv0(4, y61Var));
    }

    /**
     * Builds the shared kind-0 holder once, under the class lock. Paused starts true, and new
     * Handler() binds to the calling thread's looper, so the first caller must run on a looper
     * thread.
     */
    public static GenericHolder getInstance() {
        GenericHolder holder;
        synchronized (GenericHolder.class) {
            if (instance == null) {
                GenericHolder genericHolder = new GenericHolder(0);
                genericHolder.paused = true;
                genericHolder.secondary = new TaskDispatcher(4, genericHolder);
                genericHolder.primary = new Handler();
                instance = genericHolder;
            }
            holder = instance;
        }
        return holder;
    }

    /**
     * The non-short-circuit | makes the request leave both the weak set and the list, even when it
     * is found in the first. It is cleared only if it was in at least one of them. A null request
     * counts as removed.
     */
    public boolean removeAndClear(com.bumptech.glide.request.Request request) {
        if (request == null) {
            return true;
        }
        boolean remove = ((Set) this.primary).remove(request) | ((ArrayList) this.secondary).remove(request);
        if (remove) {
            request.clear();
        }
        return remove;
    }

    /**
     * The registry attaches itself (the owner's Recreator and its own observer) when it restores,
     * which is allowed only while the owner's lifecycle is still INITIALIZED; paused marks that
     * done.
     */
    public void performAttach2() {
        this.paused = true;
    }

    /**
     * Restores the saved state, the nested bundle under the registry key, while the owner is
     * still INITIALIZED; restoring twice fails.
     */
    public void performRestore2(Bundle bundle) {
        if (!this.paused) {
            performAttach2();
        }
        ((SavedStateRegistryController) this.secondary).performRestore(bundle);
    }

    /**
     * Saves the restored state not yet consumed and each registered provider's bundle under the
     * registry key; an empty result leaves the bundle untouched.
     */
    public void performSave(Bundle bundle) {
        ((SavedStateRegistryController) this.secondary).performSave(bundle);
    }

    /**
     * Sends the Uri list over the binder with code 1. When D or paused is set, it then reports
     * each Uri through rw0: a Uri that matches G1 is reported as rewritten by J1, and any other
     * only when the C8 flag is on. A RemoteException is logged and also skips the reporting, since
     * that sits in the same try.
     */
    @Override
    public void g(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        try {
            mh_2 binder = (kw) ((mw) this.primary);
            Parcel parcel = binder.p();
            parcel.writeTypedList(arrayList);
            binder.D(parcel, 1);
            zzap zzapVar = (zzap) this.secondary;
            rw0 rw0Var = zzapVar.C;
            if (zzapVar.D || this.paused) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    Uri uri = (Uri) it.next();
                    if (zzap.G1(uri, zzapVar.P, zzapVar.Q)) {
                        rw0Var.b(zzap.J1(uri, zzapVar.M, "1").toString(), null, null, null);
                    } else if (((Boolean) zzba.zzc().a(xl_2.C8)).booleanValue()) {
                        rw0Var.b(uri.toString(), null, null, null);
                    }
                }
            }
        } catch (RemoteException e2) {
            int i = zze.zza;
            zzo.zzg("", e2);
        }
    }

    public synchronized void flush() {
        ((i00) this.secondary).a(null);
    }

    /**
     * Kind 2: creates the deque on first use, all under the lock object held in primary.
     */
    public void enqueue(ListenerEntry listener) {
        synchronized (this.primary) {
            if (((ArrayDeque) this.secondary) == null) {
                this.secondary = new ArrayDeque();
            }
            ((ArrayDeque) this.secondary).add(listener);
        }
    }

    /**
     * Paused makes error reporting one-shot: the first report sets it and dispatches, and later
     * reports return at once.
     */
    public synchronized void reportError(int i) {
        if (this.paused) {
            return;
        }
        this.paused = true;
        dispatchAdError(new com.google.android.gms.ads.internal.client.zze(i, wn0.c(i, ((yl0) this.primary).a), "undefined", null, null));
    }

    /**
     * Only one caller drains at a time: paused marks a drain in progress, and a second caller
     * returns at once. Listeners run outside the lock, so one listener may enqueue another and
     * this loop will deliver that one too. The flag is cleared, under the lock, only when the
     * deque is found empty.
     */
    public void drainQueue(c8.AdResult result) {
        synchronized (this.primary) {
            if (((ArrayDeque) this.secondary) == null || this.paused) {
                return;
            }
            this.paused = true;
        }
        while (true) {
            ListenerEntry listener;
            synchronized (this.primary) {
                listener = (ListenerEntry) ((ArrayDeque) this.secondary).poll();
                if (listener == null) {
                    this.paused = false;
                    return;
                }
            }
            listener.run(result);
        }
    }

    public synchronized void reportErrorMessage(int i, String str) {
        if (this.paused) {
            return;
        }
        this.paused = true;
        // A null message falls back to the text that wn0.c builds from the code and the yl0 value.
        dispatchAdError(new com.google.android.gms.ads.internal.client.zze(i, str == null ? wn0.c(i, ((yl0) this.primary).a) : str, "undefined", null, null));
    }

    public synchronized void reportAdError(com.google.android.gms.ads.internal.client.zze zzeVar) {
        if (this.paused) {
            return;
        }
        this.paused = true;
        dispatchAdError(zzeVar);
    }

    /**
     * Returns a new kind-6 holder that shares the n71 and the flag but has a different x61; this
     * holder is unchanged.
     */
    public GenericHolder copyWith(x61 x61Var) {
        x61Var.getClass();
        return new GenericHolder((n71) this.secondary, this.paused, x61Var);
    }

    public synchronized void dispatchAdError(com.google.android.gms.ads.internal.client.zze zzeVar) {
        // The first zl0 argument is 3 when the F6 flag is on, and 1 otherwise.
        zl0 zl0Var = new zl0(true == ((Boolean) zzba.zzc().a(xl_2.F6)).booleanValue() ? 3 : 1, zzeVar);
        ((i00) this.secondary).b(zl0Var);
    }

    /**
     * Collects every String from the iterator that n71.h returns for this holder and the text into
     * a list the caller cannot modify. Null text throws.
     */
    public List toStringList(CharSequence charSequence) {
        charSequence.getClass();
        Iterator h2 = ((n71) this.secondary).h(this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (((m71) h2).hasNext()) {
            arrayList.add((String) h2.next());
        }
        return Collections.unmodifiableList(arrayList);
    }

    @Override
    public void t(Throwable th) {
        try {
            mh_2 binder = (kw) ((mw) this.primary);
            String message = th.getMessage();
            // 16 is the length of the prefix written below, so the builder never needs to grow. A
            // null message is written as the text null.
            int length = String.valueOf(message).length() + 16;
            StringBuilder sb = new StringBuilder(length);
            sb.append("Internal error: ");
            sb.append(message);
            Parcel parcel = binder.p();
            parcel.writeString(sb.toString());
            binder.D(parcel, 2);
        } catch (RemoteException e2) {
            int i = zze.zza;
            zzo.zzg("", e2);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 7:
                // Kind 7 example: two tracked requests while not paused give {numRequests=2,
                // isPaused=false}. Only the weak set is counted.
                return super.toString() + "{numRequests=" + ((Set) this.primary).size() + ", isPaused=" + this.paused + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Kind 4: builds a pp1 from the string, values d and e of the k20's e10, true and a new
     * ModeCallback. The k20 is attached through d only when paused is true.
     */
    @Override
    public lj1 zza_5() {
        k20 k20Var = (k20) this.primary;
        String str = (String) this.secondary;
        boolean z2 = this.paused;
        ModeCallback callback = new ModeCallback(8);
        k20 k20Var2 = true != z2 ? null : k20Var;
        e10 e10Var = k20Var.d;
        int i = e10Var.d;
        int i2 = e10Var.e;
        mf1 mf1Var = new pp1(str, i, i2, true, callback);
        if (k20Var2 != null) {
            mf1Var.d(k20Var2);
        }
        return mf1Var;
    }

    /**
     * Kind 3: stores the executor and immediately hands it a qc1 task for this holder and the
     * context.
     */
    public GenericHolder(Context context) {
        this.kind = 3;
        Executor executor = zzb.zzb;
        this.secondary = executor;
        executor.execute(new qc1(this, 19, context));
    }

    /**
     * Kind 1 starts unattached, with paused false and a new registry.
     */
    public GenericHolder(SavedStateRegistryOwner eVar) {
        this.kind = 1;
        this.primary = eVar;
        this.secondary = SavedStateRegistryController.create(eVar);
    }

    /**
     * Kind 5 starts with paused false, so the first error report goes through.
     */
    public GenericHolder(wn0 wn0Var, yl0 yl0Var, i00 i00Var) {
        this.kind = 5;
        this.primary = yl0Var;
        this.secondary = i00Var;
        this.paused = false;
    }

    public GenericHolder(k20 k20Var, String str, boolean z2) {
        this.kind = 4;
        this.primary = k20Var;
        this.secondary = str;
        this.paused = z2;
    }

    public GenericHolder(n71 n71Var) {
        this(n71Var, false, a71.b);
    }

    public GenericHolder(n71 n71Var, boolean z2, x61 x61Var) {
        this.kind = 6;
        this.secondary = n71Var;
        this.paused = z2;
        this.primary = x61Var;
    }

    /**
     * Kind 9 keeps the binder target in primary and the zzap in secondary; its flag forces Uri
     * reporting in g.
     */
    public GenericHolder(zzap zzapVar, mw mwVar, boolean z2) {
        this.kind = 9;
        this.primary = mwVar;
        this.paused = z2;
        this.secondary = zzapVar;
    }
}
