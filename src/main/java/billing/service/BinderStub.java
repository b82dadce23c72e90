/*
 * Abstract base that binds ServiceContract onto d_2 and constructs it with zero.
 */
package billing.service;

public abstract class BinderStub extends com.google.android.gms.internal.play_billing.d_2 implements ServiceContract {
    public static final int FLAGS;

    static {
        FLAGS = 0;
    }

    protected BinderStub() {
        super(0);
    }
}
