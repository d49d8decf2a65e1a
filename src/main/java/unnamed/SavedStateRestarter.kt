/*
 * Tracks the saved state of an rb1 owner. attach may run only once, while the owner's lifecycle is
 * still INITIALIZED.
 */
package unnamed

import android.os.Bundle

class SavedStateRestarter(
    val owner: rb1,
    val onAttach: l0,
) {
    var attached = false

    var restoredState: Bundle? = null

    var restored = false

    val components = uu0(15)

    val providers = LinkedHashMap<String, Any?>()

    var allowRestore = true

    fun attach() {
        if ((owner.lifecycle as ck0).c != oj0.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        }
        if (attached) {
            throw IllegalStateException("SavedStateRegistry was already attached.")
        }
        // The callback runs before pb1 is added, and attached is set only after both succeed.
        onAttach.invoke()
        owner.lifecycle.a(pb1(this, 0))
        attached = true
    }
}
