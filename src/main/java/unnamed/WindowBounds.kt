/*
 * Immutable holder for a rectangle's four edges, built from an android.graphics.Rect, with
 * equality and hashing by value and a readable text form.
 */
package unnamed

import android.graphics.Rect

class WindowBounds private constructor(
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
) {

    val left: Int = left
        get(): Int {
            return field
        }

    val top: Int = top
        get(): Int {
            return field
        }

    val right: Int = right
        get(): Int {
            return field
        }

    val bottom: Int = bottom
        get(): Int {
            return field
        }

    constructor(rect: Rect) : this(rect.left, rect.top, rect.right, rect.bottom)

    override fun equals(other: Any?): Boolean {
        val value: Boolean
        if (this === other) {
            value = true
        } else if (other?.javaClass != WindowBounds::class.java) {
            value = false
        } else {
            // Only reached when other is a WindowBounds, so this cast cannot fail; null and other
            // types were handled above.
            val that = other as WindowBounds
            value =
                (this.left == that.left && this.top == that.top && this.right == that.right && this.bottom == that.bottom)
        }
        return value
    }

    override fun hashCode(): Int {
        // Combines the edges in order with factor 31, so bounds 1,2,3,4 hash to
        // ((1*31+2)*31+3)*31+4 = 31810.
        return ((left.hashCode() * 31 + top.hashCode()) * 31 + right.hashCode()) * 31 + bottom.hashCode()
    }

    override fun toString(): String {
        // For example, edges 0,0,100,50 print as WindowBounds { [0,0,100,50] }.
        return WindowBounds::class.java.simpleName + " { [" + left + ',' + top + ',' + right + ',' + bottom + "] }"
    }
}
