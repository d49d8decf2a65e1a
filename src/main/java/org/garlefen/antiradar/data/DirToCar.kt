package org.garlefen.antiradar.data

/**
 * Which way a camera faces the car: M (both ways), T (towards the car), F (away from it),
 * R (not on the car's way).
 */
enum class DirToCar { M, T, F, R }
