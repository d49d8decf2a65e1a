/*
 * Implements compare-and-set on FutureBase's listeners, value and waiters fields by synchronizing
 * on the owner, so each check and its assignment happen together for any code that locks the same
 * owner; setNext and setThread write plain fields with no lock.
 */
package unnamed;

public final class AtomicUpdater extends ConstantsHolder {
    @Override
    public final void setNext(Waiter node, Waiter next) {
        node.next = next;
    }

    @Override
    public final void setThread(Waiter node, Thread newValue) {
        node.thread = newValue;
    }

    @Override
    public final boolean casListeners(FutureBase owner, Listener expected, Listener newValue) {
        synchronized (owner) {
            // Comparison is by reference identity, not equals; on a mismatch nothing is written
            // and false is returned.
            if (owner.listeners != expected) {
                return false;
            }
            owner.listeners = newValue;
            return true;
        }
    }

    @Override
    public final boolean casValue(FutureBase owner, Object expected, Object newValue) {
        synchronized (owner) {
            if (owner.value != expected) {
                return false;
            }
            owner.value = newValue;
            return true;
        }
    }

    @Override
    public final boolean casWaiters(FutureBase owner, Waiter expected, Waiter newValue) {
        synchronized (owner) {
            if (owner.waiters != expected) {
                return false;
            }
            owner.waiters = newValue;
            return true;
        }
    }
}
