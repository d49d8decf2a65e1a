/*
 * Holds a constant table of thirteen int values in a fixed order.
 */
package unnamed;

public abstract class ThemeAttributes {
   public static final int[] ATTRIBUTE_IDS = new int[]{16843071, 16843072, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747};
}
