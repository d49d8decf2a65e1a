package unnamed

import kotlin.sequences.SequenceScope

internal suspend inline fun SequenceScope<Any?>.trieSequenceBlock(root: bt0, currentIndex: ws0) {
    val segments = root.e.a
    // The final entry of segments is never scanned.
    val lastIndex = segments.size - 2
    // Fewer than two segments means there are no groups to visit.
    if (lastIndex < 0) {
        return
    }
    for (i in 0..lastIndex) {
        val value = segments[i]
        // -0x7f7f7f7f7f7f7f80L is 0x8080808080808080: skip groups with no occupied slot
        val stateMask = -0x7f7f7f7f7f7f7f80L and value and (value.inv() shl 7)
        if (stateMask != -0x7f7f7f7f7f7f7f80L) {
            val steps = if (i == lastIndex) {
                // the last group is scanned for 7 slots only
                8 - ((i - lastIndex).inv() ushr 31)
            } else {
                // a full group of 8 slots
                8
            }
            for (j in 0..<steps) {
                // Slot j occupies byte j, counted from the low byte.
                val maskedState = (value shr (j * 8)) and 0xFFL
                // slot holds an entry
                if(maskedState < 0x0080L){
                    // Slot index is group * 8 + slot, e.g. group 2, slot 5 gives 21; it also
                    // indexes root.e.b.
                    currentIndex.e = (i shl 3) + j
                    yield(root.e.b[currentIndex.e])
                }
            }
            // a partial group ends the scan
            if(steps != 8) {
                break
            }
        }
    }
}
