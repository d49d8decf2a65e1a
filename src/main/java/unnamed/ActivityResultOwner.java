package unnamed;

/**
 * Implemented by anything that can supply a ResultRegistry for activity results.
 */
public interface ActivityResultOwner {
    ResultRegistry getActivityResultRegistry();
}
