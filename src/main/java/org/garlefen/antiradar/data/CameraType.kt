package org.garlefen.antiradar.data

/**
 * Values are not unique: LINE and DPS2 share 215, BEGIN and END share 227.
 */
enum class CameraType(val value: Int) {
    SPEED(192),      // Speed camera
    COMPLEX(68),
    DUMMY(888),      // Dummy camera
    VIDEO(199),      // Video camera
    LINE(215),      // Line camera
    DPS(194),
    DPS2(215),
    BEGIN(227),
    END(227),
    UNKNOWN(999)
}
