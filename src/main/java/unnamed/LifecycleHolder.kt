/*
 * Pairs a pj0 lifecycle with an observer list that starts empty.
 */
package unnamed

import java.util.ArrayList

class LifecycleHolder(val lifecycle: pj0) {
    val observers = ArrayList<Any?>()
}
