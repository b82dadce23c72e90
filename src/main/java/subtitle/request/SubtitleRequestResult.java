/*
 * Couples a SubtitleRequest with a list of results. Both are set in the constructor and only read
 * afterwards through getters.
 */
package subtitle.request;

import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;

import java.util.ArrayList;

public class SubtitleRequestResult {
    private SubtitleRequest request;
    private ArrayList results;

    public SubtitleRequestResult(SubtitleRequest request, ArrayList results) {
        this.request = request;
        this.results = results;
    }

    public ArrayList getResults() {
        return results;
    }

    public SubtitleRequest getRequest() {
        return request;
    }
}
