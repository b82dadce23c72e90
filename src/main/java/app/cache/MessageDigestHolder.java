/*
 * Pairs a MessageDigest with its own StateVerifier, created per instance, which getVerifier
 * returns so that the holder can live in one of Glide's object pools (FactoryPools.Poolable).
 */
package app.cache;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.security.MessageDigest;

public final class MessageDigestHolder implements FactoryPools.Poolable {

	public final MessageDigest digest;
	public final StateVerifier hashBuffer = StateVerifier.newInstance();

	@Override
	public final StateVerifier getVerifier() {
		return hashBuffer;
	}

	public MessageDigestHolder(MessageDigest messageDigest) {
		this.digest = messageDigest;
	}
}
