/*
 * Bundles the inputs of a subtitle search: the request, a SubtitleInfo and a title string. All
 * three are set in the constructor and read through getters, with no setters.
 */
package subtitle.request;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;

public class SubtitleSearchArgs {
    private SubtitleRequest request;
    private SubtitleInfo info;
    private String title;

    public SubtitleSearchArgs(SubtitleRequest request, SubtitleInfo info, String title) {
        this.request = request;
        this.info = info;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public SubtitleInfo getInfo() {
        return info;
    }

    public SubtitleRequest getRequest() {
        return request;
    }
}
