/*
 * Returns a fresh random UUID string on each call for kind 0, and null for any other kind.
 */
package unnamed

import java.util.UUID

class UuidSupplier(
	private val kind: Int,
) : Function0<Any?> {
	override fun invoke(): Any? =
		when (kind) {
			0 -> UUID.randomUUID().toString()
			1 -> null
			2 -> null
			else -> null
		}
	companion object {

		val RANDOM_UUID = UuidSupplier(0)
		val NULL_SUPPLIER_ONE = UuidSupplier(1)
		val NULL_SUPPLIER_TWO = UuidSupplier(2)
	}
}
