/*
 * Holds the ClassSerializer given at construction as its delegate.
 */
package unnamed;

public final class ValueHolder {
    public final ClassSerializer delegate;

    public ValueHolder(ClassSerializer classSerializer) {
        this.delegate = classSerializer;
    }
}
