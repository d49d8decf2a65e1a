/*
 * Zero-argument function that holds a toolbar provider and a data provider and, when invoked,
 * calls one of three static helpers on AndroidTextContextMenuToolbarProvider chosen by kind,
 * passing both providers and returning that helper's result. Kinds 0 and 1 each pick their own
 * helper; any other value, negative ones included, goes to the default helper.
 */
package unnamed;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;

import kotlin.jvm.functions.Function0;

public final class ContextMenuSupplier implements Function0 {
    /**
     * Fixed at construction, so a given instance calls the same helper on every invoke.
     */
    public final int kind;

    public final AndroidTextContextMenuToolbarProvider toolbarProvider;

    public final TextContextMenuDataProvider dataProvider;

    /**
     * The kind is the last constructor argument, after both providers.
     */
    public ContextMenuSupplier(AndroidTextContextMenuToolbarProvider toolbarProvider, TextContextMenuDataProvider dataProvider, int kind) {
        this.kind = kind;
        this.toolbarProvider = toolbarProvider;
        this.dataProvider = dataProvider;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AndroidTextContextMenuToolbarProvider content = this.toolbarProvider;
                TextContextMenuDataProvider provider = this.dataProvider;
                return AndroidTextContextMenuToolbarProvider.b(content, provider);
            case 1:
                AndroidTextContextMenuToolbarProvider toolbarProvider = this.toolbarProvider;
                TextContextMenuDataProvider dataProvider = this.dataProvider;
                return AndroidTextContextMenuToolbarProvider.c(toolbarProvider, dataProvider);
                default:
                    AndroidTextContextMenuToolbarProvider content2 = this.toolbarProvider;
                    TextContextMenuDataProvider provider2 = this.dataProvider;
                    return AndroidTextContextMenuToolbarProvider.e(content2, provider2);
        }
    }
}
