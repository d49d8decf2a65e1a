/*
 * Defers building a body from a byte array: invoke passes the array to FormDslKt.g for kind 0 or
 * to MultiPartFormDataContent.a otherwise.
 */
package unnamed;

import io.ktor.client.request.forms.FormDslKt;
import io.ktor.client.request.forms.MultiPartFormDataContent;

import kotlin.jvm.functions.Function0;

public final class MultipartBodyProvider implements Function0 {
    public final int kind;
    public final byte[] bytes;

    public MultipartBodyProvider(byte[] bytes) {
        kind = 1;
        this.bytes = bytes;
    }

    /**
     * Overload resolution picks this constructor only for arguments whose static type is not
     * byte[], and the cast throws ClassCastException for anything but a byte array.
     */
    public MultipartBodyProvider(Object bytes) {
        kind = 0;
        this.bytes = (byte[]) bytes;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FormDslKt.g(bytes);
            }
            default: {
                return MultiPartFormDataContent.a(bytes);
            }
        }
    }
}
