/*
 * Looks up and stores cache files under a Glide Key.
 */
package app.cache;

import com.bumptech.glide.load.Key;
import app.util2.ComponentHolder;

import java.io.File;

public interface DiskCache {
	 File get2(Key key);
	 void put2(Key key,ComponentHolder componentHolder);
}
