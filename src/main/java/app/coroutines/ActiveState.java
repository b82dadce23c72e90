/*
 * One shared JobState that carries no data and prints as "Active".
 */
package app.coroutines;

public final class ActiveState implements JobState {
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public final String toString() {
        return "Active";
    }
}
