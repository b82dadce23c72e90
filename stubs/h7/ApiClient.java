/*
 * Stand-in for the client type of the Google Play services API framework (Api.Client), under the
 * name the program's merged builder (app.util3.AppUtils.buildClient) gives it. No client is built
 * here.
 */
package h7;

public interface ApiClient {
}
