/*
 * Writes a TimeRange to an EncoderSink as two fields, startMs and endMs, each named by a FieldKey
 * whose annotation map tags it with the number 1 or 2. Both descriptors are built once in the
 * static initializer, and callers share the single INSTANCE.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class TimeRangeEncoder implements RecordEncoder {
    public static final TimeRangeEncoder INSTANCE = new TimeRangeEncoder();
    public static final FieldKey START_MS_DESCRIPTOR;
    public static final FieldKey END_MS_DESCRIPTOR;

    static {
        TagValue startTag = new TagValue(1);
        HashMap hashMap = new HashMap<>();
        // The map is keyed by the TagAnnotation class and holds the TagValue for that field.
        hashMap.put(TagAnnotation.class, startTag);
        // The map is copied into a fresh HashMap and wrapped as unmodifiable, so the descriptor's
        // annotations cannot be changed through it.
        START_MS_DESCRIPTOR = new FieldKey("startMs", Collections.unmodifiableMap(new HashMap<>(hashMap)));
        TagValue endTag = new TagValue(2);
        HashMap hashMap2 = new HashMap<>();
        hashMap2.put(TagAnnotation.class, endTag);
        END_MS_DESCRIPTOR = new FieldKey("endMs", Collections.unmodifiableMap(new HashMap<>(hashMap2)));
    }

    @Override // unnamed.RecordEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast without a check, so a wrong type throws ClassCastException
        // before anything is written.
        TimeRange range = ((TimeRange) obj);
        EncoderSink descriptor = (EncoderSink) obj2;
        FieldKey startDescriptor = START_MS_DESCRIPTOR;
        // startMs is written before endMs, so the sink receives fields in tag order, 1 then 2.
        descriptor.add(startDescriptor, range.startMs);
        descriptor.add(END_MS_DESCRIPTOR, range.endMs);
    }
}
