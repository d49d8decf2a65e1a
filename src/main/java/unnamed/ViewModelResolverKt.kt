package unnamed

import androidx.compose.runtime.Composable
import kotlin.reflect.KClass

/**
 * Reified overload that passes VM's class on, so callers need not name it.
 */
@Composable
@Suppress("UNCHECKED_CAST")
public inline fun <reified VM : tr1> viewModel(
    viewModelStoreOwner: es1 =
        checkNotNull(rl0.a.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
    key: String? = null,
    factory: as1? = null,
    extras: cx =
        if (viewModelStoreOwner is jc0) {
            // Owners of type jc0 supply their own default creation extras; any other owner gets
            // ax.b.
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            ax.b
        }
): VM = viewModel(VM::class, viewModelStoreOwner, key, factory, extras)

@Composable
@Suppress("UNCHECKED_CAST")
public fun <VM : tr1> viewModel(
    modelClass: KClass<VM>,
    viewModelStoreOwner: es1 =
        checkNotNull(rl0.a.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
    key: String? = null,
    factory: as1? = null,
    extras: cx =
        if (viewModelStoreOwner is jc0) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            ax.b
        }
): VM {
    // The cast is unchecked, so a result of another type fails only where the caller uses it as
    // VM.
    val viewModel: VM = wr1.a(viewModelStoreOwner, modelClass, key, factory, extras) as VM
    return viewModel
}

/**
 * Returns a view model of type [VM] from [viewModelStoreOwner], using a factory built from
 * [initializer].
 *
 * @param viewModelStoreOwner The owner of the view model.
 * @param key The key to use to identify the view model.
 * @param initializer The lambda that creates the view model from its creation extras.
 */
@Composable
@Suppress("UNCHECKED_CAST")
public inline fun <reified VM : tr1> viewModel(
    viewModelStoreOwner: es1 =
        checkNotNull(rl0.a.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
    key: String? = null,
    noinline initializer: (cx) -> VM,
): VM {
    // A fresh map on each call, holding only the initializer for VM keyed by its class.
    val initializers = LinkedHashMap<KClass<*>, vr1<*>>()
    val clazz = VM::class
    require(!initializers.containsKey(clazz)) {
        "A `initializer` with the same `clazz` has already been added: ${lv1.C(clazz)}."
    }
    initializers[clazz] = vr1(clazz, initializer)
    // The factory is built from that single initializer, and extras follow the same owner-based
    // fallback as above.
    val factory = if0(*initializers.values.toTypedArray())
    return viewModel(
        VM::class,
        viewModelStoreOwner,
        key,
        factory,
        extras =
            if (viewModelStoreOwner is jc0) {
                viewModelStoreOwner.defaultViewModelCreationExtras
            } else {
                ax.b
            }
    )
}
