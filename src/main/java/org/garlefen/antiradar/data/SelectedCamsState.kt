/*
 * Holds the list of selected cameras, starting with four MyConst types, each built with true.
 */
package org.garlefen.antiradar.data

import org.garlefen.antiradar.MyConst

/**
 * The default list is built anew per instance, but copy() shares the same MutableList with the
 * original.
 */
data class SelectedCamsState(val selectedCameras: MutableList<MyCamera> = mutableListOf(
    MyCamera(MyConst.TYPE_SPEED, true),
    MyCamera(MyConst.TYPE_COMPLEX, true),
    MyCamera(MyConst.TYPE_DUMMY, true),
    MyCamera(MyConst.TYPE_VIDEO, true)
))
