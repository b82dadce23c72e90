package app.media.query;

import app.player2.AppSettings;

/**
 * Runs caller-supplied SQL and arguments, which must be set before the query runs, through
 * MediaQueryBase's row mapping.
 */
public final class CustomMediaQuery extends MediaQueryBase {
    public String[] args;
    public String sql;

    /**
     * Setting 1 gives 5242879, 2 gives 10485759, 3 gives 20971519 and 4 gives 31457279. Each is
     * one less than 5, 10, 20 or 30 times 1048576. Any other value gives -1.
     */
    public static int getVideoSizeLimit() {
        int size = AppSettings.getInstance().preferences.getInt("setting_video_size", 0);
        return size == 1 ? 5242879 : (size == 2 ? 10485759 : (size == 3 ? 20971519 : (size == 4 ? 31457279 : -1)));
    }

    @Override
    public final String[] h() {
        return args;
    }

    @Override
    public final String s() {
        return sql;
    }
}
