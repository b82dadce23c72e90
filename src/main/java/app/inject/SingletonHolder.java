/*
 * Holds a lock object that get returns. awaitLock takes and at once releases that monitor, so it
 * waits until other holders leave. The no-argument constructor also builds a main-Looper Handler
 * with a MessageCallback bound to this instance.
 */
package app.inject;

import android.os.Handler;
import android.os.Looper;

import app.callback.MessageCallback;

public final class SingletonHolder implements CachedProvider {

	public static SingletonHolder instance;
	public final Object lock;

	public SingletonHolder() {
		this.lock = new Object();
		new Handler(Looper.getMainLooper(), new MessageCallback(2, this));
	}

	// Blocks until no other thread holds the lock.
	public void awaitLock() {
		synchronized (this.lock) {
		}
	}

	@Override
	public Object get() {
		return this.lock;
	}

	public SingletonHolder(Object obj) {
		lock=obj;
	}
}
