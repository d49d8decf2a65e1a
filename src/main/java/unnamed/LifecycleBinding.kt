/*
 * Keeps one observer registered in owner.b while the lifecycle is at or above the target state.
 * After each change it runs owner.a, and on ON_DESTROY it passes the observer to owner.a(...).
 */
package unnamed

internal class LifecycleBinding(
    val owner: cp0,
    val state: oj0,
    val observer: hq0,
) : yj0 {
    override fun onStateChanged(source: ak0, event: nj0) {
        val left = owner.a
        val right = owner.b
        // event that brings the lifecycle up to the given state
        val starter =
            when (state.ordinal) {
                // Ordinals 2, 3 and 4 map to create, start and resume. Any other state has no
                // starting event, so this branch never matches.
                2 -> nj0.ON_CREATE
                3 -> nj0.ON_START
                4 -> nj0.ON_RESUME
                else -> null
            }
        if (event == starter) {
            right.add(observer)
            left.run()
            return
        }
        if (event == nj0.ON_DESTROY) {
            owner.a(observer)
            return
        }
        if (event == lj0.a(state)) {
            right.remove(observer)
            left.run()
        }
    }
}
