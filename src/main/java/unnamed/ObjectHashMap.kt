/*
 * Implements lookup, equality, hashing and printing for an open-addressed map whose slots are each
 * described by one metadata byte, packed eight to a Long. Keys and values sit in parallel arrays
 * at the same slot index. A metadata byte below 128 marks an occupied slot and holds 7 bits of its
 * key's hash. Lookups hash the key, start at a slot picked by the upper hash bits and test eight
 * metadata bytes at once, moving to later groups until one shows the key is absent. The arrays,
 * mask and size are set outside this class.
 */
package unnamed

public abstract class ObjectHashMap constructor() {
  /**
   * Reading any of these lateinit arrays before it is assigned throws
   * UninitializedPropertyAccessException.
   */
  public lateinit var metadata: LongArray
  public lateinit var keys: Array<Any?>
  public lateinit var values: Array<Any?>
  /**
   * Slot indices are wrapped with (index and mask); size drives isEmpty, the size check in equals
   * and the separators in toString.
   */
  @JvmField public var mask: Int = 0
  @JvmField public var size: Int = 0

  public operator fun contains(key: Any?): Boolean {
    // Null keys hash as 0; the multiply and xor spread the bits before they are split.
    val hashValue = (key?.hashCode() ?: 0) * -862048943
    val hash = hashValue xor (hashValue shl 16)
    // These 7 low bits are what metadata bytes store, while the bits above them choose the first
    // slot.
    val hashLow = hash and 0x7f
    val mask = mask
    var nextIndex = (hash ushr 7) and mask
    var probeOffset = 0

    while (true) {
      val metadata = metadata
      val slot = nextIndex shr 3
      val shift = (nextIndex and 7) shl 3
      val value1 = metadata[slot] ushr shift
      // Loads the eight metadata bytes starting at nextIndex, which can span two Longs. For
      // example, nextIndex 11 gives slot 1 and shift 24, so five bytes come from metadata[1] and
      // three from metadata[2]. When shift is 0, a shift by 64 would act as a shift by 0, so the
      // sign mask zeroes the second word.
      val mbh = ((metadata[slot + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or value1
      val mbl = hashLow * 72340172838076673L xor mbh

      // Sets the high bit of each byte whose metadata equals hashLow; each candidate is confirmed
      // against keys before it counts.
      var matchBits = mbl.inv() and (mbl - 72340172838076673L) and -9187201950435737472L
      while (matchBits != 0L) {
        // Trailing zeros divided by 8 give the byte's position in the group. For example, 15
        // trailing zeros give offset 1, so matchIndex is nextIndex + 1 wrapped by mask.
        val matchIndex = ((matchBits.countTrailingZeroBits() shr 3) + nextIndex) and mask
        if (keys[matchIndex] == key) {
          return true
        }
        // Clears the lowest set bit to move to the next candidate.
        matchBits = matchBits and (matchBits - 1L)
      }

      // If any byte in the group passes this test, the probe chain ends and the key is absent;
      // otherwise the next group is examined.
      if ((mbh and (mbh.inv() shl 6) and -9187201950435737472L) != 0L) {
        return false
      }

      // The step grows by 8 each round, so groups start 8, 24, 48 slots past the first index,
      // wrapped by mask.
      probeOffset += 8
      nextIndex = (nextIndex + probeOffset) and mask
    }
  }

  /**
   * Runs the same probe as contains and answers the same for every key.
   */
  public fun containsKey(key: Any?): Boolean {
    val hashValue = (key?.hashCode() ?: 0) * -862048943
    val hash = hashValue xor (hashValue shl 16)
    val hashLow = hash and 0x7f
    val mask = mask
    var nextIndex = (hash ushr 7) and mask
    var probeOffset = 0

    while (true) {
      val metadata = metadata
      val slot = nextIndex shr 3
      val shift = (nextIndex and 7) shl 3
      val value1 = metadata[slot] ushr shift
      val mbh = ((metadata[slot + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or value1
      val mbl = hashLow * 72340172838076673L xor mbh

      var matchBits = mbl.inv() and (mbl - 72340172838076673L) and -9187201950435737472L
      while (matchBits != 0L) {
        val matchIndex = ((matchBits.countTrailingZeroBits() shr 3) + nextIndex) and mask
        if (keys[matchIndex] == key) {
          return true
        }
        matchBits = matchBits and (matchBits - 1L)
      }

      if ((mbh and (mbh.inv() shl 6) and -9187201950435737472L) != 0L) {
        return false
      }

      probeOffset += 8
      nextIndex = (nextIndex + probeOffset) and mask
    }
  }

  public fun containsValue(element: Any?): Boolean {
    val values = values
    val metadata = metadata
    // Words 0 through size - 2 are scanned; the final metadata word is never read here.
    val lastGroup = metadata.size - 2

    if (lastGroup >= 0) {
      var keyIndex = 0
      while (true) {
        var key = metadata[keyIndex]
        // Words whose eight bytes all pass this test hold no entries and are skipped.
        if (((key.inv() shl 7) and key and -9187201950435737472L) != -9187201950435737472L) {
          // Gives 8 for every word before lastGroup and 7 for lastGroup itself. When keyIndex
          // equals lastGroup, the inverted difference is -1, whose sign bit subtracts 1.
          val i = 8 - ((keyIndex - lastGroup).inv() ushr 31)

          for (j in 0 until i) {
            // The value for byte j of word keyIndex sits at keyIndex * 8 + j.
            if ((key and 255L) < 128L && element == values[(keyIndex shl 3) + j]) {
              return true
            }
            key = key shr 8
          }

          // Only the last word scans fewer than 8 bytes, so this ends the scan after it.
          if (i != 8) {
            return false
          }
        }

        if (keyIndex == lastGroup) {
          return false
        }

        keyIndex++
      }
    }

    return false
  }

  /**
   * Uses the same probe as contains but returns the stored value, so a null result cannot tell a
   * missing key from one mapped to null.
   */
  public operator fun get(key: Any?): Any? {
    var probeOffset = 0
    val hashValue = (key?.hashCode() ?: 0) * -862048943
    val hash = hashValue xor (hashValue shl 16)
    val hashLow = hash and 0x7f
    val mask = mask
    var probe = hash ushr 7

    while (true) {
      val nextIndex = probe and mask
      val metadata = metadata
      val slot = nextIndex shr 3
      val shift = (nextIndex and 7) shl 3
      val value1 = metadata[slot] ushr shift
      val mbh = ((metadata[slot + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or value1
      val mbl = hashLow * 72340172838076673L xor mbh

      var matchBits = mbl.inv() and (mbl - 72340172838076673L) and -9187201950435737472L
      while (matchBits != 0L) {
        val matchIndex = ((matchBits.countTrailingZeroBits() shr 3) + nextIndex) and mask
        if (keys[matchIndex] == key) {
          return values[matchIndex]
        }
        matchBits = matchBits and (matchBits - 1L)
      }

      if ((mbh and (mbh.inv() shl 6) and -9187201950435737472L) != 0L) {
        return null
      }

      probeOffset += 8
      probe = nextIndex + probeOffset
    }
  }

  public fun isEmpty(): Boolean = size == 0

  final override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    } else if (other !is ObjectHashMap) {
      return false
    } else if (other.size != this.size) {
      return false
    } else {
      val keys = keys
      val values = values
      val keyData = metadata
      val lastGroup = keyData.size - 2
      if (lastGroup >= 0) {
        var i = 0
        while (true) {
          var keyWord = keyData[i]
          val special = (keyWord.inv() shl 7) and keyWord and -9187201950435737472L
          if (special != -9187201950435737472L) {
            val count = 8 - ((i - lastGroup).inv() ushr 31)

            for (k in 0 until count) {
              if ((keyWord and 255L) < 128L) {
                val index = (i shl 3) + k
                val thisKey = keys[index]
                val thisValue = values[index]
                // other.get returns null both for a missing key and for a null value, so
                // containsKey separates the two.
                if (thisValue == null) {
                  if (other.get(thisKey) != null || !other.containsKey(thisKey)) {
                    return false
                  }
                } else if (thisValue != other.get(thisKey)) {
                  return false
                }
              }
              keyWord = keyWord shr 8
            }

            if (count != 8) {
              return true
            }
          }

          if (i == lastGroup) {
            return true
          }
          ++i
        }
      }
      return true
    }
  }

  /**
   * Sums keyHash xor valueHash over the entries, so slot order does not matter and maps with the
   * same entries give the same value.
   */
  final override fun hashCode(): Int {
    val keys = keys
    val values = values
    val keyData = metadata
    val lastGroup = keyData.size - 2
    if (lastGroup >= 0) {
      var index = 0
      var result = 0
      while (true) {
        var keyWord = keyData[index]
        val slot = (keyWord.inv() shl 7) and keyWord and -9187201950435737472L
        if (slot != -9187201950435737472L) {
          val i = 8 - ((index - lastGroup).inv() ushr 31)

          for (k in 0 until i) {
            if ((keyWord and 255L) < 128L) {
              val valueIndex = (index shl 3) + k
              val key = keys[valueIndex]
              val value = values[valueIndex]
              val keyHash = key?.hashCode() ?: 0
              result += (value?.hashCode() ?: 0) xor keyHash
            }
            keyWord = keyWord shr 8
          }

          if (i != 8) {
            return result
          }
        }

        if (index == lastGroup) {
          return result
        }

        ++index
      }
    } else {
      return 0
    }
  }

  final override fun toString(): String {
    if (this.isEmpty()) {
      return "{}"
    } else {
      val builder = StringBuilder("{")
      val keys = keys
      val values = values
      val keyData = metadata
      val i = keyData.size - 2
      if (i >= 0) {
        var it = 0
        var all = 0
        while (true) {
          var keyWord = keyData[it]
          val special = (keyWord.inv() shl 7) and keyWord and -9187201950435737472L
          if (special != -9187201950435737472L) {
            val lastIndex = 8 - ((it - i).inv() ushr 31)

            for (j in 0 until lastIndex) {
              if ((keyWord and 255L) < 128L) {
                val index = (it shl 3) + j
                val k: Any? = keys[index]
                val k1: Any? = values[index]
                // A key or value that is this map itself prints as (this), avoiding endless
                // recursion.
                val objS = if (k === this) "(this)" else k
                builder.append(objS)
                builder.append("=")
                val k2 = if (k1 === this) "(this)" else k1
                builder.append(k2)
                // all counts printed entries; no separator follows the size-th one.
                if (++all < size) {
                  builder.append(", ")
                }
              }

              keyWord = keyWord shr 8
            }

            if (lastIndex != 8) {
              break
            }
          }

          if (it == i) {
            break
          }

          ++it
        }
      }

      return builder.append('}').toString()
    }
  }
}
