/*
 * Comparator with two modes: kind 0 orders PrefetchItem values, any other kind orders OrderedEntry
 * values by ascending order field.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                PrefetchItem first = (PrefetchItem) obj;
                PrefetchItem second = (PrefetchItem) obj2;
                RecyclerView view = first.view;
                int result = 0;
                // Items without a view sort after those with one
                if ((view == null ? 1 : 0) != (second.view == null ? 1 : 0)) {
                    // Nullness differs here: the item lacking a view is greater, otherwise the
                    // shared return -1 below puts the first item earlier.
                    if (view == null) {
                        return 1;
                    }
                } else {
                    boolean immediate = first.immediate;
                    // With matching view nullness, immediate items come first; equal immediacy
                    // falls to higher priority first, then smaller distance. Example: priorities 5
                    // and 3 give 3 - 5 = -2, so the priority-5 item sorts first.
                    if (immediate == second.immediate) {
                        int priorityDiff = second.priority - first.priority;
                        if (priorityDiff != 0) {
                            return priorityDiff;
                        }
                        int distanceDiff = first.distance - second.distance;
                        if (distanceDiff != 0) {
                            result = distanceDiff;
                        }
                        // Stays 0 when priority and distance are both equal, marking the items as
                        // tied.
                        return result;
                    }
                    if (!immediate) {
                        return 1;
                    }
                }
                return -1;
            }
                default: {
                    OrderedEntry first = (OrderedEntry) obj;
                    OrderedEntry second = (OrderedEntry) obj2;
                    // Example: orders 2 and 7 return -5, placing the first entry earlier.
                    return first.order - second.order;
                }
        }
    }
}
