/*
 * Holds one speed camera's description and its relation to the car, with value-style equality over
 * all fourteen constructor fields. The var fields (id, type, direction, distance, dirToCar,
 * length, width) can be reassigned after creation. equals and hashCode cover the same fields with
 * matching rules, so two equal Cams always give the same hash.
 */
package unnamed

import org.garlefen.antiradar.data.DirToCar

class Cam (
    var camId: Int,
    val name: String,
    val latitude: Double,
    val longitude: Double,

    var camType: Int,
    val speedLimit: Int,
    var direction: Int,
    val azimuth: Int,

    val distanceDanger: Int,
    var distanceToCar: Double,
    val comment: String,

    var dirToCar: DirToCar,

    var length: Double,
    var width: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Cam) return false

        if (camId != other.camId) return false
        if (name != other.name) return false
        // Doubles are compared with compareTo rather than ==, so NaN equals NaN and 0.0 differs
        // from -0.0, which matches how Double.hashCode treats them.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (camType != other.camType) return false
        if (speedLimit != other.speedLimit) return false
        if (direction != other.direction) return false
        if (azimuth != other.azimuth) return false
        if (distanceDanger != other.distanceDanger) return false
        if (distanceToCar.compareTo(other.distanceToCar) != 0) return false
        if (comment != other.comment) return false
        if (dirToCar !== other.dirToCar) return false  // reference comparison
        if (length.compareTo(other.length) != 0) return false
        if (width.compareTo(other.width) != 0) return false

        return true
    }

    /**
     * The hash includes var fields such as distanceToCar and dirToCar, so reassigning any of them
     * changes it; a Cam must not be changed while it sits in a HashSet or serves as a HashMap key.
     */
    override fun hashCode(): Int {
        var result = camId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        // Int fields are added directly, since an Int is its own hash.
        result = 31 * result + camType
        result = 31 * result + speedLimit
        result = 31 * result + direction
        result = 31 * result + azimuth
        result = 31 * result + distanceDanger
        result = 31 * result + distanceToCar.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + dirToCar.hashCode()
        result = 31 * result + length.hashCode()
        result = 31 * result + width.hashCode()

        return result
    }

    /**
     * Uses short labels such as lat, lon and distDanger.
     */
    override fun toString(): String {
        return "Cam(id=$camId, name=$name, lat=$latitude, lon=$longitude, type=$camType, speed=$speedLimit," +
                " dir=$direction, azimuth=$azimuth, distDanger=$distanceDanger, distance=$distanceToCar," +
                " comment=$comment, dirToCar=$dirToCar, length=$length, width=$width)"
    }
}
