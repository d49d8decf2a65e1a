/*
 * Implements one two-argument function whose branch is fixed by type at construction. Types 0x00
 * to 0x1A take a SaverScope and a text, style, scroll or selection value, cast both, forward them
 * to a library function and return its result. Types 0x1B and 0x1C instead take a KClass and a
 * list of type arguments and build a serializer for it; 0x1C passes the result through
 * SerializerWrappers.toNullable. Every other type falls to the TextFieldScrollerPosition branch.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.SaversKt
import androidx.compose.ui.text.Savers_androidKt
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnit

import kotlin.reflect.KClass

class SaverDispatcher (val type: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Each cast throws ClassCastException when the arguments do not match the type chosen at
     * construction, so callers must pair them correctly; a null argument fails these non-null
     * casts as well.
     */
    override fun invoke(parameter1: Any?, parameter2: Any?): Any? {

        when (this.type) {
            0x00 -> {
                // Example: type 0x00 expects an AnnotatedString as parameter2 and returns whatever
                // SaversKt.l returns for it together with the scope.
                return SaversKt.l(parameter1 as SaverScope, parameter2 as AnnotatedString)
            }
            0x01 -> {
                return SaversKt.p(parameter1 as SaverScope, parameter2 as TextDecoration)
            }
            0x02 -> {
                return SaversKt.Q(parameter1 as SaverScope, parameter2 as TextGeometricTransform)
            }
            0x03 -> {
                return SaversKt.J(parameter1 as SaverScope, parameter2 as TextIndent)
            }
            0x04 -> {
                return SaversKt.g(parameter1 as SaverScope, parameter2 as FontWeight)
            }
            0x05 -> {
                return SaversKt.A(parameter1 as SaverScope, parameter2 as LinkAnnotation.Url)
            }
            0x06 -> {
                return SaversKt.B(parameter1 as SaverScope, parameter2 as BaselineShift)
            }
            0x07 -> {
                // Only the List itself is checked here; its element type is erased at runtime and
                // is not checked by this cast.
                return SaversKt.c(parameter1 as SaverScope, parameter2 as List<Any?>)
            }
            0x08 -> {
                return SaversKt.E(parameter1 as SaverScope, parameter2 as TextRange)
            }
            0x09 -> {
                return SaversKt.k(parameter1 as SaverScope, parameter2 as Shadow)
            }
            0x0A -> {
                return SaversKt.b(parameter1 as SaverScope, parameter2 as TextUnit)
            }
            0x0B -> {
                return SaversKt.j(parameter1 as SaverScope, parameter2 as Offset)
            }
            0x0C -> {
                return SaversKt.O(parameter1 as SaverScope, parameter2 as LocaleList)
            }
            0x0D -> {
                return SaversKt.a(parameter1 as SaverScope, parameter2 as Locale)
            }
            0x0E -> {
                return SaversKt.w(parameter1 as SaverScope, parameter2 as LineHeightStyle)
            }
            0x0F -> {
                // The Range type argument is erased as well, so only the Range class is checked.
                return SaversKt.u(parameter1 as SaverScope, parameter2 as AnnotatedString.Range<Any?>)
            }
            0x10 -> {
                return SaversKt.P(parameter1 as SaverScope, parameter2 as LinkAnnotation.Clickable)
            }
            0x11 -> {
                return SaversKt.D(parameter1 as SaverScope, parameter2 as VerbatimTtsAnnotation)
            }
            0x12 -> {
                return SaversKt.e(parameter1 as SaverScope, parameter2 as UrlAnnotation)
            }
            0x13 -> {
                return SaversKt.n(parameter1 as SaverScope, parameter2 as ParagraphStyle)
            }
            0x14 -> {
                return SaversKt.G(parameter1 as SaverScope, parameter2 as SpanStyle)
            }
            0x15 -> {
                return SaversKt.L(parameter1 as SaverScope, parameter2 as TextLinkStyles)
            }
            // Types 0x16 to 0x18 forward to Savers_androidKt rather than SaversKt.
            0x16 -> {
                return Savers_androidKt.d(parameter1 as SaverScope, parameter2 as PlatformParagraphStyle)
            }
            0x17 -> {
                return Savers_androidKt.b(parameter1 as SaverScope, parameter2 as LineBreak)
            }
            0x18 -> {
                return Savers_androidKt.f(parameter1 as SaverScope, parameter2 as TextMotion)
            }
            // Types 0x19 and 0x1A forward to functions on ScrollState and SelectionRegistrarImpl
            // themselves.
            0x19 -> {
                return ScrollState.b(parameter1 as SaverScope, parameter2 as ScrollState)
            }
            0x1A -> {
                return SelectionRegistrarImpl.a(parameter1 as SaverScope, parameter2 as SelectionRegistrarImpl)
            }
            // For 0x1B, parameter1 must be a KClass and parameter2 its list of type arguments. The
            // serializers for those arguments are resolved in SerializerModules.shared, and the !!
            // throws NullPointerException when resolveTypeSerializers returns null.
            // parametrizedSerializer then receives the class, the serializers and a
            // ConstructorArgsLambda built from the same types with 0.
            0x1B -> {
                val kClass = parameter1 as KClass<*>
                val types = parameter2 as List<*>

                val serializers = SerializerResolver.resolveTypeSerializers(SerializerModules.shared, types, true)!!

                return SerializerResolver.parametrizedSerializer(
                    kClass,
                    serializers,
                    ConstructorArgsLambda(types, 0)
                )
            }
            // 0x1C repeats 0x1B step for step but passes 1 to ConstructorArgsLambda; a null from
            // parametrizedSerializer is returned as null without wrapping.
            0x1C -> {
                val kClass = parameter1 as KClass<*>
                val types = parameter2 as List<*>

                val serializers = SerializerResolver.resolveTypeSerializers(SerializerModules.shared, types, true)!!

                val serializer = SerializerResolver.parametrizedSerializer(
                    kClass,
                    serializers,
                    ConstructorArgsLambda(types, 1)
                )

                // Same lookup as above, but the result is wrapped to accept null values
                return if (serializer != null) SerializerWrappers.toNullable(serializer) else null
            }
            else -> {
                // Reached for any type above 0x1C and for negative types. Example: type 0x1D casts
                // its arguments to SaverScope and TextFieldScrollerPosition.
                return TextFieldScrollerPosition.a(parameter1 as SaverScope, parameter2 as TextFieldScrollerPosition)
            }
        }
    }
}
