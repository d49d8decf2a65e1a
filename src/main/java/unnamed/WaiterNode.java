/*
 * Linked waiter node; the no-argument constructor records the current thread, while NONE uses the
 * constructor that records no thread.
 */
package unnamed;

public final class WaiterNode {
    public static final WaiterNode NONE = new WaiterNode(0);
    public volatile WaiterNode next;
    public volatile Thread thread;

    public WaiterNode() {
        AsyncFuture.ATOMIC_HELPER.putThread(this, Thread.currentThread());
    }

    public WaiterNode(int ignored) {
    }
}
