/*
 * Packs one deferred call into a Runnable. A constructor stores a target, two argument objects and
 * an int, and run casts them according to type. The calls either play songs on a
 * PlayerQueueManager, send an event after a connectivity check, or pass a lyric request to a
 * TaskExecutor. The second constructor fixes the target to a PlayerQueueManager and the second
 * argument to a Music for the playback types.
 */
package app.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import elnobex.AudioFocusController;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.lyric.LyricCallback;
import app.lyric.LyricRequest;
import app.lyrics.TaskExecutor;

import sync.ConnectAction;
import sync.WorkAction;

import eventstore.EventDatabase;

import guard.ConsentException;

import java.util.List;

import transport.EventFilter;

public final class DispatchTask implements Runnable {

    /**
     * This constructor takes number first and type second; the other one takes type last.
     */
    public DispatchTask(int number, int type, Object target, Object first, Object second) {
        this.type = type;
        this.target = target;
        this.first = first;
        this.number = number;
        this.second = second;
    }

    @Override
    public final void run() {
        // Types 0 and 1 pass number straight to playSongs; type 0 expects first to be a List,
        // while type 1 loads the list from a MusicSet first.
        switch (this.type) {
            case 0:
                ((PlayerQueueManager) this.target).playSongs((List) this.first, (Music) this.second, this.number);
                return;
            case 1:
                PlayerQueueManager manager = (PlayerQueueManager) this.target;
                manager.playSongs(manager.loadSongs((MusicSet) this.first), (Music) this.second, this.number);
                return;
            // First posts a WorkAction for client.c. With no active network, or one that is not
            // connected, it posts a ConnectAction carrying the client, filter and number instead
            // of calling j directly. A ConsentException is reported to client.d as false with
            // number plus one. The finally block makes sure runnable runs on every path, including
            // when an exception escapes.
            case 2:
                com.google.android.gms.internal.consent_sdk.c_2 client = (com.google.android.gms.internal.consent_sdk.c_2) this.target;
                EventFilter eventFilter = (EventFilter) this.first;
                int i = this.number;
                Runnable runnable = (Runnable) this.second;
                EventDatabase eventDatabase = (EventDatabase) client.f;
                try {
                    EventDatabase eventDatabase2 = (EventDatabase) client.c;
                    eventDatabase.post(new WorkAction(eventDatabase2, 1));
                    // The "connectivity" string is the system service name that getSystemService
                    // maps to ConnectivityManager.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) client.a).getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        eventDatabase.post(new ConnectAction(client, eventFilter, i));
                    } else {
                        client.j(eventFilter, i);
                    }
                } catch (ConsentException e) {
                    ((AudioFocusController) client.d).onResult(eventFilter, i + 1, false);
                } finally {
                    runnable.run();
                }
                return;
            // Any other type treats target as a TaskExecutor and hands it the lyric request, the
            // number and the callback.
            default:
                ((TaskExecutor) this.target).requestLyric((LyricRequest) this.first, this.number, (LyricCallback) this.second);
                return;
        }
    }

    public DispatchTask(PlayerQueueManager manager, Object first, Music second, int number, int type) {
        this.type = type;
        this.target = manager;
        this.first = first;
        this.second = second;
        this.number = number;
    }

    public final int type;
    public final Object target;
    public final Object first;
    public final int number;
    public final Object second;
}
