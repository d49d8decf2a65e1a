/*
 * Runnable that, for each index below count, sets views[i]'s name to names[i] and targetViews[i]'s
 * name to targetNames[i] through ViewNameHelper.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class SharedNameRestorer implements Runnable {

    public final int count;

    public final ArrayList views;

    public final ArrayList names;

    public final ArrayList targetViews;

    public final ArrayList targetNames;

    public SharedNameRestorer(int count, ArrayList views, ArrayList names, ArrayList targetViews, ArrayList targetNames) {
        this.count = count;
        this.views = views;
        this.names = names;
        this.targetViews = targetViews;
        this.targetNames = targetNames;
    }

    public final void run() {
        // All four lists need at least count elements, or get throws IndexOutOfBoundsException;
        // elements past count are ignored, and a count of zero does nothing.
        for (int i = 0; i < this.count; i++) {
            View view = (View) this.views.get(i);
            String name = (String) this.names.get(i);
            WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
            ViewNameHelper.setName(view, name);
            View view2 = (View) this.targetViews.get(i);
            String name2 = (String) this.targetNames.get(i);
            ViewNameHelper.setName(view2, name2);
        }
    }
}
