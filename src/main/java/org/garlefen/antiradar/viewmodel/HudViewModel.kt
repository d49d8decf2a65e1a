/*
 * Exposes the shared holder's camera, service and mirror state to the HUD as read-only state
 * flows, passed through without being transformed. toggleHudMirror flips the holder's flag in
 * place, so every other reader of the same holder sees the change.
 */
package org.garlefen.antiradar.viewmodel

import android.content.Context

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

import unnamed.CamState
import androidx.lifecycle.ViewModel
import unnamed.MainStateHolder
import unnamed.ServiceState2

@HiltViewModel
class HudViewModel @Inject constructor(
    @param:ApplicationContext val context: Context,
    private val sharedRepo: MainStateHolder
) : ViewModel() {

    // HUD подписывается на данные
    val camState: StateFlow<CamState> = sharedRepo.distanceFlow

    // HUD подписывается на состояние сервиса
    val serviceState: StateFlow<ServiceState2> = sharedRepo.serviceStateFlow

    // HUD зеркалит UI
    val hudMirror: StateFlow<Boolean> = sharedRepo.flagRef

    fun toggleHudMirror() {
        val y = sharedRepo.flag
        y.value = !y.value
    }

}
