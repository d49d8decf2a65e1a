package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Walks the view tree depth-first, returning each parent before its children.
 */
class ViewTreeIterator(
    root: ViewChildrenIterator,
) : Iterator<View> {
    /**
     * Stack of parent-level iterators still waiting to resume.
     */
    private val pending = ArrayList<Iterator<View>>()
    private var current: Iterator<View> = root

    /**
     * The climb in next leaves current exhausted only when the stack is empty, so checking current
     * alone suffices.
     */
    override fun hasNext(): Boolean = current.hasNext()

    override fun next(): View {
        val view = current.next()
        val viewGroup = view as? ViewGroup
        val child = viewGroup?.let { ViewChildrenIterator(it) }
        // Groups with no children are returned as leaves and not pushed.
        if (child != null && child.hasNext()) {
            // Has children: save current iterator to the stack and descend into the group.
            pending.add(current)
            current = child
            return view
        }
        // Climb back up past exhausted levels.
        while (!current.hasNext() && pending.isNotEmpty()) {
            current = pending.removeAt(pending.size - 1)
        }
        return view
    }
}
