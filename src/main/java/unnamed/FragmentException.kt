/*
 * Abstract unchecked exception that carries the Fragment it concerns.
 */
package unnamed

import androidx.fragment.app.Fragment

public abstract class FragmentException(
    @JvmField public val fragment: Fragment,
    message: String?
) : RuntimeException(message)
