/*
 * Builds one dependency per call to get(), choosing what to build by the providerId fixed at
 * construction, and caches nothing itself. Most branches take the application Context from the
 * component's context module. Branch 5 instead takes its Context from the component's
 * networkProvider. Branch 3 pulls a MainStateHolder from the component's cacheProvider, so those
 * providers must be usable before get() runs.
 */
package unnamed

import android.content.Context
import org.garlefen.antiradar.di.AppModule

/**
 * providerId is set once, so an instance always serves the same branch of get().
 */
class AppProvider(
    private val component: ApplicationComponent,
    private val providerId: Int,
) : LazyProvider {

    /**
     * The result is typed Any?, so callers must cast it; ids 0 to 6 are handled, and any other id
     * throws AssertionError carrying that id.
     */
    override fun get(): Any? {
        val contextModule = component.contextModule

        return when (providerId) {
            0 -> {
                val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(
                    contextModule
                )
                MainStateHolder(context)
            }

            1 -> {
                val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(
                    contextModule
                )
                // The value returned by provideBillingManager is not kept; this branch yields
                // null.
                AppModule.provideBillingManager(context)
                null
            }

            2 -> {
                val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(
                    contextModule
                )
                val context2 = AppModule.provideApplicationContext(context)
                Logger2.checkProvided(context2)
                context2
            }

            3 -> {
                val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(
                    contextModule
                )
                val soundPlayer = SoundPlayer(context)
                // The cast throws ClassCastException if cacheProvider returns anything other than
                // a MainStateHolder.
                soundPlayer.sharedRepo = component.cacheProvider.get() as MainStateHolder
                soundPlayer
            }

            4 -> {
                val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(
                    contextModule
                )
                val oz = OverlayView(context)
                val bg = component.cacheProvider.get() as MainStateHolder
                oz
            }

            5 -> {
                // This branch's Context comes from networkProvider and is cast, so it throws if
                // that provider returns something else.
                val context = component.networkProvider.get() as Context
                // The fields are filled inside apply, so the CameraSelector returned below already
                // holds them.
                val cameraSelector = CameraSelector().apply {
                    camerasArray = ArrayList()

                    centerLat = 60.0
                    centerLon = 50.0
                    defaultRadius = 50.0

                    defaultLatLen     = Double.MAX_VALUE
                    defaultLonLen   = Double.MAX_VALUE
                }
                ArrayList<Any>()
                ArrayList<Any>()
                java.util.LinkedHashMap<Any, Any>()
                cameraSelector
            }

            6 -> {
                val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(
                    contextModule
                )
                RadarNotifier(context)
            }

            else -> throw AssertionError(providerId)
        }
    }

}
