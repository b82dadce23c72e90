/*
 * The state a job is in (ActiveState while it runs); each state names itself through toString.
 */
package app.coroutines;

public interface JobState {
}
