/*
 * Mutable box for a single float value, which starts at 0.
 */
package ads.core;

public class FloatHolder {

    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
