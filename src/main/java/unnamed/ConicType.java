/*
 * Two-constant enum: AsConic has ordinal 0 and AsQuadratics ordinal 1.
 */
package unnamed;

public enum ConicType {
    AsConic,
    AsQuadratics;
}
