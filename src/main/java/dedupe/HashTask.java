/*
 * Hashes one file on a worker thread and records its item under that hash in a map that all tasks
 * share. The caller builds one task per file with the same map, counter and latch, and waits on
 * the latch. A cancelled scan skips the hashing but still counts down.
 */
package dedupe;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import media.MediaItem;
import app.core2.AppLog;
import app.core2.ViewUtils;

public final class HashTask implements Runnable {
	public final ScanState state;
	public final String path;
	public final MediaItem entry;
	public final HashMap groups;
	public final AtomicLong counter;
	public final CountDownLatch latch;

	public HashTask(ScanState s, String p, MediaItem e, HashMap g, AtomicLong c, CountDownLatch l){
		state = s;
		path = p;
		entry = e;
		groups = g;
		counter = c;
		latch = l;
	}

	@Override
	public final void run(){
			
		if(!state.cancelled.get()){
			final File file = new File(path);
			String hash = null;

			InputStream inStream = null;
			final boolean isFile = !file.isDirectory();
			if(isFile && file.exists()){
				if (file.canRead()){
					try{
						// MD5 over the file size, a separator byte and at most the first 1 MiB of content
						final MessageDigest digest = MessageDigest.getInstance("MD5");
						final byte[] fileSize = String.valueOf(file.length()).getBytes();
						digest.update(fileSize);
						digest.update((byte)-1);
						inStream = new FileInputStream(file);
						final byte[] data = new byte[8192];
						int read, processed = 0;
						final int maxBytes = 1024 * 1024;
						while((read = inStream.read(data)) != -1) {
							final int avail = maxBytes - processed;
							if(avail > 0){
								final int bytes = (Math.min(read, avail));
								digest.update(data, 0, bytes);
								processed += bytes;
							}else{
								break;
							}
						}

						// %032x keeps leading zeros so every hash is 32 characters.
						hash = String.format("%032x", new BigInteger(1, digest.digest()));
					}catch (Exception e) {
						boolean inCompany = AppLog.inCompany;
					}finally{
						ViewUtils.closeQuietly(inStream);
					}
				}
			}
			boolean inCompany = AppLog.inCompany;
			if(hash != null){
				// Add or update group
				synchronized(groups){
					FileGroup grp = (FileGroup) groups.get(hash);
					if(grp == null){
						grp = new FileGroup(counter.incrementAndGet());
						groups.put(hash, grp);
					}

					grp.entries.add(entry);

					// A zero dateAdded is treated as unknown and never replaces firstSeen.
					if(entry.date != 0 &&
						entry.date < grp.firstSeen){
						grp.firstSeen = entry.date;
					}
				}
			}
		}
		// Runs whether hashing ran, was skipped or failed, so the waiter is released.
		latch.countDown();
	}
}
