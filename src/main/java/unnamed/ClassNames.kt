package unnamed

/**
 * UI scale of the main screen: the shorter side of the wheel layout in dp over 360. The wheel
 * layout sets it and MyText multiplies its sizes by it.
 */
object ClassNames {
    var scale = 1f
}
