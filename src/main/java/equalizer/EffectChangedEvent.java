/*
 * An immutable event carrying four flags that say which parts of the equalizer effect changed. It
 * is posted through EventDispatcher by EffectManager.postEffectChanged. toString labels each flag
 * with an m-prefixed name.
 */
package equalizer;

public final class EffectChangedEvent {

	public final boolean nameChanged;
	public final boolean valueChanged;
	public final boolean listChanged;
	public final boolean enableChanged;

	public EffectChangedEvent(boolean nameChanged, boolean valueChanged, boolean listChanged, boolean enableChanged) {
		this.nameChanged = nameChanged;
		this.valueChanged = valueChanged;
		this.listChanged = listChanged;
		this.enableChanged = enableChanged;
	}


	@Override
	public String toString() {
		return "EventEffectChanged{" +
				"mNameChanged=" + nameChanged +
				", mValueChanged=" + valueChanged +
				", mListChanged=" + listChanged +
				", mEnableChanged=" + enableChanged +
				'}';
	}
}
