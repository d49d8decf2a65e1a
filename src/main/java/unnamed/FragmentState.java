/*
 * Mutable record holding an androidx.fragment.app.j reference plus enter, exit, pop-enter,
 * pop-exit and state integers. The two-argument constructor sets only the reference and the enter
 * value. The no-argument constructor leaves every field at its default.
 */
package unnamed;

public final class FragmentState {
    public int popEnterAnimation;
    public int popExitAnimation;
    public int activityState;
    public int enterAnimation;
    public int exitAnimation;
    public androidx.fragment.app.j fragment;

    public FragmentState(androidx.fragment.app.j fragment, int enterAnimation) {
        this.enterAnimation = enterAnimation;
        this.fragment = fragment;
        ItemAction maxState = ItemAction.RESUMED;
    }

    public FragmentState() {
    }
}
