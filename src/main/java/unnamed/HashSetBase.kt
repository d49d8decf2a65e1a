/*
 * Holds the read-side logic of an open-addressing hash set that keeps one control byte per slot,
 * packed eight to a Long. contains searches groups of eight control bytes for a 7-bit tag taken
 * from the hash, then confirms each hit by comparing keys. equals and hashCode walk every control
 * word to visit occupied slots, while toString follows the links chain from first. The arrays and
 * counters must be filled before any method runs.
 */
package unnamed

abstract class HashSetBase {
    lateinit var control: LongArray
    lateinit var keys: Array<Any?>
    lateinit var links: LongArray
    var resizeThreshold = 0
    var first = 0
    var mask = 0
    var size = 0

    fun contains(element: Any?): Boolean {
        val keys = keys
        // The scrambled hash gives the tag in its low 7 bits, and the remaining bits, masked to
        // the table size, give the starting slot.
        val h = ((element?.hashCode() ?: 0) * -862048943).let { it xor (it shl 16) }
        val tag = h and 0x7f
        var index = (h ushr 7) and mask
        var distance = 0
        while (true) {
            val control = control
            // Read eight control bytes starting at an unaligned slot index
            val slot = index shr 3
            val shift = (index and 7) shl 3
            // When shift is 0 the upper-word term is masked off. A JVM Long shift by 64 acts as a
            // shift by 0 and would otherwise OR in the whole next word.
            val word = ((control[slot + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or (control[slot] ushr shift)
            // Copies the tag into all eight bytes, so one XOR turns every byte equal to the tag
            // into zero.
            val marker = tag * 0x0101010101010101L
            // Sets the high bit of each byte that became zero. A borrow can flag extra bytes, and
            // the key comparison below rejects those.
            var startPos = (word xor marker).let { (it - 0x0101010101010101L) and it.inv() and (-0x7f7f7f7f7f7f7f80L.toLong()) }
            while (startPos != 0L) {
                // Trailing zeros divided by 8 give the byte number of the lowest match. The apply
                // clears that bit so the next pass finds the next match.
                val position = index + (startPos.countTrailingZeroBits() shr 3)
                    .apply { startPos = startPos and (startPos - 1) }
                val pos = position and mask
                if (keys[pos] == element) return true
            }
            // A byte with its high bit set and bit 1 clear ends the search with false. Otherwise
            // the step grows by 8 each round, so the probe tries offsets 8, 24 and then 48 from
            // the start.
            if ((word and (word.inv() shl 6) and (-0x7f7f7f7f7f7f7f80L.toLong())) != 0L) return false
            distance += 8
            index = (index + distance) and mask
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else {
            if (other !is HashSetBase) return false
            if (other.size != this.size) return false

            var same = true

            val keys = keys
            val control = control

            val grdi = (control.size - 2)
            if (grdi >= 0) {
                var dg = 0
                iter@ do {
                    var word = control[dg]
                    // Skips a word when every byte has its high bit set and its low bit clear,
                    // because no slot in it holds a key.
                    if (((word.inv() shl 7) and word and (-0x7f7f7f7f7f7f7f80L.toLong())) != (-0x7f7f7f7f7f7f7f80L.toLong())) {
                        // Gives 8 for every word except the last (dg == grdi), which gives 7. With
                        // control.size 3, words 0 and 1 are read, covering 15 slots.
                        val i1 = 8 - ((dg - grdi).inv() ushr 31)
                        for (i in 0 until i1) {
                            // A byte below 128 marks an occupied slot. The sets count as equal
                            // only if every such key is found in other.
                            if ((word and 0xFFL) < 128L) {
                                if (!other.contains(keys[(dg shl 3) + i])) {
                                    same = false
                                    break@iter
                                }
                            }
                            word = word shr 8
                        }

                        // Only the last word yields fewer than 8 slots, so this ends the scan.
                        if (i1 != 8) break
                    }
                    if (dg == grdi)
                        break
                    dg++
                } while (true)
            }
            return same
        }
    }

    override fun hashCode(): Int {
        // Starts from mask and size, then adds each key's hashCode, so slot order does not change
        // the sum.
        var hashCode = this.mask * 31 + this.size
        val keys = this.keys
        val control = this.control
        val sourceIndex = control.size - 2
        if (sourceIndex >= 0) {
            var group = 0
            while (true) {
                var word = control[group]
                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val slotCount = 8 - (group - sourceIndex).inv().ushr(31)
                    var slot = 0
                    while (slot < slotCount) {
                        if ((word and 255L) < 128L) {
                            val key = keys[(group shl 3) + slot]
                            // Skips a key that is this set itself, which would otherwise call this
                            // method again without end.
                            if (key != this) {
                                hashCode += key?.hashCode() ?: 0
                            }
                        }
                        word = word shr 8
                        ++slot
                    }
                    if (slotCount != 8) {
                        break
                    }
                }
                if (group == sourceIndex) {
                    break
                }
                ++group
            }
        }
        return hashCode
    }

    override fun toString(): String {
        val self = this

        val transform = SelfReferenceToString(self, 1)

        val sb = StringBuilder()
        sb.append("[")
        val keys = self.keys
        val links = self.links
        // Prints keys in links-chain order from first, not slot order. Int.MAX_VALUE ends the
        // chain, so a first of that value prints "[]".
        var index = self.first
        var count = 0
        do {
            if (index == 2147483647) {
                sb.append("]")
                break
            } else {
                // The next index sits in bits 31 to 61 of the link word.
                val next = links[index].shr(31).and(Int.MAX_VALUE.toLong()).toInt()
                val key = keys[index]
                if (count == -1) {
                    sb.append("...")
                    break
                } else {
                    if (count != 0) sb.append(", ")
                    sb.append(transform(key))
                    ++count
                    index = next
                    continue
                }
            }
        } while (true)
        return sb.toString()
    }
}
