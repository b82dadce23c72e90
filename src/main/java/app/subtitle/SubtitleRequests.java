/*
 * Runs the subtitle searches that the first video engine's download dialog asks for, on the network
 * threads. A search logs in to the subtitle service (SubtitleApi, whose address is a setting) when
 * no session is held, asks with the request's text queries and, when they find nothing, with its
 * file-hash queries, and logs out when the last running search ends. The results go out on the bus
 * as a SubtitleRequestResult, an empty list when the search could not run; SubtitleDownloadDialog
 * waits for it.
 */
package app.subtitle;

import android.text.TextUtils;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;

import java.util.ArrayList;
import java.util.HashMap;

import app.events.MainThreadBus;
import app.task.ThreadPools;
import subtitle.request.SubtitleRequestResult;
import subtitle.search.SubtitleApi;

public final class SubtitleRequests {

    private static final Object[] LIMIT = new Object[]{50};

    private SubtitleRequests() {
    }

    public static void register(final SubtitleRequest request) {
        ThreadPools.getNetExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MainThreadBus.getInstance().post(new SubtitleRequestResult(request, search(request)));
            }
        });
    }

    private static ArrayList search(SubtitleRequest request) {
        ArrayList results = new ArrayList();
        String agent = request.getSourceName();
        synchronized (SubtitleApi.class) {
            try {
                if (SubtitleApi.token == null) {
                    HashMap login = (HashMap) SubtitleApi.getClient(agent).execute("LogIn", new Object[]{"", "", "en", agent});
                    if (!"200 OK".equals(login.get("status")) || TextUtils.isEmpty((String) login.get("token"))) {
                        return results;
                    }
                    SubtitleApi.token = (String) login.get("token");
                }
            } catch (Exception e) {
                return results;
            }
            SubtitleApi.requestCounter.incrementAndGet();
        }
        ArrayList found = new ArrayList();
        try {
            HashMap response = (HashMap) SubtitleApi.getClient(agent).execute("SearchSubtitles", new Object[]{SubtitleApi.token, request.buildTextQueries(), LIMIT});
            SubtitleApi.parseSearchResults(found, response);
            ArrayList hashQueries = request.buildHashQueries();
            if (found.isEmpty() && hashQueries != null) {
                SubtitleApi.parseSearchResults(found, (HashMap) SubtitleApi.getClient(agent).execute("SearchSubtitles", new Object[]{SubtitleApi.token, hashQueries, LIMIT}));
            }
        } catch (Exception e) {
            // The results parsed so far are kept.
        } finally {
            synchronized (SubtitleApi.class) {
                if (SubtitleApi.requestCounter.decrementAndGet() == 0) {
                    SubtitleApi.logout(agent);
                }
            }
        }
        for (Object o : found) {
            subtitle.search.SubtitleInfo item = (subtitle.search.SubtitleInfo) o;
            SubtitleInfo info = new SubtitleInfo();
            info.setId(item.id);
            info.setTitle(item.title);
            info.setEncoding(item.encoding);
            info.setFormat(item.format);
            info.setLanguage(item.language);
            info.setLanguageName(item.languageName);
            info.setSize(item.size);
            info.setDownloadUrl(item.downloadUrl);
            results.add(info);
        }
        return results;
    }
}
