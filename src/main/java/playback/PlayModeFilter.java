/*
 * Pairs an int repeat mode with a list filter id and answers small yes-or-no questions about them.
 */
package playback;

/**
 * 播放模式过滤器
 */
public class PlayModeFilter {
    private int repeatMode;
    private int filterId;

    private PlayModeFilter(int repeatMode, int filterId) {
        this.repeatMode = repeatMode;
        this.filterId = filterId;
    }

    public static PlayModeFilter of(int repeatMode, int filterId) {
        return new PlayModeFilter(repeatMode, filterId);
    }

    /**
     * 检查播放列表是否匹配过滤条件（filterId 为 -1 时匹配全部）
     */
    public boolean matches(int listType) {
        return filterId == -1 || filterId == listType;
    }

    /**
     * Only mode 1 counts as repeat-one and only mode 0 as not repeating, so any other mode value
     * makes both isNotRepeatOne and isRepeating true.
     */
    public boolean isNotRepeatOne() {
        return repeatMode != 1;
    }

    public boolean isRepeating() {
        return repeatMode != 0;
    }
}
