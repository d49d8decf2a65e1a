package unnamed

/**
 * An immutable set of ID strings identifying camera devices accessible by the camera2 API,
 * together with an optional compatibility identifier.
 *
 * Equality and hashing take both the IDs and the compatibility identifier into account.
 */
class CameraIdentifier(
    /** A set of camera IDs identifying existing camera devices accessible by the camera2 API.  */
    val cameraIds: List<String>, compatId: CameraCompatId?
) {
    /**
     * A compatibility identifier for other equivalent sets of camera IDs, or null if there is none.
     */
    val compatId: CameraCompatId?

    init {
        // An empty list is rejected here, so a built instance always holds at least one ID.
        require(!cameraIds.isEmpty()) { "Camera ID set cannot be empty." }
        this.compatId = compatId
    }

    /**
     * Returns the single camera ID string identifying a camera id or physical camera on the device.
     *
     * Only available when exactly one camera ID is held.
     */
    val internalId: String
        get() {
            // Identifiers with two or more IDs throw IllegalStateException here instead of
            // returning one of them.
            check(cameraIds.size == 1) { "getInternalId() is only available for single-camera identifiers." }

            return cameraIds.first()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CameraIdentifier) {
            return false
        }

        // The list comparison depends on order, so ["0","1"] and ["1","0"] are not equal.
        if (cameraIds != other.cameraIds) {
            return false
        }
        if (compatId != other.compatId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = cameraIds.hashCode()
        // A null compatId adds 0, matching equals, where two nulls count as equal.
        result = 31 * result + (compatId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val builder =
            StringBuilder("CameraIdentifier").append('{').append("cameraIds=")
                .append(cameraIds.joinToString(","))
        // With IDs ["0","1"] and no compatId, the result is "CameraIdentifier{cameraIds=0,1}".
        val optParamsStr =
            if ((compatId == null)) "" else ", compatId=$compatId"
        return builder.append(optParamsStr).append('}').toString()
    }
}
