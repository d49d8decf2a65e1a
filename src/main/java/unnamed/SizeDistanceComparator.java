/*
 * Orders Sizes by how far SizeUtils.getArea of each lies from target, nearest first; for example,
 * target 400 with values 300 and 500 gives distances of 100 and 100, so compare returns 0.
 */
package unnamed;

import android.util.Size;

import java.util.Comparator;

public final class SizeDistanceComparator implements Comparator {
    public final int target;

    public SizeDistanceComparator(int target) {
        this.target = target;
    }

    @Override
    public final int compare(Object o, Object o2) {
        Size size1 = (Size) o;
        Size size2 = (Size) o2;
        int area1 = SizeUtils.getArea(size1);
        int target = this.target;
        int dist1 = Math.abs(area1 - target);
        int dist2 = Math.abs(SizeUtils.getArea(size2) - target);
        return dist1 - dist2;
    }
}
