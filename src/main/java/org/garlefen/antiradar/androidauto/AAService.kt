/*
 * Hands each Android Auto connection a session built on the app's shared state holder, and decides
 * which car hosts may bind. Debuggable builds accept any host; other builds check the host against
 * an allowlist array.
 */
package org.garlefen.antiradar.androidauto

import timber.log.Timber
import android.content.pm.ApplicationInfo
import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AaSession
import unnamed.MainStateHolder

/**
 * The Android Auto entry: one [AaSession] per car connection, showing the radar state of the
 * shared [MainStateHolder].
 */
@AndroidEntryPoint(CarAppService::class)
class AAService : Hilt_AAService()
{
    /**
     * Hilt injects this in the service's onCreate, before any session is requested.
     */
    @Inject lateinit var sharedRepo: MainStateHolder

    override fun createHostValidator(): HostValidator
    {
        // Tests the debuggable bit at run time: a debug build has it set, so the masked value is
        // nonzero.
        return if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        else
            HostValidator.Builder(applicationContext)
                .addAllowedHosts(androidx.car.app.R.array.hosts_allowlist_sample)
                .build()
    }

    override fun onCreateSession(): Session
    {
        Timber.i("AAService.onCreateSession()")
        // Every session gets the same holder, so all connections share one state.
        return AaSession(sharedRepo)
    }
}
