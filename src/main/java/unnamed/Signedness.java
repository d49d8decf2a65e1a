/*
 * Three-constant enum: DEFAULT, SIGNED and FIXED, with ordinals 0 to 2.
 */
package unnamed;

public enum Signedness {
    DEFAULT,
    SIGNED,
    FIXED;
}
