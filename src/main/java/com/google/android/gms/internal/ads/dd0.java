/*
 * One class with several roles, as the build merged them; a and b are its two slots.
 * - the lyric text of an ID3 lyrics frame (built from the frame's text bytes in a and their
 *   charset in b): openReader reads them as text, and the lyric parser picks the timed lines out;
 * - the preset editor of the video equalizer (built empty): a and b hold the equalizer screen, and
 *   c shows a message on it;
 * - the write locker of the disk cache (a maps each key to its lock, b is the pool the locks come
 *   from): k releases the lock of a key, and returns it to the pool once nobody holds it.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import app.core2.ViewUtils;
import app.io.ReaderSource;
import app.store.AppStore;
import pool.PoolItem;

public final class dd0 implements ReaderSource {
    public Object a;
    public Object b;

    public dd0() {
    }

    public dd0(byte[] frame, String charset) {
        this.a = frame;
        this.b = charset;
    }

    /** Shows the message on the screen of the editor. */
    public static void c(dd0 host, int messageRes) {
        ViewUtils.showToastFromResId((Context) host.b, messageRes);
    }

    @Override
    public BufferedReader openReader() throws IOException {
        return new BufferedReader(new InputStreamReader(new ByteArrayInputStream((byte[]) a), (String) b));
    }

    /** Releases one hold on the key's write lock. */
    public final void k(String key) {
        PoolItem lock;
        synchronized (this) {
            HashMap locks = (HashMap) a;
            lock = (PoolItem) locks.get(key);
            if (lock == null || lock.count < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + key);
            }
            lock.count--;
            if (lock.count == 0) {
                locks.remove(key);
                ((AppStore) b).recyclePoolItem(lock);
            }
        }
        lock.lock.unlock();
    }
}
