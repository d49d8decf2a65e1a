/*
 * Pairs each constant with a fixed code string exposed through value.
 */
package org.garlefen.antiradar.types

enum class CamType(val value: String) {
    SPEED("192"),
    RED("193"),
    MIDDLE("209"),
    LINE("215"),
    STOP("227"),
    COMPLEX("68"),
    DUMMY("888"),
}
