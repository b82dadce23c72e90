package app.playmode;

public abstract class PlayMode {

    private int kind;
    private int count;

    PlayMode(int kind, int count) {
        this.kind = kind;
        this.count = count;
    }

    static public PlayMode create(int kind, int count) {
        if (kind == 0) {
            return new ShufflePlayMode(count);
        } else {
            return new ListPlayMode(count);
        }
    }

    public abstract int next(int i, int j);

    public abstract int nextCyclic(int i, int j);

    public abstract int previous(int i, int j);

    public int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PlayMode playMode = (PlayMode) obj;
        return kind == playMode.kind && count == playMode.count;
    }

    public int[] getOrder() {
        return null;
    }

    public boolean isShuffle() {
        return kind == 0;
    }

    public void reset() {

    }

}
