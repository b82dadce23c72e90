/*
 * Stand-in for a telemetry log request of Google Play services (its obfuscated i7.q_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package i7;

public final class q_2 {
    public final j7.k_2 a;
    public final int b;
    public final long c;
    public final int d;

    public q_2(j7.k_2 invocation, int methodKey, long timestamp, int sampleRate) {
        this.a = invocation;
        this.b = methodKey;
        this.c = timestamp;
        this.d = sampleRate;
    }
}
