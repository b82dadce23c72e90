/*
 * Stand-in for the upload service of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is
 * batched or uploaded, and the configuration answers each flag's default.
 */
package app.measurement;

public class UploadService {
    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    /** The service's configuration: every flag at its default, for any app id. */
    public static class Config {
        public boolean isEnabled(String appId, FlagRegistry.Flag flag) {
            return (Boolean) flag.get(null);
        }

        public int getInt(String appId, FlagRegistry.Flag flag) {
            return (Integer) flag.get(null);
        }

        public long getLong(String appId, FlagRegistry.Flag flag) {
            return (Long) flag.get(null);
        }
    }
}
