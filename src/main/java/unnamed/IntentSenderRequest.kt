/*
 * Carries an IntentSender launch request across a Parcel. writeToParcel writes the constructor
 * fields in a fixed order, and the static CREATOR rebuilds the request.
 */
package unnamed

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

public class IntentSenderRequest(
    public val intentSender: IntentSender,
    public val fillInIntent: Intent?,
    public val flagsMask: Int,
    public val flagsValues: Int
) : Parcelable {

    override fun describeContents(): Int {
        // Zero declares no special contents such as file descriptors.
        return 0
    }

    /**
     * Writes values for the [IntentSender] [intentSender], [Intent] [fillInIntent],
     * and flags [flagsMask] and [flagsValues]
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order is the parcel layout, so reading must consume intentSender, fillInIntent,
        // flagsMask, then flagsValues.
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> = IndexedParcelCreator(7)
    }
}
