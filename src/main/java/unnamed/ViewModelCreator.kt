/*
 * A factory that picks its product by kind. Kind 0 delegates to CompleterFuture.createViewModel
 * with the requested class, and any other kind returns a new SavedStateHandlesVM. INSTANCE uses
 * kind 0.
 */
package unnamed

import androidx.lifecycle.SavedStateHandlesVM
import kotlin.reflect.KClass

internal class ViewModelCreator(
    private val kind: Int
) : ViewModelFactory {
    override fun <T : CloseableViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras
    ): T =
        when (kind) {
            0 -> CompleterFuture.createViewModel(modelClass.java)
            else -> SavedStateHandlesVM()
        } as T

    companion object {
        val INSTANCE = ViewModelCreator(0)
    }
}
