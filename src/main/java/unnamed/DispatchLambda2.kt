/*
 * Adapts a one-argument callback to one of three actions chosen by kind, with receiver, second and
 * third captured up front and cast back to their real types on every call. Kinds 0 and 1 pass the
 * same node, placeable, measure scope, index and incoming placement scope to
 * TextFieldCoreModifierNode.b and .a. Any other kind handles a camera option toggle. A kind that
 * does not match the captured objects fails with ClassCastException.
 */
package unnamed

import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import org.garlefen.antiradar.data.MyCamera
import org.garlefen.antiradar.viewmodel.MainViewModel

class DispatchLambda2(
    private val index: Int,
    private val kind: Int,
    private val receiver: Any,
    private val second: Any,
    private val third: Any,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val node = receiver as TextFieldCoreModifierNode
                val placeable = second as Placeable
                val scope = third as MeasureScope
                val placementScope = p1 as Placeable.PlacementScope
                return TextFieldCoreModifierNode.b(node, index, placeable, scope, placementScope)
            }
            1 -> {
                val node = receiver as TextFieldCoreModifierNode
                val placeable = second as Placeable
                val scope = third as MeasureScope
                val placementScope = p1 as Placeable.PlacementScope
                return TextFieldCoreModifierNode.a(node, index, placeable, scope, placementScope)
            }
            else -> {
                val list = receiver as List<*>
                val viewModel = second as MainViewModel
                val currentCamera = third as Ref.ObjectRef<*>
                val enabled = p1 as Boolean
                run {
                    val logger: AppLogger = AppLog.logger
                    // list[index] is read only for the log text, and an index outside the list
                    // throws here, before the selection is updated.
                    logger.log("Camera option '${list[index]}' changed to $enabled")
                }
                // The ref's element is read at call time, so the camera the ref holds now is
                // copied, with only enabled changed, and stored under the same index.
                val camera = currentCamera.element as MyCamera
                viewModel.updateCameraSelection(index, camera.copy(enabled = enabled))
                return Unit
            }
        }
    }
}
