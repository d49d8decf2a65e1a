/*
 * Looks up view models through delegate using a per-class default key, so repeated requests for
 * one class always use the same key string.
 */
package unnamed

import kotlin.reflect.KClass

class ViewModelProviderHelper(
    store: ds1,
    factory: as1,
    defaultCreationExtras: CreationExtras
) {

    companion object {
        val sharedPool: uu0 = uu0(28)
    }

    val delegate = fx0(store, factory, defaultCreationExtras)

    fun getViewModel(modelClass: KClass<*>): tr1 {
        // Classes for which lv1.C returns null are rejected with an exception.
        val canonicalName = lv1.C(modelClass)
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // For a class named a.b.Foo, the key is
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.Foo".
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        return delegate.n(key, modelClass)
    }
}
