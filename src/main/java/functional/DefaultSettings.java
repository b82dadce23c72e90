/*
 * Holder that cannot be instantiated from outside; createDefault builds a new kotlin.KotlinVersion
 * 2.3.0 on every call.
 */
package functional;

final class DefaultSettings {

    public static final DefaultSettings instance = new DefaultSettings();

    private DefaultSettings() {}

    public static final kotlin.KotlinVersion createDefault() {
        return new kotlin.KotlinVersion(2, 3, 0);
    }
}
