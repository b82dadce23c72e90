/*
 * One registered transcoder of AppStore's transcoder list (kind 10): the resource class it reads,
 * the class it makes, and the transcoder itself.
 */
package transcode;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class TranscoderEntry {
    public final Class fromClass;
    public final Class toClass;
    public final ResourceTranscoder transcoder;

    public TranscoderEntry(Class fromClass, Class toClass, ResourceTranscoder transcoder) {
        this.fromClass = fromClass;
        this.toClass = toClass;
        this.transcoder = transcoder;
    }
}
