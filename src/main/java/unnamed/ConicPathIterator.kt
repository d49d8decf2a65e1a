/*
 * Reads an android.graphics.Path segment by segment and maps each platform PathIterator verb to a
 * PathVerb. When conicEvaluation is AsQuadratics, it passes conics to a ConicConverter and reports
 * them as Quadratic. The pathIterator field is created once, and only conicSegment advances it.
 * While converter.b stays below converter.a, conicSegment fills points from the converter instead
 * of reading the path, so calls on one instance must stay in sequence.
 */
package unnamed

import android.graphics.Path
import android.graphics.PathIterator
import androidx.graphics.path.ConicConverter

class ConicPathIterator(
    path: Path,
    conicEvaluation: ConicEvaluation,
    tolerance: Float
) : PathConicIterator(path, conicEvaluation, tolerance) {
    val pathIterator = path.pathIterator
    val converter = ConicConverter().also {
        it.c = FloatArray(130)
    }

    // Counts the segments of the whole path; when conics are converted, each conic
    // counts as the number of quadratics it turns into.
    override fun nextSegment(asQuadratics: Boolean): Int {
        // Conversion applies only when the caller asks for it and the mode is AsQuadratics;
        // otherwise every verb, conics included, adds exactly one.
        val asQuadratics = asQuadratics && conicEvaluation == ConicEvaluation.AsQuadratics
        var count = 0
        // A fresh iterator, so counting leaves the position of pathIterator untouched.
        val iter = path.pathIterator
        val points = FloatArray(8)
        while (iter.hasNext()) {
            if (iter.next(points, 0) == PathIterator.VERB_CONIC && asQuadratics) {
                converter.a(points[6], tolerance, points, 0)
                count += converter.a
            } else {
                count++
            }
        }
        return count
    }

    override fun hasMore(): Boolean {
        return pathIterator.hasNext()
    }

    /**
     * @return The verb that was consumed.
     */
    override fun conicSegment(points: FloatArray, offset: Int): PathVerb {
        if (converter.b < converter.a) {
            converter.b(points, offset)
            return PathVerb.Quadratic
        }
        val type = pathIterator.next(points, offset)
        val verb = when (type) {
            PathIterator.VERB_DONE -> PathVerb.Done
            PathIterator.VERB_CLOSE -> PathVerb.Close
            PathIterator.VERB_LINE -> PathVerb.Line
            PathIterator.VERB_QUAD -> PathVerb.Quadratic
            PathIterator.VERB_CONIC -> PathVerb.Conic
            PathIterator.VERB_CUBIC -> PathVerb.Cubic
            PathIterator.VERB_MOVE -> PathVerb.Move
            else -> throw IllegalArgumentException("Unknown path segment type $type")
        }
        if (verb == PathVerb.Conic && conicEvaluation == ConicEvaluation.AsQuadratics) {
            // The platform iterator stores the conic weight at points[offset + 6], after the three
            // control points.
            converter.a(points[offset + 6], tolerance, points, offset)
            if (converter.a > 0) {
                converter.b(points, offset)
            }
            return PathVerb.Quadratic
        } else {
            return verb
        }
    }
}
