/*
 * Converts a value to a string, printing "(this)" when it is the captured self object; both kind
 * branches format the same way.
 */
package unnamed

internal class SelfReferenceToString(
    private val self: Any,
    private val kind: Int
) : (Any?) -> String {
    override fun invoke(value: Any?): String =
        when (kind) {
            0 -> if (value === self) "(this)" else value.toString()
            else -> if (value === self) "(this)" else value.toString()
        }
}
