/*
 * Holds a volatile Environment reference and, when the class loads, registers an action wrapper
 * under the default service key.
 */
package unnamed;

public abstract class Bootstrap {
    public static volatile Environment instance;

    static {
        ServiceRegistry registry = ServiceRegistry.INSTANCE;
        ServiceKey key = DpConverter.defaultKey();
        IndexedAction action = new IndexedAction(2);
        registry.store.register(key, new ActionWrapper(action, 1));
    }
}
