package unnamed

// High bit of every control byte in a metadata word
private const val HIGH_BITS = -0x7f7f7f7f7f7f7f80L

/**
 * Calls [block] with the index of every full slot, reading the control bytes in [metadata]
 * eight at a time. The last word holds seven slots.
 */
private inline fun forEachFullSlot(metadata: LongArray, block: (Int) -> Unit) {
    // The final metadata word is never scanned. Fewer than two words means no slots.
    val lastIndex = metadata.size - 2
    if (lastIndex < 0) return
    var group = 0
    while (true) {
        var word = metadata[group]
        // Skip words whose slots are all empty
        if (((word.inv() shl 7) and word and HIGH_BITS) != HIGH_BITS) {
            // Evaluates to 7 only when group equals lastIndex and to 8 otherwise. For example,
            // with lastIndex 2, group 2 gives 1 from the shift, so 7 slots.
            val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
            for (slot in 0 until slotCount) {
                // A control byte below 0x80 marks a full slot
                if ((word and 0xffL) < 0x80L) {
                    // Slot index is group * 8 + slot, so group 2, slot 3 gives 19.
                    block((group shl 3) + slot)
                }
                word = word shr 8
            }
            if (slotCount != 8) break
        }
        if (group == lastIndex) break
        group++
    }
}

fun entrySequence(view: HashMapView): Sequence<KeyValueEntry> {
    return sequence {
        forEachFullSlot(view.map.metadata) { index ->
            val map = view.map
            yield(KeyValueEntry(map.keys[index], map.values[index]))
        }
    }
}

fun keySequence(view: HashMapView): Sequence<Any?> {
    return sequence {
        val map = view.map
        val keys = map.keys
        forEachFullSlot(map.metadata) { index ->
            yield(keys[index])
        }
    }
}

fun elementSequence(view: HashSetView): Sequence<Any?> {
    return sequence {
        val set = view.set
        val elements = set.elements
        forEachFullSlot(set.metadata) { index ->
            yield(elements[index])
        }
    }
}

fun valueSequence(view: HashMapValues): Sequence<Any?> {
    return sequence {
        val map = view.map
        val values = map.values
        forEachFullSlot(map.metadata) { index ->
            yield(values[index])
        }
    }
}
