/*
 * Parcelable pair of an activity result code and an optional Intent. It writes the code, then a
 * presence flag, then the Intent, and CREATOR rebuilds it.
 */
package unnamed

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResultHolder(@JvmField val resultCode: Int, @JvmField val data: Intent?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("ActivityResult{resultCode=")
        val code = resultCode
        // Example: -1 prints RESULT_OK, 0 prints RESULT_CANCELED, 5 prints 5.
        val msg = when {
            code == -1 -> "RESULT_OK"
            code != 0 -> code.toString()
            else -> "RESULT_CANCELED"
        }
        builder.append(msg)
        builder.append(", data=")
        builder.append(data)
        builder.append('}')
        return builder.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        val d = data
        // The 0/1 flag comes before the Intent, so a null Intent writes nothing more.
        dest.writeInt(if (d == null) 0 else 1)
        d?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResultHolder> = ParcelCreator(0)
    }
}
