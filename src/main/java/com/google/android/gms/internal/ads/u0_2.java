/*
 * One holder with two roles, as the build merged them:
 * - a theme config request (ThemeManager.loadThemes): a forces the online load, b is the loader's
 *   key, c the version loader, d the config loader, v the version operator (a TaskDispatcher) and
 *   w the ResultListener that gets the outcome.
 * - the connection callbacks of one Play services API client: a is set once the client is
 *   connected, b is the client, c its ApiKey, d the AccountAccessor and v the scopes that sign-in
 *   gave, and w the ApiManager. b(status) reports a failed connection or sign-in to the client's
 *   connection in the manager.
 */
package com.google.android.gms.internal.ads;

import apimanager.ApiConnection;
import apimanager.ApiKey;
import apimanager.ApiManager;
import connection.ConnectionStatus;

public final class u0_2 {
    public boolean a;
    public Object b;
    public Object c;
    public Object d;
    public Object v;
    public Object w;

    public final void b(ConnectionStatus status) {
        ApiConnection connection = (ApiConnection) ((ApiManager) w).connections.get((ApiKey) c);
        if (connection != null) {
            connection.handleFailure(status, null);
        }
    }
}
