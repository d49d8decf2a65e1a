/*
 * Packs many small lambda bodies into one Function1 class. Each constructor records a kind number
 * and up to three captured values. invoke then switches on kind and casts those values, and its
 * single argument, to the types that body expects. Most kinds forward straight to a static helper
 * from Compose or Ktor. Kinds 8 to 12 hold inline bodies: adding form fields, passing an Intent to
 * a launcher, editing keypad text, returning a disposable result and building a camera view. A
 * mismatch between constructor, kind and argument type shows up only at invoke time, as a
 * ClassCastException.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.compose.foundation.BasicTooltipKt
import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldDelegate
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.LiveDataAdapterKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import io.ktor.client.plugins.cache.HttpCacheKt
import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.content.OutgoingContent
import io.ktor.network.tls.TLSClientHandshake
import io.ktor.network.tls.extensions.HashAndSign
import java.security.Signature
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.garlefen.antiradar.viewmodel.MainViewModel

/**
 * One function object for several lambda bodies: [kind] selects the body,
 * [first], [second] and [third] are the values it captured.
 */
@Suppress("UNCHECKED_CAST")
class SwitchLambda : Function1<Any?, Any?> {
    /**
     * Each branch casts first, second and third to its own types, so a given kind must be built
     * with the values in the slots its branch reads.
     */
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val third: Any?
    @JvmField val second: Any?

    constructor(liveData: gl0, owner: ak0, state: MutableState<*>) {
        kind = 7
        first = liveData
        third = owner
        second = state
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * flag is never read; without it this constructor would clash with the one above, which has
     * the same parameter types.
     */
    constructor(second: Any?, third: Any?, first: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.second = second
        this.third = third
        this.first = first
    }

    /**
     * Puts a function in first, as needed by kinds such as 0, 4, 9 and 14, whose branches cast
     * first to Function1.
     */
    constructor(second: Any?, function: Function1<*, *>, third: Any?, kind: Int) {
        this.kind = kind
        this.second = second
        this.first = function
        this.third = third
    }

    /**
     * Fields are copied to locals once and then dispatched; a negative kind, or any kind above 19,
     * falls through to the else branch.
     */
    override fun invoke(obj: Any?): Any? {
        val kind = this.kind
        val third = this.third
        val second = this.second
        val first = this.first
        return when (kind) {
            0 ->
                BasicTextFieldKt.b(
                    first as Function1<*, *>,
                    second as MutableState<*>,
                    third as MutableState<*>,
                    obj as TextFieldValue
                )
            1 ->
                BasicTooltipKt.c(
                    first as String,
                    second as CoroutineScope,
                    third as BasicTooltipState,
                    obj as SemanticsPropertyReceiver
                )
            2 ->
                CoreTextFieldKt.b(
                    first as LegacyTextFieldState,
                    second as TextFieldValue,
                    third as OffsetMapping,
                    obj as DrawScope
                )
            3 ->
                DefaultTextContextMenuDropdownProvider_androidKt.c(
                    first as TextContextMenuData,
                    second as Context,
                    third as TextContextMenuSession,
                    obj as ContextMenuScope
                )
            // Unlike most kinds, the helper receives second ahead of first.
            4 ->
                HttpCacheKt.a(
                    second as OutgoingContent,
                    first as Function1<*, *>,
                    third as Function1<*, *>,
                    obj as String
                )
            5 ->
                LazyStaggeredGridMeasureKt.c(
                    first as List<*>,
                    second as LazyStaggeredGridMeasureContext,
                    third as LazyLayoutMeasureScope,
                    obj as Placeable.PlacementScope
                )
            6 ->
                LazyStaggeredGridMeasureKt.a(
                    first as LazyStaggeredGridMeasureContext,
                    second as ArrayList<*>,
                    third as LazyLayoutMeasureScope,
                    obj as Placeable.PlacementScope
                )
            // Reads third before second, matching the dedicated constructor that stores owner in
            // third and the state in second.
            7 ->
                LiveDataAdapterKt.a(
                    first as gl0,
                    third as ak0,
                    second as MutableState<*>,
                    obj as DisposableEffectScope
                )
            // Adds three form fields in a fixed order under fixed names, with values from first,
            // second and third; e.g. first = "Hi" yields the pair subject=Hi.
            8 -> {
                val subject = first as String
                val message = second as String
                val from = third as String
                val builder = obj as FormBuilder
                builder.append("subject", subject)
                builder.append("message", message)
                builder.append("from", from)
                Unit
            }
            // first is the failure callback, second the view model and third the launcher. An
            // Exception from the launcher is caught, not rethrown: the view model's message is set
            // to "settings" and the callback receives true.
            9 -> {
                val viewModel = second as MainViewModel
                val launcher = third as wn0
                val onFailure = first as Function1<Any?, Any?>
                val intent = obj as Intent
                try {
                    launcher.a(intent, null)
                } catch (error: Exception) {
                    km1.a.c(StringOutlines.messageWithPrefix(error, "Could not open settings: "))
                    viewModel.setMessage("settings")
                    onFailure.invoke(true)
                }
                Unit
            }
            // Edits text held in a MutableState reached through an ObjectRef: a CharKey appends
            // its symbol, BackspaceKey drops the last character, and ConfirmKey passes number and
            // the current text to processNumber. For example, "12" with CharKey '3' becomes "123",
            // and a Backspace then gives "12" again.
            10 -> {
                val input = first as Ref.ObjectRef<MutableState<Any?>>
                val viewModel = second as MainViewModel
                val number = third as String
                val key = obj as RxKey
                if (key is CharKey) {
                    val state = input.element
                    val value = state.value
                    val symbol = key.symbol
                    state.value = "" + value + symbol
                } else if (key == BackspaceKey) {
                    // The length check leaves empty text unchanged on Backspace.
                    if ((input.element.value as CharSequence).length > 0) {
                        val state = input.element
                        state.value = (state.value as String).dropLast(1)
                    }
                } else {
                    // Any RxKey other than a CharKey, BackspaceKey or ConfirmKey throws
                    // NoWhenBranchMatchedException.
                    if (key != ConfirmKey) {
                        throw NoWhenBranchMatchedException()
                    }
                    viewModel.processNumber(number, input.element.value as String)
                }
                Unit
            }
            // The DisposableEffectScope argument is only type-checked; the result holds the three
            // states in the order second, third, first.
            11 -> {
                val firstState = second as MutableState<*>
                val secondState = third as MutableState<*>
                val thirdState = first as MutableState<*>
                obj as DisposableEffectScope
                StatesDisposableResult(firstState, secondState, thirdState)
            }
            // The new view is returned in every case. Setup runs only when both the provider state
            // and the analysis state hold non-null values. Any Exception during setup is caught
            // and passed to km1.a.b, so the view is still returned.
            12 -> {
                val providerState = second as State<*>
                val analysisState = third as State<*>
                val owner = first as ak0
                val context = obj as Context
                val previewView = g31(context)
                // The view is sized to match its parent in both width and height.
                previewView.setLayoutParams(
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                previewView.setScaleType(e31.FILL_CENTER)
                val provider = providerState.value as u31?
                if (provider != null) {
                    val analysis = analysisState.value as dq1?
                    if (analysis != null) {
                        try {
                            provider.a.e()
                            val options = uj(4).b
                            options.r(zd0.p, 0)
                            val config = x21(zy0.g(options))
                            zd0.w(config)
                            val preview = w21(config)
                            preview.q = w21.x
                            preview.E(previewView.getSurfaceProvider())
                            val selector = nm.c
                            provider.a(owner, selector, preview, analysis)
                            km1.a.a("Camera setup completed")
                        } catch (error: Exception) {
                            km1.a.b(error, "Camera setup failed")
                        }
                    }
                }
                previewView
            }
            13 ->
                TLSClientHandshake.a(
                    first as HashAndSign,
                    second as TLSClientHandshake,
                    third as Signature,
                    obj as fh1
                )
            14 ->
                TextFieldDelegate.Companion.a(
                    second as EditProcessor,
                    first as Function1<*, *>,
                    third as Ref.ObjectRef<*>,
                    obj as List<*>
                )
            15 ->
                TextFieldKeyInput.c(
                    first as KeyCommand,
                    second as TextFieldKeyInput,
                    third as Ref.BooleanRef,
                    obj as TextFieldPreparedSelection
                )
            16 ->
                TextFieldSelectionManager_androidKt.h(
                    first as TextFieldSelectionManager,
                    second as CoroutineScope,
                    third as Context,
                    obj as TextContextMenuBuilderScope
                )
            17 ->
                TextFieldSelectionManager_androidKt.l(
                    first as State<*>,
                    second as TextFieldSelectionManager,
                    third as ContextMenuState,
                    obj as ContextMenuScope
                )
            18 ->
                TextFieldSelectionState.k(
                    first as Function0<*>,
                    second as TextFieldSelectionState,
                    third as Function0<*>,
                    obj as Offset
                )
            // Kind 19 is the last numbered branch; every other value, e.g. 20, reaches else, which
            // expects a TextContextMenuBuilderScope argument.
            19 ->
                TextFieldSelectionState.a(
                    first as Ref.LongRef,
                    second as TextFieldSelectionState,
                    third as Ref.LongRef,
                    obj as Offset
                )
            else ->
                TextFieldSelectionState_androidKt.b(
                    first as TextFieldSelectionState,
                    second as CoroutineScope,
                    third as Context,
                    obj as TextContextMenuBuilderScope
                )
        }
    }
}
