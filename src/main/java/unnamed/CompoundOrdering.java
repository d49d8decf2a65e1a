/*
 * Combines comparators into a lexicographic ordering: the first comparator decides, and later ones
 * only break its ties. Equality, hashing and text all derive from the comparator array.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public final class CompoundOrdering extends OrderingBase implements Serializable {
    public final Comparator[] comparators;

    public CompoundOrdering(KeyComparator first, KeyComparator second) {
        super(0);
        Comparator[] comparators = new Comparator[]{first, second};
        this.comparators = comparators;
    }

    /**
     * Returns the first non-zero result in array order; for example, first 0 and second -3 gives
     * -3. When every comparator ties, or the array is empty, the result is 0.
     */
    @Override
    public final int compare(Object left, Object right) {
        int i = 0;
        int result;
        while (true) {
            Comparator[] comparators = this.comparators;
            if (i < comparators.length) {
                result = comparators[i].compare(left, right);
                if (result == 0) {
                    i++;
                    continue;
                }
                break;
            } else {
                result = 0;
                break;
            }
        }

        return result;
    }

    /**
     * Two orderings are equal when their arrays hold equal comparators in the same order, which
     * matches hashCode's use of Arrays.hashCode.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            boolean equals;
            if (object instanceof CompoundOrdering) {
                equals = Arrays.equals(this.comparators, ((CompoundOrdering) object).comparators);
            } else {
                equals = false;
            }

            return equals;
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    @Override
    public final String toString() {
        return ShapeBuildersKt.appendTwoStrings(new StringBuilder("Ordering.compound("), Arrays.toString(this.comparators), ")");
    }
}
