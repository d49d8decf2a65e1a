/*
 * Mutable record of pointer flags, down time and position, last position, velocity, and four fixed
 * arrays of 20 entries each.
 */
package unnamed;

public final class PointerState {
    public boolean isDown;
    public boolean isMoved;
    public boolean isCanceled;
    public boolean isLocked;
    public long downTime;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public float velocityX;
    public float velocityY;
    public final float[] xs = new float[20];
    public final float[] ys = new float[20];
    public final float[] times = new float[20];
    public final int[] ids = new int[20];
}
