/*
 * Pairs each enum constant with a fixed string code in value.
 */
package org.garlefen.antiradar

enum class Type(val value: String) {
    SPEED("192"),
    RED("193"),
    DPS("194"),
    UNKNOWN("198"),
    MIDDLE("209"),
    LINE("215"),
    STOP("227"),
    COMPLEX("68"),
    DUMMY("888")
}
