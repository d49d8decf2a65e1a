/*
 * Acts as one activity's Hilt component: it fills fields on the app's activities, reports which
 * view model classes are keyed, and hands out builders for view model, fragment and view
 * components. Its only state is the application component and the activity-retained component it
 * was built with. Each view model and fragment builder it creates is given both of them, and the
 * fragment builder also gets this component.
 */
package unnamed

import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import org.garlefen.antiradar.ui.activities.HudActivity
import org.garlefen.antiradar.ui.activities.MapActivity
import org.garlefen.antiradar.ui.activities.MessageActivity
import org.garlefen.antiradar.ui.activities.WheelActivity
import org.garlefen.antiradar.viewmodel.HudViewModel_HiltModules
import org.garlefen.antiradar.viewmodel.MainViewModel_HiltModules
import org.garlefen.antiradar.viewmodel.MapViewModel_HiltModules
import org.garlefen.antiradar.viewmodel.MessageViewModel_HiltModules

class ActivityComponentImpl(
    val singletonComponent: ApplicationComponent,
    val activityRetainedComponent: ActivityRetainedComponent,
) : HiltActivityComponent() {
    /**
     * Holds this instance so fragmentComponentBuilder can pass the activity component to its
     * builder.
     */
    val activityComponentSelf: ActivityComponentImpl = this

    /**
     * Pairs the keyed view model set from getViewModelKeys with a fresh
     * ViewModelComponentBuilderImpl, so every call makes a new builder.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            getViewModelKeys(),
            ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent)
        )
    }

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder {
        return ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent)
    }

    override fun fragmentComponentBuilder(): FragmentComponentBuilder {
        // A new holder is made on each call and is given the singleton, retained and this activity
        // component before it is returned.
        val builder = ComponentHolder()
        builder.singletonComponent = singletonComponent
        builder.activityRetainedComponent = activityRetainedComponent
        builder.activityComponent = activityComponentSelf
        return builder
    }

    override fun viewComponentBuilder(): ViewComponentBuilder {
        return ViewComponentBuilderImpl()
    }

    /**
     * Each view model class name is followed by the flag its KeyModule provides, giving four name
     * and flag pairs that a91.e and gh0 turn into the returned map.
     */
    override fun getViewModelKeys(): Map<Class<*>, Boolean> {
        // Alternating view model class names and their key flags
        val keysAndValues = arrayOf<Any?>(
            "org.garlefen.antiradar.viewmodel.HudViewModel",
            HudViewModel_HiltModules.KeyModule.provide(),
            "org.garlefen.antiradar.viewmodel.MainViewModel",
            MainViewModel_HiltModules.KeyModule.provide(),
            "org.garlefen.antiradar.viewmodel.MapViewModel",
            MapViewModel_HiltModules.KeyModule.provide(),
            "org.garlefen.antiradar.viewmodel.MessageViewModel",
            MessageViewModel_HiltModules.KeyModule.provide()
        )
        return gh0(a91.e(4, keysAndValues, null))
    }

    override fun injectHudActivity(activity: HudActivity) {
        // No-op
    }

    override fun injectMapActivity(activity: MapActivity) {
        // The cached value from cacheProvider is cast to MainStateHolder, and a value of any other
        // type throws ClassCastException here.
        activity.sharedRepo = singletonComponent.cacheProvider.get() as MainStateHolder
    }

    override fun injectMessageActivity(activity: MessageActivity) {
        ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule)
        HttpClient(CIO)
    }

    override fun injectWheelActivity(activity: WheelActivity) {
        // No-op
    }
}
