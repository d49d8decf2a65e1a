/*
 * Abstract subclass of HolderBase that adds no members of its own.
 */
package unnamed;

public abstract class AbstractHolder extends HolderBase {
}
