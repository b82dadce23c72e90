/*
 * Runs the load for one OnlineConfig off the main thread and reports each finished stage through
 * notifyResult. By default, SdcardTask on the IO pool first delivers the newer of the local or
 * bundled config. It may then chain an OnlineTask on the network pool, which checks the online
 * version and downloads a newer config, so the callback can fire twice. Only-online configs run
 * OnlyOnlineTask alone. All stages share one cancelToken, which is checked between steps and
 * suppresses callbacks. The version file is downloaded staged and is committed only after a
 * successful config download or an unchanged version.
 */
package onlineconfig;

import android.util.Log;

import app.task.ThreadPools;

import app.util4.CancelSignal;
import app.core2.ViewUtils;
import util.MainThreadExecutor;
import util.Logger;

public class ConfigTask {

    /**
     * Shared by all runnables of this task and passed into every download, so one cancel affects
     * the whole chain.
     */
    private final CancelSignal cancelToken;
    private final OnlineConfig config;

    public ConfigTask(OnlineConfig config) {
        this.config = config;
        this.cancelToken = new CancelSignal();
    }

    /**
     * Removal happens before the cancel check, so a cancelled task still leaves the manager and
     * only its callback is skipped.
     */
    private void notifyResult(final TaskResult result, final boolean removeTaskFromManager) {
        Runnable callbackRunnable = new Runnable() {
            @Override
            public void run() {
                if (removeTaskFromManager) {
                    OnlineConfigManager.getInstance().removeTask(config.getId());
                }
                // cancel also clears the callback, so a runnable that passed this check just
                // before a cancel reads null and calls nothing.
                if (!cancelToken.isCancelled()) {
                    ConfigCallback cb = config.getCallback();
                    if (cb != null) {
                        cb.onResult(result);
                    }
                }
            }
        };
        if (config.isAsync()) {
            MainThreadExecutor.getInstance().post(callbackRunnable);
        } else {
            // Synchronous configs get the callback on the worker thread that finished the work.
            callbackRunnable.run();
        }
    }

    /**
     * The guard makes repeated cancels do nothing.
     */
    public void cancel() {
        if (!cancelToken.isCancelled()) {
            cancelToken.cancel();
            config.clearCallback();
        }
    }

    public void execute() {
        // Only-online configs skip local data and go straight to the network pool.
        if (config.isOnlyOnline()) {
            ThreadPools.getNetExecutor().execute(new OnlyOnlineTask());
        } else {
            ThreadPools.getIoExecutor().execute(new SdcardTask());
        }
    }

    /**
     * Second stage after SdcardTask. It compares the online version with the version of the data
     * already delivered, and if the online one is newer and not limited, downloads and delivers
     * the new config.
     */
    private final class OnlineTask implements Runnable {
        /**
         * True only when the delivered data came from local storage. In that case limit result 1
         * falls back to the bundled assets config.
         */
        private final boolean allowAssetsFallback;
        /**
         * Version of the data SdcardTask delivered; the baseline the online version must beat.
         */
        private final Object lastVersion;

        public OnlineTask(boolean allowAssetsFallback, Object version) {
            this.allowAssetsFallback = allowAssetsFallback;
            this.lastVersion = version;
        }

        @Override
        public void run() {
            TaskResult result = new TaskResult();
            result.setSource(2);
            try {
                if (!cancelToken.isCancelled()) {
                    // hasAssetsFallback true stages the version file in its temp path, so the
                    // local version is replaced only by the commit below.
                    Object versionFromOnline = config.getVersionHandler().load(cancelToken, true);
                    if (versionFromOnline == null) {
                        result.setCode(0);
                        result.setError(new ConfigException("OnlineTask Online version load failed!"));
                    } else if (!cancelToken.isCancelled()) {
                        boolean changed;
                        if (Logger.debug) {
                            Log.e("OnlineConfigHelper", "OnlineTask lastVersion :" + lastVersion);
                            Log.e("OnlineConfigHelper", "OnlineTask versionFromOnline :" + versionFromOnline);
                        }
                        int vcResult = config.getVersionOperator().compareVersion(versionFromOnline, lastVersion);
                        // Zero or below, for example equal versions, counts as unchanged.
                        if (vcResult <= 0) {
                            changed = false;
                        } else {
                            changed = true;
                        }
                        if (changed) {
                            int limitResult = config.getVersionOperator().checkLimit(config.getId(), versionFromOnline, true);
                            if (Logger.debug) {
                                Log.e("OnlineConfigHelper", "OnlineTask limit :" + limitResult);
                            }
                            if (limitResult != 0) {
                                // The check time is saved even when limited, but the version is
                                // not committed, so the local version file keeps its old content.
                                config.getVersionOperator().saveCheckTime(config.getId(), System.currentTimeMillis());
                                result.setLimited(true);
                                // For example, with limit 1 and data from local storage, the task
                                // delivers the bundled config as source 0 with code 1. Any other
                                // limit value fails with code 0.
                                if (limitResult == 1 && allowAssetsFallback) {
                                    Object configFromAssets = config.getConfigHandler().loadFromAssets();
                                    if (configFromAssets == null) {
                                        result.setCode(0);
                                        result.setError(new ConfigException("No data found from assets!"));
                                    } else {
                                        result.setSource(0);
                                        result.setCode(1);
                                        result.setData(configFromAssets);
                                    }
                                } else {
                                    result.setCode(0);
                                    result.setError(new ConfigException("OnlineTask Online app version is limited!"));
                                }
                            } else {
                                // The config is downloaded straight to its local path (false),
                                // while the version file is still staged.
                                Object loadedConfig = config.getConfigHandler().load(cancelToken, false);
                                if (loadedConfig == null) {
                                    result.setCode(0);
                                    result.setError(new ConfigException("OnlineTask Online config load failed!"));
                                } else {
                                    // The version is committed only after the config arrived, so
                                    // the local version never claims a config that failed to
                                    // download.
                                    config.getVersionOperator().saveCheckTime(config.getId(), System.currentTimeMillis());
                                    config.getVersionHandler().commit();
                                    result.setCode(1);
                                    result.setData(loadedConfig);
                                }
                            }
                        } else {
                            // An unchanged version is still committed and its check time saved,
                            // but the result is code 0, so no new data goes out.
                            config.getVersionOperator().saveCheckTime(config.getId(), System.currentTimeMillis());
                            config.getVersionHandler().commit();
                            result.setCode(0);
                            result.setError(new ConfigException("OnlineTask Online version is not changed!"));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception becomes a code 0 result carrying the stack trace as its message.
                result.setCode(0);
                result.setError(new ConfigException(ViewUtils.stackTraceToString(e)));
            } finally {
                // Always removes the task from the manager, and runs the callback after the one
                // SdcardTask already sent.
                notifyResult(result, true);
            }
        }
    }

    /**
     * Delivers only freshly downloaded config. Local versions serve only as the baseline the
     * online version must exceed, and local data is never returned.
     */
    private final class OnlyOnlineTask implements Runnable {
        @Override
        public void run() {
            TaskResult result = new TaskResult();
            result.setSource(2);
            try {
                if (!cancelToken.isCancelled()) {
                    // A bundled version is required. The early return still runs finally, so the
                    // failure reaches the callback.
                    Object assetsVersion = config.getVersionHandler().loadFromAssets();
                    if (assetsVersion == null) {
                        result.setCode(0);
                        result.setError(new ConfigException("OnlyOnlineTask No version found from assets!"));
                        return;
                    }
                    // Limits are checked with false for the bundled version and true for the local
                    // and online versions.
                    int limit = config.getVersionOperator().checkLimit(config.getId(), assetsVersion, false);
                    if (limit != 0) {
                        result.setCode(0);
                        result.setError(new ConfigException("OnlyOnlineTask current version is Limited -- assets!"));
                        result.setLimited(true);
                    } else {
                        Object sdcardVersion = config.getVersionHandler().loadFromSdcard();
                        // A local version replaces the baseline only when strictly newer. For
                        // example, local 5 over bundled 3 means online must exceed 5.
                        if (sdcardVersion != null && config.getVersionOperator().compareVersion(sdcardVersion, assetsVersion) > 0) {
                            assetsVersion = sdcardVersion;
                            limit = config.getVersionOperator().checkLimit(config.getId(), assetsVersion, true);
                            if (limit != 0) {
                                result.setCode(0);
                                result.setError(new ConfigException("OnlyOnlineTask current version is Limited -- sdcard!"));
                                result.setLimited(true);
                                return;
                            }
                        }
                        // The version is staged as in OnlineTask and committed only after the
                        // config download succeeds.
                        Object onlineVersion = config.getVersionHandler().load(cancelToken, true);
                        if (onlineVersion == null) {
                            result.setCode(0);
                            result.setError(new ConfigException("OnlyOnlineTask Online version load failed!"));
                        } else if (!cancelToken.isCancelled()) {
                            // An online version that is not above the baseline ends the task
                            // without committing the staged version.
                            if (config.getVersionOperator().compareVersion(onlineVersion, assetsVersion) <= 0) {
                                result.setCode(0);
                                result.setError(new ConfigException("OnlyOnlineTask online version is less than local!"));
                            } else {
                                limit = config.getVersionOperator().checkLimit(config.getId(), onlineVersion, true);
                                if (limit != 0) {
                                    // As in OnlineTask, a limited online version saves the check
                                    // time without committing the version.
                                    config.getVersionOperator().saveCheckTime(config.getId(), System.currentTimeMillis());
                                    result.setCode(0);
                                    result.setError(new ConfigException("OnlyOnlineTask current version is Limited!"));
                                    result.setLimited(true);
                                } else {
                                    Object loadedConfig = config.getConfigHandler().load(cancelToken, false);
                                    if (loadedConfig == null) {
                                        result.setCode(0);
                                        result.setError(new ConfigException("OnlyOnlineTask Online config load failed!"));
                                    } else {
                                        config.getVersionOperator().saveCheckTime(config.getId(), System.currentTimeMillis());
                                        config.getVersionHandler().commit();
                                        result.setCode(1);
                                        result.setData(loadedConfig);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                result.setCode(0);
                result.setError(new ConfigException(ViewUtils.stackTraceToString(e)));
            } finally {
                notifyResult(result, true);
            }
        }
    }

    /**
     * First stage: delivers the best local config, then decides whether to start the online stage.
     * The best local config comes from local storage when that version beats the bundled one and
     * its limit allows it, and from the bundled assets otherwise.
     */
    private final class SdcardTask implements Runnable {
        @Override
        public void run() {
            TaskResult result = new TaskResult();
            // Once the online task is handed off, it removes the task from the manager itself.
            boolean removeTask = true;
            // Set by any limit on the bundled or newer local version; it stops the online stage
            // after local data is delivered.
            boolean limited = false;
            try {
                Object versionFromAssets = config.getVersionHandler().loadFromAssets();
                if (versionFromAssets == null) {
                    result.setCode(0);
                    result.setError(new ConfigException("No version found from assets!"));
                    // Without a bundled version nothing is delivered and finally reports the
                    // failure.
                    return;
                }

                int limit = config.getVersionOperator().checkLimit(config.getId(), versionFromAssets, false);
                if (Logger.debug) {
                    Log.e("OnlineConfigHelper", "SdcardTask assets limit :" + limit);
                }
                // A limited bundled version is still used; the limit only flags the result and
                // blocks the online check.
                if (limit != 0) {
                    result.setLimited(true);
                    limited = true;
                }
                Object versionFromSdcard = config.getVersionHandler().loadFromSdcard();
                if (versionFromSdcard != null) {
                    if (config.getVersionOperator().compareVersion(versionFromSdcard, versionFromAssets) > 0) {
                        limit = config.getVersionOperator().checkLimit(config.getId(), versionFromSdcard, true);
                        if (Logger.debug) {
                            Log.e("OnlineConfigHelper", "SdcardTask sdcard limit :" + limit);
                        }
                        if (limit != 0) {
                            result.setLimited(true);
                            limited = true;
                        }
                        // Limit 2 still lets the local config be delivered, while any other
                        // nonzero limit falls through to assets. For example, local 5, bundled 3
                        // and limit 1 give bundled data flagged limited.
                        if (limit == 2 || limit == 0) {
                            Object configFromSdcard = config.getConfigHandler().loadFromSdcard();
                            if (configFromSdcard != null) {
                                result.setSource(1);
                                result.setCode(1);
                                result.setData(configFromSdcard);
                                // Reassigning makes the local version the online baseline and, by
                                // identity with versionFromSdcard, marks that local data was
                                // delivered.
                                versionFromAssets = versionFromSdcard;
                            }
                        }
                    }
                }
                // Reached when the local version is missing or not newer, is limited with a value
                // other than 2, or its config failed to load.
                if (result.getCode() != 1) {
                    Object configFromAssets = config.getConfigHandler().loadFromAssets();
                    if (configFromAssets == null) {
                        result.setCode(0);
                        result.setError(new ConfigException("No data found from assets!"));
                        return;
                    }
                    result.setSource(0);
                    result.setCode(1);
                    result.setData(configFromAssets);
                }
                // With a limit, or with isForceOnline true, the task ends here after delivering
                // local data.
                if (limited || config.isForceOnline()) {
                    return;
                }
                boolean requestOnlineVersion;
                // An online check runs when no local version exists or VersionOperator allows the
                // local one. Otherwise only local data is delivered.
                if (versionFromSdcard == null || config.getVersionOperator().isAllowed(config.getId(), versionFromSdcard)) {
                    requestOnlineVersion = true;
                } else {
                    requestOnlineVersion = false;
                }
                if (Logger.debug) {
                    Log.e("OnlineConfigHelper", "requestOnlineVersion :" + requestOnlineVersion);
                }
                if (!requestOnlineVersion) {
                    return;
                }
                // Cleared just before the hand-off, so finally leaves the manager removal to
                // OnlineTask.
                removeTask = false;
                // The identity test is true only when the local-storage config was delivered,
                // because versionFromAssets was reassigned to that same object.
                OnlineTask task = new OnlineTask(versionFromAssets == versionFromSdcard, versionFromAssets);
                ThreadPools.getNetExecutor().execute(task);
            } catch (Exception e) {
                result.setCode(0);
                result.setError(new ConfigException(ViewUtils.stackTraceToString(e)));
            } finally {
                // Local data is delivered here first; if OnlineTask runs, the callback fires again
                // with its result.
                notifyResult(result, removeTask);
            }
        }
    }
}
