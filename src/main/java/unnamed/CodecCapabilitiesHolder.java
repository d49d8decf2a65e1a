/*
 * Looks up a codec's capabilities for one MIME type when constructed and keeps them, so subclasses
 * always start with a non-null capabilities object.
 */
package unnamed;

import android.media.MediaCodecInfo;

import java.util.Objects;

public abstract class CodecCapabilitiesHolder {
    public final MediaCodecInfo.CodecCapabilities capabilities;

    public CodecCapabilitiesHolder(MediaCodecInfo mediaCodecInfo, String mimeType) throws CodecLookupException {
        try {
            MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(mimeType);
            Objects.requireNonNull(capabilitiesForType);
            this.capabilities = capabilitiesForType;
        } catch (RuntimeException e) {
            // Any RuntimeException becomes a CodecLookupException naming the MIME type. This
            // includes an unsupported type and the NullPointerException from requireNonNull.
            throw new CodecLookupException(ComposeNodeFactory.concatTwo("Unable to get CodecCapabilities for mime: ", mimeType), e);
        }
    }
}
