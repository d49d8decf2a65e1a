/*
 * Marker interface extending javax.inject.Provider without adding any methods.
 */
package unnamed;

import javax.inject.Provider;

public interface DependencyProvider extends Provider {
}
