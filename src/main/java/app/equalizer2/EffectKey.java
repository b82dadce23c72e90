/*
 * Gives keys value equality: two instances match only when they are of the same class, equal under
 * the parent's equals, and share id and loadState.
 */
package app.equalizer2;

public final class EffectKey extends Music {

	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass()) return false;
		if (!super.equals(obj)) return false;
		EffectKey key = (EffectKey) obj;
		return id == key.id && loadState == key.loadState;
	}

	@Override
	public int hashCode() {
		// The parent's hash, so that a queue song (a plain Music) equal to this copy finds it in a
		// hash set, as the queue's removal of chosen copies does.
		return id;
	}

}
