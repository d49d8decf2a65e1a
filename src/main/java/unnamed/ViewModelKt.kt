/*
 * Composable viewModel overloads that forward to the yr1 or xr1 helpers, plus a plain function
 * that builds a provider for an owner and fetches a model from it. Overloads marked
 * DeprecationLevel.HIDDEN cannot be referenced from source but stay in compiled code, so among the
 * composables only the one taking a Java Class and extras can be called here.
 */
package unnamed

import androidx.compose.runtime.Composable
import kotlin.DeprecationLevel
import kotlin.reflect.KClass

@Deprecated(
    message = "Use the viewModel overload declared elsewhere in this package",
    level = DeprecationLevel.HIDDEN
)
@Composable
inline fun <reified VM : tr1> viewModel(owner: es1, key: String?, factory: as1?, extras: cx): VM = xr1.viewModel(owner, key, factory, extras)

@Deprecated(
    message = "Superseded by viewModel that takes CreationExtras",
    level = DeprecationLevel.HIDDEN
)
@Composable
inline fun <reified VM : tr1> viewModel(owner: es1, key: String?, factory: as1?): VM {
    return yr1.viewModel(owner, key, factory)
}

@Deprecated(
    message = "Use the viewModel overload declared elsewhere in this package",
    level = DeprecationLevel.HIDDEN
)
@Composable
inline fun <reified VM : tr1> viewModel(owner: es1, key: String?, noinline initializer: (cx) -> VM): VM = xr1.viewModel(owner, key, initializer)

@Composable
fun <VM : tr1> viewModel(clazz: Class<VM>, owner: es1, key: String?, factory: as1?, extras: cx): VM {
    return yr1.viewModel(clazz, owner, key, factory, extras)
}

@Deprecated(
    message = "Superseded by viewModel that takes CreationExtras",
    level = DeprecationLevel.HIDDEN
)
@Composable
fun <VM : tr1> viewModel(clazz: Class<VM>, owner: es1, key: String?, factory: as1?): VM {
    return yr1.viewModel(clazz, owner, key, factory)
}

@Deprecated(
    message = "Use the viewModel overload declared elsewhere in this package",
    level = DeprecationLevel.HIDDEN
)
@Composable
fun <VM : tr1> viewModel(modelClass: KClass<VM>, owner: es1, key: String?, factory: as1?, extras: cx): VM {
    return xr1.viewModel(modelClass, owner, key, factory, extras)
}

fun a(owner: es1, modelClass: KClass<tr1>, key: String?, factory: as1?, extras: cx): tr1 {
    // Provider choice: an explicit factory wins; otherwise an owner that is jc0 supplies its own
    // default factory; any other owner goes through uu0.a.
    val viewModelProviderHelper = if (factory != null) {
        cs1(owner.getViewModelStore(), factory, extras)
    } else {
        if (owner is jc0) {
            cs1(owner.getViewModelStore(), owner.getDefaultViewModelProviderFactory(), extras)
        } else {
            uu0.a(owner, null, 6)
        }
    }
    // A non-null key goes through the keyed lookup on the helper's a field; a null key uses the
    // helper's lookup by class alone.
    return if (key !== null) {
        viewModelProviderHelper.a.n(key, modelClass)
    } else {
        viewModelProviderHelper.a(modelClass)
    }
}
