/*
 * Pairs a MessageDigest with its own ValueMap, created per instance, which getValues returns to
 * satisfy ValueMapOwner.
 */
package app.cache;

import app.collection.ValueMap;
import app.collection.ValueMapOwner;

import java.security.MessageDigest;

public final class MessageDigestHolder implements ValueMapOwner {

	public final MessageDigest digest;
	public final ValueMap hashBuffer=new ValueMap();

	@Override
	public final ValueMap getValues() {
		return hashBuffer;
	}

	public MessageDigestHolder(MessageDigest messageDigest) {
		this.digest = messageDigest;
	}
}
