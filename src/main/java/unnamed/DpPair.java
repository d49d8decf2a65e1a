/*
 * Mutable holder for two Endpoint2 references, first and second, both initially null.
 */
package unnamed;

public final class DpPair {
    public Endpoint2 first;
    public Endpoint2 second;
}
