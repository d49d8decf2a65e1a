/*
 * Tests a SessionConfig; CACHE is one shared CamcorderProvider built with 16.
 */
package unnamed;

public interface RequestMatcher {
    public static final CamcorderProvider CACHE = new CamcorderProvider(16);

    boolean matches(SessionConfig sessionConfig);
}
