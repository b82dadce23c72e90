/*
 * Talks to a remote subtitle service over XML-RPC through one shared client, and turns its search
 * replies into SubtitleInfo objects. getClient builds the client once with the given user agent
 * and ignores the agent on later calls. The service's address is the "subtitle_search_url" setting:
 * it is empty unless set, and without it the client has no address and makes no request. logout ends the session held in the static token.
 * parseSearchResults keeps only entries whose format has a loaded parser, leaving out xml.
 */
package subtitle.search;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import android.text.TextUtils;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import app.core2.AppLog;
import app.player2.AppSettings;
import subtitle.SubtitleLoadTask;

/**
 * 字幕WebApi
 */
public abstract class SubtitleApi {

    /**
     * A shared thread-safe counter that starts at 0.
     */
    public static final AtomicInteger requestCounter = new AtomicInteger();
    public static volatile XmlRpcClient client;
    public static volatile String token;

    /**
     * Double-checked locking builds the client only on the first call; any later ua argument is
     * ignored.
     */
    public static XmlRpcClient getClient(String ua) {
        if (client == null) {
            synchronized (SubtitleApi.class) {
                if (client == null) {
                    XmlRpcClient newClient = new XmlRpcClient();
                    XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
                    try {
                        String address = AppSettings.getInstance().preferences.getString("subtitle_search_url", "");
                        if (!TextUtils.isEmpty(address)) {
                            config.setServerURL(new URL(address));
                        }
                        config.setUserAgent(ua);
                    } catch (Exception e) {
                        boolean debug = AppLog.inCompany;
                    }
                    newClient.setConfig(config);
                    client = newClient;
                }
            }
        }
        return client;
    }

    public static void logout(String ua) {
        if (token != null) {
            boolean debugEnabled = AppLog.inCompany;
            Object[] params = new Object[]{token};
            // The token is cleared before the remote call, so a failed logout still forgets the
            // session and a second call does nothing.
            token = null;
            try {
                getClient(ua).execute("LogOut", params);
            } catch (Exception e) {
                boolean debug = AppLog.inCompany;
            }
        }
    }

    public static void parseSearchResults(ArrayList results, HashMap consequence) {
        String status = (String) consequence.get("status");
        // Any reply whose status is not exactly "200 OK" adds nothing to the results.
        if (!"200 OK".equals(status)) {
            return;
        }
        Object[] data = (Object[]) consequence.get("data");
        if (data != null) {
            List formats = new ArrayList(SubtitleLoadTask.parsers.keySet());
            // Walking backwards lets items be removed by index without skipping the entry that
            // follows.
            for (int i = formats.size() - 1; i >= 0; i--) {
                if ("xml".equals(formats.get(i))) {
                    formats.remove(i);
                }
            }
            for (Object o : data) {
                HashMap itemSub = (HashMap) o;
                try {
                    SubtitleInfo preciseSub = new SubtitleInfo();
                    preciseSub.id = (String) itemSub.get("IDSubtitleFile");
                    preciseSub.title = (String) itemSub.get("SubFileName");
                    preciseSub.encoding = (String) itemSub.get("SubEncoding");
                    preciseSub.format = (String) itemSub.get("SubFormat");
                    preciseSub.language = (String) itemSub.get("ISO639");
                    preciseSub.languageName = (String) itemSub.get("LanguageName");
                    // A SubSize such as "12345" becomes 12345L. A missing or non-numeric size
                    // throws, and the catch below drops that entry.
                    preciseSub.size = Long.parseLong((String) itemSub.get("SubSize"));
                    preciseSub.downloadUrl = (String) itemSub.get("SubDownloadLink");
                    // The format is lowercased before the check, so "SRT" matches a "srt" parser
                    // key. A null format throws and the entry is dropped.
                    if (formats.contains(preciseSub.format.toLowerCase(Locale.ROOT))) {
                        results.add(preciseSub);
                    }
                } catch (Exception e) {
                    boolean debug = AppLog.inCompany;
                }
            }
        }
    }
}
