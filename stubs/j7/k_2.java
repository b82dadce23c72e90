/*
 * Stand-in for a method-invocation record of Google Play services (its obfuscated j7.k_2), named by the service-call
 * telemetry that R8 merged into app.task.SleepTimer; it holds only the members the program calls.
 * No Play services run here: nothing is recorded or sent.
 */
package j7;

public final class k_2 {
    public final int a;
    public final int b;
    public final int c;
    public final long d;
    public final long e;
    public final String f;
    public final String g;
    public final int h;
    public final int i;

    public k_2(int methodKey, int resultStatus, int connectionResult, long startTime, long endTime,
               String methodName, String callingPackage, int serviceId, int latency) {
        this.a = methodKey;
        this.b = resultStatus;
        this.c = connectionResult;
        this.d = startTime;
        this.e = endTime;
        this.f = methodName;
        this.g = callingPackage;
        this.h = serviceId;
        this.i = latency;
    }
}
