/*
 * Interceptor of the shared HTTP client (AppHub), installed when the manifest turns on
 * prisario_okhttp_auto_switch_server: a request that fails with an IOException is counted in the
 * shared ServerSwitchState and tried once more; a success resets the count.
 */
package app.http.failover;

import java.io.IOException;

import app.core.ServerSwitchState;
import okhttp3.Interceptor;
import okhttp3.Response;

public final class ServerSwitchInterceptor implements Interceptor {
    public final int kind;
    public final ServerSwitchState state;

    public ServerSwitchInterceptor(int kind, ServerSwitchState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        try {
            response = chain.proceed(chain.request());
        } catch (IOException first) {
            synchronized (state) {
                state.failures++;
            }
            response = chain.proceed(chain.request());
        }
        synchronized (state) {
            state.failures = 0;
        }
        return response;
    }
}
