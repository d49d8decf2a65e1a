/*
 * Collapses a toolbar's expanded action view on click. It reads the toolbar's C0 field and calls
 * collapseActionView only when that field and its actionView are both non-null; otherwise the
 * click does nothing.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarCollapseListener implements View.OnClickListener {
    public final Toolbar toolbar;

    public ToolbarCollapseListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ToolbarMenuState toolbarMenuState = this.toolbar.C0;
        ActionViewProvider actionViewProvider = toolbarMenuState == null ? null : toolbarMenuState.actionView;
        if (actionViewProvider != null) {
            actionViewProvider.collapseActionView();
        }
    }
}
