/*
 * Rebuilds parcelled objects of one of thirteen types, chosen by the integer factoryName fixed at
 * construction. createFromParcel reads each type's fields in a fixed order, so the writer must
 * have written them in that same order; a mismatch shifts every later read. Some types read part
 * of their data in their own constructors before fields are set here. newArray returns a
 * null-filled array whose element type matches the same factoryName.
 */
package unnamed

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl

class ParcelCreator(
    @JvmField
    val factoryName: Int
) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any =
        when (factoryName) {
            11 -> {
                val pages = ParcelPages()
                pages.pageIndex = parcel.readInt()
                pages.pageSize = parcel.readInt()
                // Booleans are stored as ints: only 1 reads as true, so 0, 2 or -1 all give false.
                pages.isLocked = parcel.readInt() == 1

                // This is a length prefix: with 3, the next three ints fill pageIds; 0 or a
                // negative leaves pageIds untouched and reads nothing more.
                val pageIdsSize = parcel.readInt()
                if (pageIdsSize > 0) {
                    pages.pageIds = IntArray(pageIdsSize)
                    parcel.readIntArray(pages.pageIds)
                }
                pages

            }
            10 -> {
                ParcelImpl(parcel)
            }
            9 -> {
                // ParcelState's constructor consumes its own part of the parcel first, so state is
                // read from whatever follows.
                val state = ParcelState(parcel)
                state.state = parcel.readInt()
                state
            }
            5 -> {
                val record = ParcelRecord()
                record.names = parcel.createStringArrayList()
                record.aliases = parcel.createStringArrayList()

                // Nested items are built by ParcelItem.CREATOR at this position in the stream.
                record.items = parcel.createTypedArray(ParcelItem.CREATOR)
                record.count = parcel.readInt()

                record.title = parcel.readString()
                record.tags = parcel.createStringArrayList()
                record.groups = parcel.createTypedArrayList(ParcelGroup.CREATOR)
                record.entries = parcel.createTypedArrayList(ParcelEntry.CREATOR)
                record
            }
            4 -> {
                val entry = ParcelEntry()
                entry.name = parcel.readString()
                entry.value = parcel.readInt()
                entry
            }
            3 -> {
                ParcelGroup(parcel)
            }
            2 -> {
                ParcelItem(parcel)
            }
            1 -> {
                val flag = ParcelFlag(parcel)
                flag.enabled = parcel.readByte().toInt() != 0
                flag
            }
            0 -> {
                val resultCode = parcel.readInt()
                // This is a presence flag: 0 means no Intent was written, so nothing more is read;
                // any other value reads an Intent.
                val hasData = parcel.readInt()
                val intent = if (hasData == 0) null else Intent.CREATOR.createFromParcel(parcel)
                ActivityResultHolder(resultCode, intent)
            }
            6 -> {
                androidx.fragment.app.m(parcel)
            }
            7 -> {
                // The non-null assertion throws NullPointerException if the parcel holds null
                // here.
                val intentSender: IntentSender = parcel.readParcelable(IntentSender::class.java.classLoader)!!
                val intent: Intent? = parcel.readParcelable(Intent::class.java.classLoader)
                val flagsMask = parcel.readInt()
                val flagsValues = parcel.readInt()
                IntentSenderRequest(intentSender, intent, flagsMask, flagsValues)
            }
            8 -> {
                val counter = ParcelCounter()
                counter.count = parcel.readInt()
                counter.total = parcel.readInt()
                counter.isActive = parcel.readInt() == 1
                counter
            }
            else -> {
                val layout = ParcelLayout()
                layout.type = parcel.readInt()
                layout.mode = parcel.readInt()
                val idsSize = parcel.readInt()
                // idsSize is stored as read even when zero or negative, while ids is only
                // allocated for a positive size.
                layout.idsSize = idsSize
                if (idsSize > 0) {
                    layout.ids = IntArray(idsSize)
                    parcel.readIntArray(layout.ids)
                }
                val sizesSize = parcel.readInt()
                layout.sizesSize = sizesSize
                if (sizesSize > 0) {
                    layout.sizes = IntArray(sizesSize)
                    parcel.readIntArray(layout.sizes)
                }
                layout.isVisible = parcel.readInt() == 1
                layout.isFixed = parcel.readInt() == 1
                layout.isLockedLayout = parcel.readInt() == 1
                // The list cast is unchecked; elements are loaded with ParcelPages' class loader.
                layout.pages = parcel.readArrayList(ParcelPages::class.java.classLoader) as ArrayList<ParcelPages>?
                layout
            }
        }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (factoryName) {
        // Each typed array is cast to Array<Any?>; on the JVM an array of a reference type is an
        // Object array, so the cast succeeds.
        11 -> arrayOfNulls<ParcelPages>(size) as Array<Any?>
        10 -> arrayOfNulls<ParcelImpl>(size)
        9 -> arrayOfNulls<ParcelState>(size)
        8 -> arrayOfNulls<ParcelCounter>(size)
        7 -> arrayOfNulls<IntentSenderRequest>(size)
        6 -> arrayOfNulls<androidx.fragment.app.m>(size)
        5 -> arrayOfNulls<ParcelRecord>(size)
        4 -> arrayOfNulls<ParcelEntry>(size)
        3 -> arrayOfNulls<ParcelGroup>(size)
        2 -> arrayOfNulls<ParcelItem>(size)
        1 -> arrayOfNulls<ParcelFlag>(size)
        0 -> arrayOfNulls<ActivityResultHolder>(size)
        else -> arrayOfNulls<ParcelLayout>(size)
    } as Array<Any?>
}
