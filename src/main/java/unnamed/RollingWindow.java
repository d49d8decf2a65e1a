/*
 * Mutable holder with a sample list, start and end longs both set to 0, and a capacity fixed at 5.
 */
package unnamed;

import java.util.ArrayList;

public final class RollingWindow {
    public final int capacity;
    public long end;
    public final ArrayList samples = new ArrayList();
    public long start;

    public RollingWindow() {
        this.capacity = 5;
        this.start = 0L;
        this.end = 0L;
    }
}
