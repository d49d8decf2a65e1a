/*
 * Abstract iterator over an Android Path's segments that keeps the conic handling choice and
 * tolerance; the companion's init loads the androidx.graphics.path native library when the class
 * is initialized.
 */
package unnamed

import android.graphics.Path

abstract class PathConicIterator(
    val path: Path,
    val conicEvaluation: ConicType,
    val tolerance: Float,
) {
    val points: FloatArray = FloatArray(8)

    companion object {
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }

    abstract fun nextSegment(lineApproximation: Boolean): Int

    abstract fun conicSegment(outPoints: FloatArray, offset: Int): PathVerb

    abstract fun hasNext(): Boolean
}
