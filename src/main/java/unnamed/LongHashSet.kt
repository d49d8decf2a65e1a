/*
 * Answers membership of longs in an open-addressed table whose control array packs eight one-byte
 * slot tags into each Long, tested a group at a time with bitwise tricks. contains hashes the
 * element and probes eight-slot groups, comparing values only where the tag matches. equals,
 * hashCode and toString walk the control words and visit full slots. control needs one word beyond
 * the groups walked, because contains also reads the word after a group's start.
 */
package unnamed

private const val LOW_BYTES = 0x0101010101010101L
private const val HIGH_BITS = -0x7f7f7f7f7f7f7f80L

/**
 * Open-addressing set of longs: one control byte per slot in [control], values in [slots].
 * A control byte below 0x80 marks a full slot.
 */
abstract class LongHashSet {
    lateinit var control: LongArray
    lateinit var slots: LongArray
    @JvmField var capacityMask: Int = 0
    @JvmField var size: Int = 0

    fun contains(element: Long): Boolean {
        // The low 7 bits of the mixed hash are the tag matched against control bytes. The bits
        // above them, masked, pick the first slot.
        val scrambled = element.hashCode() * -862048943
        val hash = scrambled xor (scrambled shl 16)
        val hashLow = hash and 0x7f
        val mask = capacityMask
        var index = (hash ushr 7) and mask

        var probeOffset = 0
        while (true) {
            val metadata = this.control
            val word = index shr 3
            val shift = (index and 7) shl 3
            // Gathers the eight control bytes starting at slot index, spanning two words. For
            // example, index 10 gives word 1 and shift 16, so the group is bytes 2–7 of control[1]
            // followed by bytes 0–1 of control[2]. When shift is 0, the JVM treats shl 64 as shl
            // 0, so the sign mask zeroes that term.
            val group = ((metadata[word + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                    (metadata[word] ushr shift)

            val matches = (hashLow.toLong() * LOW_BYTES) xor group
            // Bytes equal to the tag become zero after the xor, and this expression sets the high
            // bit of each zero byte. False hits are filtered out by the slot comparison below.
            var candidates = matches.inv() and (matches - LOW_BYTES) and HIGH_BITS

            while (candidates != 0L) {
                val slot = ((candidates.countTrailingZeroBits() shr 3) + index) and mask
                if (slots[slot] == element) {
                    return true
                }
                // Clears the lowest candidate bit to move on to the next matching byte.
                candidates = candidates and (candidates - 1L)
            }

            // An empty slot in this group ends the probe.
            if ((group and (group.inv() shl 6) and HIGH_BITS) != 0L) {
                return false
            }

            probeOffset += 8
            // The step grows by 8 each round, so groups start at index+8, +24 and +48 from the
            // first. The loop ends only on a match or an empty byte.
            index = (index + probeOffset) and mask
        }
    }

    final override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is LongHashSet) return false
        if (other.size != size) return false

        val elements = this.slots
        val metadata = this.control
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var group = metadata[i]
                // This equals HIGH_BITS only when every byte has bit 7 set and bit 0 clear. That
                // means no slot in this word is full, so the word is skipped.
                if (((group.inv() shl 7) and group and HIGH_BITS) != HIGH_BITS) {
                    // The subtracted term is 1 only when i equals lastIndex. The last word
                    // therefore contributes 7 bytes, and the walk ends after it.
                    val groupSize = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until groupSize) {
                        if ((group and 0xffL) < 128L && !other.contains(elements[(i shl 3) + j])) {
                            return false
                        }
                        group = group shr 8
                    }
                    if (groupSize != 8) {
                        return true
                    }
                }
                if (i == lastIndex) {
                    return true
                }
                i++
            }
        }
        return true
    }

    final override fun hashCode(): Int {
        val elements = this.slots
        val metadata = this.control
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            var hash = 0
            while (true) {
                var group = metadata[i]
                if (((group.inv() shl 7) and group and HIGH_BITS) != HIGH_BITS) {
                    val groupSize = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until groupSize) {
                        if ((group and 0xffL) < 128L) {
                            // Summing is order independent, so sets that are equal under equals
                            // get the same hash regardless of slot layout.
                            hash += elements[(i shl 3) + j].hashCode()
                        }
                        group = group shr 8
                    }
                    if (groupSize != 8) {
                        return hash
                    }
                }
                if (i == lastIndex) {
                    return hash
                }
                i++
            }
        }
        return 0
    }

    final override fun toString(): String {
        val builder = StringBuilder()
        builder.append("[")
        val elements = this.slots
        val metadata = this.control
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var i = 0
            var count = 0
            while (true) {
                var group = metadata[i]
                if (((group.inv() shl 7) and group and HIGH_BITS) != HIGH_BITS) {
                    val groupSize = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until groupSize) {
                        if ((group and 0xffL) < 128L) {
                            val element = elements[(i shl 3) + j]
                            if (count == -1) {
                                builder.append("...")
                                return builder.toString()
                            }
                            if (count != 0) {
                                builder.append(", ")
                            }
                            builder.append(element)
                            count++
                        }
                        group = group shr 8
                    }
                    if (groupSize != 8) {
                        break
                    }
                }
                if (i == lastIndex) {
                    break
                }
                i++
            }
        }
        builder.append("]")
        return builder.toString()
    }
}
