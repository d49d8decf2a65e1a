package org.garlefen.antiradar.mvi

/**
 * infoGps and infoCams have no defaults, so every construction must supply them.
 */
data class ServiceState(
    // --- Статусы ---
    val isGpsMode: Boolean = false,     // Мы на улице и слушаем GPS?
    val isTestMode: Boolean = false,    // Мы в режиме имитации?

    val infoGps: String,
    val infoCams: String,

    // Для отображения "Loading..."
    val progressMsg: String = "",

    var speed: String = ""
)
