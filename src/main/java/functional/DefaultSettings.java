package functional;

final class DefaultSettings {

    public static final DefaultSettings instance = new DefaultSettings();

    private DefaultSettings() {}

    public static final VersionInfo createDefault() {
        return new VersionInfo(2, 3, 0);
    }
}
