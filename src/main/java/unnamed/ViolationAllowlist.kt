/*
 * Keeps flags and a mutable, insertion-ordered copy of the allowed-violations map; EMPTY has no
 * flags and no entries.
 */
package unnamed

class ViolationAllowlist(
  val flags: Set<*>,
  allowedViolations: Map<String, Set<*>>,
) {
  val allowedViolations: LinkedHashMap<String, Set<*>> = LinkedHashMap()

  init {
    for ((key, value) in allowedViolations) {
      this.allowedViolations[key] = value
    }
  }

  companion object {
    public val EMPTY: ViolationAllowlist = ViolationAllowlist(setOf<Any?>(), mapOf())
  }
}
