/*
 * Looks views up through a delegate ViewContainer while it reports having a view, and otherwise
 * falls back to the fragment field's own lookup and view check.
 */
package unnamed;

import android.view.View;

public final class DelegatingViewFinder extends ViewContainer {
    public final androidx.fragment.app.f fragment;
    public final ViewContainer delegate;

    public DelegatingViewFinder(androidx.fragment.app.f fragment, ViewContainer delegate) {
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public final View findViewById(int i) {
        ViewContainer delegate = this.delegate;
        // The delegate is asked again on every call, so the choice can switch as it gains or loses
        // its view.
        if (delegate.hasView()) {
            return delegate.findViewById(i);
        }
        return fragment.onFindViewById(i);
    }

    @Override
    public final boolean hasView() {
        return delegate.hasView() || fragment.onHasView();
    }
}
