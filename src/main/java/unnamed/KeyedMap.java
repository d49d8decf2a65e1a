/*
 * HashMap subclass adding no members; it behaves just like HashMap.
 */
package unnamed;

import java.util.HashMap;

public final class KeyedMap extends HashMap {
}
