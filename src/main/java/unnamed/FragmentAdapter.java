/*
 * Passes an owner and a text straight to the superclass constructor.
 */
package unnamed;

public final class FragmentAdapter extends ba1 {
    public FragmentAdapter(androidx.fragment.app.j owner, String text) {
        super(owner, text);
    }
}
