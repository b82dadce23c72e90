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
		int result = id;
		result = 31 * result + id;
		result = 31 * result + loadState;
		return result;
	}

}
