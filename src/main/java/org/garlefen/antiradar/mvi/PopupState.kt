package org.garlefen.antiradar.mvi

// --- STATES: Куски состояния ---

data class PopupState(
    var type: String,
    val infoMirror: String,
    val message: String,
    val  colorId: Int
)
