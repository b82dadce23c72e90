/*
 * Gives keys value equality: two keys match when they share id and loadState; a key and any other
 * song match as two songs do, by id, either way round.
 */
package app.equalizer2;

public final class EffectKey extends Music {

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EffectKey)) return super.equals(obj);
		if (!super.equals(obj)) return false;
		EffectKey key = (EffectKey) obj;
		return id == key.id && loadState == key.loadState;
	}

	@Override
	public int hashCode() {
		// The parent's hash, so that a queue song (a plain Music) equal to this copy finds it in a
		// hash set, as the queue's removal of deleted or hidden songs does.
		return id;
	}

}
