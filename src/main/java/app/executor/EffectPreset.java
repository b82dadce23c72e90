/*
 * Plain holder for a preset name and its band values as strings; the array is stored and returned
 * as given, with no copy made.
 */
package app.executor;

public class EffectPreset {
    private String name;
    private String[] values;

    public String[] getValues() {
        return this.values;
    }

    public String getName() {
        return this.name;
    }

    public void setValues(String[] strArr) {
        this.values = strArr;
    }

    public void setName(String str) {
        this.name = str;
    }
}
