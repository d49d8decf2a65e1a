/*
 * Wraps an accessibility CollectionInfo and stores it in a field typed as a plain Object.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionInfoHolder {
    public final Object info;

    public CollectionInfoHolder(AccessibilityNodeInfo.CollectionInfo collectionInfo) {
        this.info = collectionInfo;
    }
}
