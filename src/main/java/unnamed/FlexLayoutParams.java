/*
 * Layout parameters that add gravity, maxLines and four boolean flags to the base class. The three
 * constructors only forward to the matching base constructors, so the added fields start at 0 or
 * false.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FlexLayoutParams extends BaseLayoutParams {
   public int gravity;
   public boolean isEnabled;
   public boolean isExpanded;
   public boolean hasCustomSize;
   public int maxLines;
   public boolean isSelected;

   public FlexLayoutParams(int size) {
      super(size);
   }

   public FlexLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public FlexLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }
}
