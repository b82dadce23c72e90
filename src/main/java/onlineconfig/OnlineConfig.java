/*
 * Describes one config job: the two ConfigSources for the data and its version, the
 * VersionOperator that judges versions, the callback, two mode flags, and the id that keys the
 * task in OnlineConfigManager. Builder checks the four required fields and copies every value into
 * a new instance. After build, only the callback can change, through clearCallback.
 */
package onlineconfig;

public class OnlineConfig {
    private ConfigSource configHandler;
    private ConfigSource versionHandler;
    private VersionOperator versionOperator;
    /**
     * May be null; cancel sets it to null so later results are dropped.
     */
    private ConfigCallback callback;
    /**
     * Selects OnlyOnlineTask instead of the local-first SdcardTask chain.
     */
    private boolean onlyOnline;
    /**
     * When true, SdcardTask stops after delivering local data.
     */
    private boolean forceOnline;
    /**
     * Map key in OnlineConfigManager; starting a config with the same id cancels the earlier task.
     */
    private String id;
    /**
     * True posts callbacks to the main thread; false runs them on the worker thread.
     */
    private boolean async;

    public OnlineConfig() {
        this.async = true;
    }

    public ConfigSource getConfigHandler() {
        return this.configHandler;
    }

    public String getId() {
        return this.id;
    }

    public ConfigCallback getCallback() {
        return this.callback;
    }

    public ConfigSource getVersionHandler() {
        return this.versionHandler;
    }

    public VersionOperator getVersionOperator() {
        return this.versionOperator;
    }

    public boolean isAsync() {
        return this.async;
    }

    public boolean isForceOnline() {
        return this.forceOnline;
    }

    public boolean isOnlyOnline() {
        return this.onlyOnline;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public static final class Builder {
        private ConfigSource configHandler;
        private ConfigSource versionHandler;
        private VersionOperator versionOperator;
        private ConfigCallback callback;
        private boolean onlyOnline;
        private boolean forceOnline;
        private String id;
        private boolean async;

        /**
         * The builder defaults async to true and both mode flags to false.
         */
        public Builder() {
            this.async = true;
        }

        public OnlineConfig build() {
            // Checks id, configHandler, versionHandler and versionOperator in that order and
            // throws on the first null; the callback may stay null.
            if (this.id == null) {
                throw new IllegalArgumentException("id can not be null!");
            } else if (this.configHandler == null) {
                throw new IllegalArgumentException("configHandler can not be null!");
            } else if (this.versionHandler == null) {
                throw new IllegalArgumentException("versionHandler can not be null!");
            } else if (this.versionOperator == null) {
                throw new IllegalArgumentException("versionOperator can not be null!");
            } else {
                OnlineConfig config = new OnlineConfig();
                config.id = this.id;
                config.forceOnline = this.forceOnline;
                config.onlyOnline = this.onlyOnline;
                config.configHandler = this.configHandler;
                config.versionHandler = this.versionHandler;
                config.versionOperator = this.versionOperator;
                config.async = this.async;
                config.callback = this.callback;
                return config;
            }
        }

        public Builder setConfigHandler(ConfigSource configHandler) {
            this.configHandler = configHandler;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setCallback(ConfigCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setForceOnline(boolean forceOnline) {
            this.forceOnline = forceOnline;
            return this;
        }

        public Builder setVersionHandler(ConfigSource versionHandler) {
            this.versionHandler = versionHandler;
            return this;
        }

        public Builder setVersionOperator(VersionOperator versionOperator) {
            this.versionOperator = versionOperator;
            return this;
        }
    }
}
