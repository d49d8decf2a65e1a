/*
 * Carries an ap1 value as a UseCaseResult, with data-class equality and copy.
 */
package unnamed

data class UnsupportedUseCase(val unsupportedUseCase: ap1) : UseCaseResult
