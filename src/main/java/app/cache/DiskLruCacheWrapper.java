/*
 * Serves three roles, depending on what its untyped fields hold, and each method casts the fields
 * to the types its role needs. In the cache role, keyFactory (a SafeKeyGenerator) maps a Key to a
 * safe key, events holds a dd0 whose map stores write locks (PoolItem) per key, timestamps holds
 * the cache directory and accumulatedSize the size used to open DiskLruCache lazily; put2's holder
 * carries the encoder, the data and the options (first, second, third). In the batching role, diskCache is an
 * UploadService and events and timestamps are parallel lists capped by hour, bytes and count. In
 * the reset role, diskCache is a MeasurementStore and three fields hold preference keys.
 */
package app.cache;

import android.content.SharedPreferences;
import android.util.Log;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import app.store.AppStore;
import app.util2.ComponentHolder;

import com.google.android.gms.internal.ads.dd0;
import com.google.android.gms.internal.measurement.p8;
import com.google.android.gms.internal.measurement.x8_2;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import pool.PoolItem;

import measurement.AppMeasurement;
import app.measurement.FlagRegistry;
import app.measurement.MeasurementStore;
import app.measurement.UploadService;

public final class DiskLruCacheWrapper
 implements DiskCache {

	private  static final String tag="DiskLruCacheWrapper";
	public  long accumulatedSize;
	 public  Object keyFactory;
	public Serializable timestamps;
	public Object events;
	public Object diskCache;

	public DiskLruCacheWrapper(UploadService uploadService){
		diskCache=uploadService;
	}

	/**
	 * Synchronized so the cache is opened at most once per instance; later calls return the same
	 * DiskLruCache.
	 */
	public synchronized DiskLruCache openCache() throws IOException {
		if (((DiskLruCache)diskCache) == null) {
			diskCache = DiskLruCache.open((File) timestamps, 1, 1, accumulatedSize);
		}
		return (DiskLruCache)diskCache;
	}

	/**
	 * Returns true only when the event was added and there is still room, so a false result can
	 * also mean the event was added and filled the batch. Example: with maxBatchEvents 3 and two
	 * events held, a third is added, size 3 is not below 3, and the result is false.
	 */
	public boolean canAddEvent(long l, p8 event) {
		if ((ArrayList) events== null) {
			events = new ArrayList();
		}
		if ((ArrayList) timestamps == null) {
			timestamps = new ArrayList();
		}
		// Only events from the same hour as the first one go into a batch
		if (((ArrayList) events).isEmpty() || ((p8) ((ArrayList) events).get(0)).A() / 1000 / 60 / 60 == event.A() / 1000 / 60 / 60) {
			long m = accumulatedSize + event.m();
			UploadService uploadService = (UploadService) diskCache;
			// With skipLimitForFirstEvent on, the first event of an empty batch is accepted
			// whatever its size, and the byte cap applies only from the second event.
			if (uploadService.getConfig().isEnabled(null, FlagRegistry.skipLimitForFirstEvent)) {
				if (!((ArrayList) events).isEmpty()) {
					uploadService.getConfig();
					// The cap is clamped to at least 0; reaching it exactly also rejects. Example:
					// 900 bytes held, a 100-byte event and a cap of 1000 give m = 1000, which is
					// rejected.
					if (m >= Math.max(0, ((Integer) FlagRegistry.maxBatchBytes.get(null)).intValue())) {
						return false;
					}
				}
			} else {
				uploadService.getConfig();
				if (m >= Math.max(0, ((Integer) FlagRegistry.maxBatchBytes.get(null)).intValue())) {
					return false;
				}
			}
			accumulatedSize = m;
			((ArrayList) events).add(event);
			((ArrayList) timestamps).add(Long.valueOf(l));
			// The count cap is clamped to at least 1, so a batch is full after one event when the
			// setting is 0 or negative.
			int max = Math.max(1, uploadService.getConfig().getInt(keyFactory != null ? ((x8_2) keyFactory).t() : null, FlagRegistry.maxBatchEvents));
			if (((ArrayList) events).size() < max) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void put2(Key key, ComponentHolder holder){
		String safeKey = ((SafeKeyGenerator)keyFactory).getSafeKey(key);
		dd0 locker = (dd0)events;
		PoolItem writeLock;
		// The per-key entry is fetched or created and its count raised under the dd0 monitor,
		// before the per-key lock is taken outside it, so writers to different keys do not block
		// each other.
		synchronized (locker) {
			writeLock=(PoolItem)((HashMap)locker.a).get(safeKey);
			if (writeLock == null) {
				writeLock = ((AppStore)locker.b).obtainPoolItem();
				((HashMap)locker.a).put(safeKey, writeLock);
			}
			writeLock.count++;
		}
		writeLock.lock.lock();
		try {
			if (Log.isLoggable("DiskLruCacheWrapper", 2)) {
				Log.v("DiskLruCacheWrapper", "Put: Obtained: " + safeKey + " for for Key: " + key);
			}
			DiskLruCache.Editor editor;
			boolean committed = false;
			try {
				DiskLruCache cache = openCache();
				// An existing entry wins: a second put for the same key returns without writing.
				if (cache.get(safeKey) != null) {
					return;
				}
				editor = cache.edit(safeKey);
				if (editor == null) {
					throw new IllegalStateException("Had two simultaneous puts for: ".concat(safeKey));
				}
				try {
					File file = editor.getFile(0);
					// The edit is committed only when the encoder reports success; a false result
					// falls through to the abort below.
					if (((Encoder)holder.first).encode(holder.second, file, (Options)holder.third)) {
						editor.commit();
						committed = true;
					}
				} catch (Throwable th) {
					// On any throwable, an uncommitted edit is aborted before rethrowing; abort
					// failures are ignored so the original error propagates.
					if (!committed) {
						try {
							editor.abort();
						} catch (IOException e2) {
						}
					}
					throw th;
				}
				if (committed) {
					return;
				}
			} catch (IOException e3) {
				if (Log.isLoggable("DiskLruCacheWrapper", 5)) {
					Log.w("DiskLruCacheWrapper", "Unable to put to disk cache", e3);
				}
				return;
			}
			try {
				editor.abort();
			} catch (IOException e) {
			}
		} finally {
			((dd0)events).k(safeKey);
		}
	}

	public void resetTimestamp() {
		MeasurementStore store = (MeasurementStore) diskCache;
		store.verifyReady();
		((AppMeasurement) store.owner).clock.getClass();
		long currentTimeMillis = System.currentTimeMillis();
		SharedPreferences.Editor edit = store.getPreferences().edit();
		// Two preference keys are removed and the third gets the current time in milliseconds;
		// apply commits the edit in the background.
		edit.remove((String) timestamps);
		edit.remove((String) events);
		edit.putLong((String) keyFactory, currentTimeMillis);
		edit.apply();
	}

	@Override
	public File get2(Key key) {
		String str = ((SafeKeyGenerator) keyFactory).getSafeKey(key);
		if (Log.isLoggable(tag, 2)) {
			Log.v("DiskLruCacheWrapper", "Get: Obtained: " + str + " for for Key: " + key);
		}
		try {
			// A miss or an IOException returns null; on a hit, the first file of the snapshot is
			// returned.
			DiskLruCache.Value snapshot = openCache().get(str);
			if (snapshot != null) {
				return snapshot.getFile(0);
			}
		} catch (IOException e) {
			if (Log.isLoggable(tag, 5)) {
				Log.w(tag, "Unable to get from disk cache", e);
			}
		}
		return null;
	}

    public DiskLruCacheWrapper() {
    }
}
