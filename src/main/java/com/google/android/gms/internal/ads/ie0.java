/*
 * Runnable with small jobs, picked by kind, run on the thread it is posted to:
 * 26 marks the activity token being recreated on the lifecycle callbacks (c) that watch the
 *    relaunch, so they can tell the old activity from the new one;
 * 29 shows the gifts (b) that the game page's loader task (c) read: the first six in the top grid,
 *    the rest below, or the empty state when there are none;
 * 7 and 22 are steps of the ads SDK that no ad reaches here; they do nothing.
 */
package com.google.android.gms.internal.ads;

import com.prisario.appwall.display.FragmentPageGame;

import java.util.ArrayList;
import java.util.List;

import app.db.GiftEntity;
import recreate.RecreateCallbacks;

public final class ie0 implements Runnable {
    public final int kind;
    public final Object c;
    public final Object b;

    public ie0(Object c, int kind, Object b) {
        this.kind = kind;
        this.c = c;
        this.b = b;
    }

    public ie0(Object c, Object b, boolean flag, int kind) {
        this.kind = kind;
        this.c = c;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 26:
                ((RecreateCallbacks) c).currentlyRecreatingToken = b;
                return;
            case 29: {
                FragmentPageGame page = (FragmentPageGame) ((app.ui2.TaskRunnable) c).target;
                if (page.viewDestroyed) {
                    return;
                }
                List gifts = (List) b;
                ArrayList top = new ArrayList();
                ArrayList rest = new ArrayList();
                for (Object item : gifts) {
                    if (((GiftEntity) item).index < 6) {
                        top.add(item);
                    } else {
                        rest.add(item);
                    }
                }
                page.firstLoadPending = false;
                page.adapterFirst.items = top;
                page.adapterFirst.notifyDataSetChanged();
                page.adapterSecond.items = rest;
                page.adapterSecond.notifyDataSetChanged();
                page.showState(gifts.isEmpty() ? 3 : 1);
                return;
            }
            default:
                return;
        }
    }
}
