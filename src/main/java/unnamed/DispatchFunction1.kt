/*
 * Packs several unrelated one-argument lambda bodies into one Function1 class. Each instance holds
 * a captured target plus an integer selector, and invoke casts both the target and the argument to
 * whatever types the chosen branch expects.
 */
package unnamed

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.modifier.b
import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode
import androidx.compose.ui.layout.LayoutCoordinates
import io.ktor.client.engine.cio.b
import io.ktor.network.tls.TLSClientHandshake
import io.ktor.utils.io.ByteWriteChannel
import java.security.Signature
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

// Dispatches to the lambda body selected by [type]
public class DispatchFunction1(
    private val target: Any,
    private val type: Int,
) : Function1<Any?, Any?> {
    override fun invoke(t: Any?): Any? {
		// A type that does not match its target fails with ClassCastException here, not at
		// construction. Any type outside 0 to 5 takes the final branch, which expects a
		// ByteWriteChannel target and a nullable Throwable argument.
		return when (this.type) {
			0 -> TLSClientHandshake.g(target as BufferedSource, t as BufferedSink)
			1 -> TLSClientHandshake.e(target as Signature, t as BufferedSource)
			2 -> b(target as TextContextMenuBuilderScope, t as Function1<TextContextMenuBuilderScope, Unit>)
			3 -> TextFieldCoreModifierNode.c(target as TextFieldCoreModifierNode, t as LayoutCoordinates)
			// Branch 4 registers three elements named first, second and third, each using the
			// descriptor of the matching serializer held by the target. It then yields Unit.
			4 -> {
				(target as SerializerTriple).let {
					(t as ScopeReceiver).element("first", it.first.descriptor)
					t.element("second", it.second.descriptor)
					t.element("third", it.third.descriptor)
				}
				Unit
			}
			5 -> TypeReference.a(target as TypeReference, t as KTypeProjection)
			else -> b(target as ByteWriteChannel, t as Throwable?)
		}
	}
}
