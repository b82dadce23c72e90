package app.playmode;

public class ListPlayMode extends PlayMode {


    public ListPlayMode(int count) {
        super(1, count);
    }

    @Override
    public int next(int i, int i2) {
        int count = getCount();
        if (count != 0) {
            if (count != 1) {
                int i3 = i + 1;
                if (i3 < i2) {
                    return i3;
                }
                return -1;
            }
            i = (i + 1) % i2;
        }
        return i;
    }

    @Override
    public int nextCyclic(int i, int i2) {
        return (i + 1) % i2;
    }

    @Override
    public int previous(int i, int i2) {
        return (i - 1 + i2) % i2;
    }

}
