/*
 * Adapts a KeyEventHandler to SuperKeyDispatcher, returning whatever handleKeyEvent reports for
 * each key event.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventForwarder implements SuperKeyDispatcher {
    public final KeyEventHandler delegate;

    public KeyEventForwarder(KeyEventHandler handler) {
        this.delegate = handler;
    }

    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.handleKeyEvent(keyEvent);
    }
}
