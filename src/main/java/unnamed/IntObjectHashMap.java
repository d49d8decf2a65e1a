/*
 * Maps int keys to objects with open addressing. A metadata array packs one control byte per slot,
 * eight per long: 128 for empty, 254 for deleted, or the key's low 7 hash bits for full. A 255
 * sentinel sits at index capacity, followed by a copy of the leading bytes, so group reads can run
 * past the end. findSlot and lookup hash the key, scan eight control bytes at a time with
 * word-wide byte matching, and compare keys only on tag hits. findSlot rehashes or grows through
 * allocateSlots once growthLeft is spent.
 */
package unnamed;

import kotlin.collections.ArraysKt;

public final class IntObjectHashMap extends IntObjectMapBase {
    /**
     * Counts the empty slots new keys may still take before findSlot must rehash or grow. Reusing
     * a deleted slot does not lower it, and removeAt does not raise it.
     */
    public int growthLeft;

    public IntObjectHashMap(int capacity) {
        this.metadata = ScatterMapHelper.EMPTY_GROUP;
        this.keys = EmptyArrays.EMPTY_INTS;
        this.values = CompleterFuture.EMPTY_OBJECTS;
        boolean lastIndex = capacity >= 0;
        if (!lastIndex) {
            ByteChecks.fail("Capacity must be a positive value.");
            throw null;
        } else {
            allocateSlots(ScatterMapHelper.capacityForSize(capacity));
        }
    }

    public IntObjectHashMap() {
        this(6);
    }

    /**
     * Empties the map without shrinking it. Control bytes go back to empty, the sentinel at index
     * capacity is restored, values are nulled and growthLeft returns to the full budget. Keys
     * stay, hidden by their empty control bytes.
     */
    public final void clear() {
        this.size = 0;
        long[] ctrl = this.metadata;
        if (ctrl != ScatterMapHelper.EMPTY_GROUP) {
            ArraysKt.y(ctrl, -9187201950435737472L);
            long[] groups = this.metadata;
            int capacity = this.capacity;
            int i = capacity >> 3;
            // Selects the byte at position capacity within its long; for example, capacity 15
            // gives word 1 and 255 shifted by 56, which is the top byte.
            long lastMask = 255L << ((capacity & 7) << 3);
            groups[i] = (groups[i] & (~lastMask)) | lastMask;
        }
        ArraysKt.v(this.values, 0, this.capacity);
        this.growthLeft = ScatterMapHelper.maxSizeForCapacity(this.capacity) - this.size;
    }

    /**
     * For a key already present, returns its existing slot. Otherwise it returns a newly claimed
     * slot whose control byte is set and whose entry is counted in size, but whose key and value
     * the caller must still write, as insert does.
     */
    public final int findSlot(int key) {
        // Scrambles the key: h1, the high 25 bits, picks the start slot, and h2, the low 7 bits,
        // is the stored tag. For key 1 the mixed hash is 0xE1CF2D51, giving tag 81 and start slot
        // 10 at capacity 15.
        int hash2code = Integer.hashCode(key) * -862048943;
        int dipMixed = hash2code ^ (hash2code << 16);
        int h1 = dipMixed >>> 7;
        int h2 = dipMixed & 127;
        int mask = this.capacity;
        int index = h1 & mask;
        int step = 0;
        while (true) {
            long[] ctrl = this.metadata;
            int groupIdx = index >> 3;
            int shift = (index & 7) << 3;
            long group0 = ctrl[groupIdx] >>> shift;
            // Reads the eight control bytes starting at index, borrowing from the next long. A
            // shift of 0 would make the 64-bit left shift a no-op in Java, so the sign-derived
            // mask clears that part. For example, index 10 joins word 1 shifted right by 16 with
            // word 2 shifted left by 48.
            long group = ((ctrl[groupIdx + 1] << (64 - shift)) & (-(long) shift >> 63)) | group0;

            long pattern = h2;
            // XOR with the tag copied into all eight bytes zeroes the matching bytes, and
            // subtract-and-mask flags them lowest slot first. Keys are compared afterwards, so a
            // spurious flag only costs one key comparison.
            long hasMatch = group ^ (pattern * 72340172838076673L);
            for (long current = ~hasMatch & (hasMatch - 72340172838076673L) & 0x8080808080808080L; current != 0L; current &= current - 1L) {
                int i = (index + (Long.numberOfTrailingZeros(current) >> 3)) & mask;
                if (this.keys[i] == key) {
                    return i;
                }
            }
            // True only for a byte of 128 (high bit set, bit 1 clear), so deleted and sentinel
            // bytes keep probing going, while an empty byte proves the key is absent.
            boolean emptyMask = (((~group) << 6) & group & 0x8080808080808080L) != 0L;
            if (emptyMask) {
                int firstEmpty = findEmptySlot(h1);

                // More room is needed only when the budget is spent and the chosen slot is not a
                // reusable deleted one.
                if (this.growthLeft == 0 && (((this.metadata[firstEmpty >> 3] >> ((firstEmpty & 7) << 3)) & 255L) != 254L)) {
                    // Tables above 8 slots are rehashed in place when the timesUnsigned product of
                    // size and 32 compares as not greater than that of capacity and 25. Otherwise
                    // the table grows.
                    if (this.capacity > 8 && Long.compareUnsigned(StringRes.timesUnsigned(this.size, 32L), StringRes.timesUnsigned(this.capacity, 25L)) <= 0) {
                        // Enough deleted slots: rehash in place instead of growing
                        long[] ctrl3 = this.metadata;
                        int slotIndex = this.capacity;
                        int[] keyArray2 = this.keys;
                        Object[] valueArray2 = this.values;
                        int groupCount = (slotIndex + 7) >> 3;
                        // Rewrites each word in one step: full bytes become deleted, and empty or
                        // deleted bytes become empty. After this, a deleted mark flags a live
                        // entry that still needs placing.
                        for (int iterator = 0; iterator < groupCount; iterator++) {
                            long special = ctrl3[iterator] & 0x8080808080808080L;
                            ctrl3[iterator] = 0xfefefefefefefefeL & ((~special) + (special >>> 7));
                        }
                        int lastIndex2 = ArraysKt.getLastIndex(ctrl3);
                        ctrl3[lastIndex2 - 1] = (ctrl3[lastIndex2 - 1] & 0xffffffffffffffL) | 0xff00000000000000L;
                        ctrl3[lastIndex2] = ctrl3[0];

                        int i2 = 0;
                        while (i2 != slotIndex) {
                            int index31 = i2 >> 3;
                            int slotShift = (i2 & 7) << 3;
                            long value2 = (ctrl3[index31] >> slotShift) & 255L;

                            if (value2 == 128L || value2 != 254L) {
                                i2 = i2 + 1;
                                continue;
                            }
                            int hash3 = Integer.hashCode(keyArray2[i2]) * -862048943;
                            int dipMixed2 = hash3 ^ (hash3 << 16);
                            int newIndex = findEmptySlot(dipMixed2 >>> 7);
                            int startIndex = (dipMixed2 >>> 7) & slotIndex;

                            // If the best free slot lies in the same probe group, counted from the
                            // key's start slot, as the current slot, the entry stays put and only
                            // gets its tag back.
                            boolean isSameGroup = (((newIndex - startIndex) & slotIndex) / 8) == (((i2 - startIndex) & slotIndex) / 8);
                            if (isSameGroup) {
                                ctrl3[index31] = ((long) (dipMixed2 & 127) << slotShift) | (~(255L << slotShift) & ctrl3[index31]);
                                ctrl3[ArraysKt.getLastIndex(ctrl3)] = (ctrl3[0] & 0xffffffffffffffL) | 0x8000000000000000L;
                                i2 = i2 + 1;
                                continue;
                            }
                            int dstGroupIdx = newIndex >> 3;
                            long dstValue = ctrl3[dstGroupIdx];
                            int dstShift = (newIndex & 7) << 3;
                            // An empty target takes the entry and the old slot turns empty. A
                            // target still marked deleted holds an unplaced entry, so the two swap
                            // and the loop revisits the current slot.
                            if (((dstValue >> dstShift) & 255L) == 128L) {
                                ctrl3[dstGroupIdx] = (~(255L << dstShift) & dstValue) | ((long) (dipMixed2 & 127) << dstShift);
                                ctrl3[index31] = (ctrl3[index31] & ~(255L << slotShift)) | (128L << slotShift);
                                keyArray2[newIndex] = keyArray2[i2];
                                keyArray2[i2] = 0;
                                valueArray2[newIndex] = valueArray2[i2];
                                valueArray2[i2] = null;
                            } else {
                                ctrl3[dstGroupIdx] = ((long) (dipMixed2 & 127) << dstShift) | (~(255L << dstShift) & dstValue);
                                int srcKey = keyArray2[newIndex];
                                keyArray2[newIndex] = keyArray2[i2];
                                keyArray2[i2] = srcKey;
                                Object srcValue = valueArray2[newIndex];
                                valueArray2[newIndex] = valueArray2[i2];
                                valueArray2[i2] = srcValue;
                                i2 = i2 - 1;
                            }

                            // Any change may touch the first group, so the wrapped copy in the
                            // last word is refreshed from word 0.
                            ctrl3[ArraysKt.getLastIndex(ctrl3)] = (ctrl3[0] & 0xffffffffffffffL) | 0x8000000000000000L;
                            i2 = i2 + 1;
                        }
                        this.growthLeft = ScatterMapHelper.maxSizeForCapacity(this.capacity) - this.size;
                    } else {
                        // Keeps the old arrays, allocates the larger table, then reinserts every
                        // slot whose control byte is below 128. allocateSlots already subtracted
                        // size from the budget, so this loop leaves growthLeft alone.
                        int hashToQuad = ScatterMapHelper.nextCapacity(this.capacity);

                        long[] mappedQuads = this.metadata;
                        int[] dataDestinations = this.keys;
                        Object[] obs3 = this.values;
                        int d = this.capacity;
                        allocateSlots(hashToQuad);

                        long[] ctrl4 = this.metadata;
                        int[] zoneTable6 = this.keys;
                        Object[] qualities5 = this.values;
                        int capacityF = this.capacity;
                        for (int add1 = 0; add1 < d; add1++) {
                            if (((mappedQuads[add1 >> 3] >> ((add1 & 7) << 3)) & 255L) < 128L) {
                                int transitionZone = dataDestinations[add1];
                                int transitionKey = Integer.hashCode(transitionZone) * -862048943;
                                int newDiffusionKey = transitionKey ^ (transitionKey << 16);
                                int newZone = findEmptySlot(newDiffusionKey >>> 7);
                                int zoneGroup = newZone >> 3;
                                int zoneShift = (newZone & 7) << 3;
                                long statusZone = (ctrl4[zoneGroup] & ~(255L << zoneShift)) | ((long) (newDiffusionKey & 127) << zoneShift);
                                ctrl4[zoneGroup] = statusZone;
                                ctrl4[(((newZone - 7) & capacityF) + (capacityF & 7)) >> 3] = statusZone;

                                zoneTable6[newZone] = transitionZone;
                                qualities5[newZone] = obs3[add1];
                            }
                        }
                    }
                    firstEmpty = findEmptySlot(h1);
                }
                this.size++;
                long[] groups = this.metadata;
                int groupidx2 = firstEmpty >> 3;
                long group0copy = groups[groupidx2];
                int shift2 = (firstEmpty & 7) << 3;
                this.growthLeft -= (((group0copy >> shift2) & 255L) != 128L) ? 0 : 1;
                int capacity3 = this.capacity;

                long newPattern = (group0copy & ~(255L << shift2)) | (pattern << shift2);

                groups[groupidx2] = newPattern;
                // The second word index follows the cloned layout. For capacity 15 and slot 2, ((2
                // - 7) & 15) + 7 = 18, which lies in word 2. From slot 7 onward it equals the
                // slot's own word.
                groups[(((firstEmpty - 7) & capacity3) + (capacity3 & 7)) >> 3] = newPattern;

                return firstEmpty;
            }
            // Offsets grow by 8, 16, 24 and so on, so successive groups start 8, 24 and 48 slots
            // past the start, wrapped by the mask.
            step += 8;
            index = (index + step) & mask;
        }
    }

    /**
     * Returns the first slot, probing from hash in the same group steps as findSlot, whose byte
     * has the high bit set and bit 0 clear. That covers 128 and 254 but not 255. It loops until
     * one is found, so a free slot must exist.
     */
    public final int findEmptySlot(int hash) {
        int mask = this.capacity;
        int index = hash & mask;

        for (int step = 0; ; ) {
            long[] ctrl = this.metadata;
            int groupIdx = index >> 3;
            int shift = (index & 7) << 3;
            long group0 = ctrl[groupIdx] >>> shift;
            long group = ((ctrl[groupIdx + 1] << (64 - shift)) & (-(long) shift >> 63)) | group0;
            long empty = group & ((~group) << 7) & 0x8080808080808080L;

            if (empty != 0L) {
                return (index + (Long.numberOfTrailingZeros(empty) >> 3)) & mask;
            }
            step += 8;
            index = (index + step) & mask;
        }
    }

    /**
     * Installs fresh arrays for at least 7 slots, or for none at 0. It copies nothing, so callers
     * that keep entries must hold the old arrays first, as findSlot's growth path does.
     */
    public final void allocateSlots(int capacity) {
        int newBuckets = capacity > 0 ? Math.max(7, ScatterMapHelper.normalizeCapacity(capacity)) : 0;
        this.capacity = newBuckets;

        long[] ctrl;
        if (newBuckets == 0) {
            ctrl = ScatterMapHelper.EMPTY_GROUP;
        } else {
            // Sizes the array for the slots, the sentinel and 7 cloned bytes, rounded up to whole
            // words; for example, 7 slots need ((7 + 15) & ~7) >> 3 = 2 words.
            ctrl = new long[((newBuckets + 15) & ~7) >> 3];
            ArraysKt.y(ctrl, -9187201950435737472L);
        }
        this.metadata = ctrl;

        int groupIdx = newBuckets >> 3;
        long group0 = ctrl[groupIdx];
        long mask = 255L << ((newBuckets & 7) << 3);
        ctrl[groupIdx] = (group0 & ~(mask)) | mask;

        this.growthLeft = ScatterMapHelper.maxSizeForCapacity(this.capacity) - this.size;
        this.keys = new int[newBuckets];
        this.values = new Object[newBuckets];
    }

    /**
     * Despite the name, a found key is removed through removeAt and its value returned. A missing
     * key yields null and changes nothing.
     */
    public final Object lookup(int key) {
        int hash = Integer.hashCode(key) * -862048943;
        int diffusedHash = hash ^ (hash << 16);
        int h2 = diffusedHash & 127;
        int mask = this.capacity;
        int index = (diffusedHash >>> 7) & mask;
        int step = 0;

        while (true) {
            long[] ctrl = this.metadata;
            int groupIdx = index >> 3;
            int shift = (index & 7) << 3;
            long group0 = ctrl[groupIdx] >>> shift;
            long group = ((ctrl[groupIdx + 1] << (64 - shift)) & (-(long) shift >> 63)) | group0;

            long hasMatch = (h2 * 72340172838076673L) ^ group;
            long match = ~hasMatch & (hasMatch - 72340172838076673L) & 0x8080808080808080L;

            while (match != 0L) {
                int i = (index + (Long.numberOfTrailingZeros(match) >> 3)) & mask;
                if (this.keys[i] == key) return removeAt(i);
                match &= match - 1L;
            }
            boolean emptyMask = (group & ((~group) << 6) & 0x8080808080808080L) != 0L;
            if (emptyMask) return null;
            step += 8;
            index = (index + step) & mask;
        }
    }

    /**
     * Marks the slot deleted (254) rather than empty, so probes for other keys keep going past it.
     * The key stays in its array and growthLeft is unchanged.
     */
    public final Object removeAt(int index) {
        this.size = this.size - 1;
        long[] ctrl = this.metadata;
        int capacity = this.capacity;
        int groupIdx = index >> 3;
        int shift = (index & 7) << 3;

        long deleted = (ctrl[groupIdx] & ~(255L << shift)) | (254L << shift);
        ctrl[groupIdx] = deleted;
        ctrl[(((index - 7) & capacity) + (capacity & 7)) >> 3] = deleted;

        Object[] valueArray = this.values;
        Object obs = valueArray[index];
        valueArray[index] = null;
        return obs;
    }

    /**
     * A present key has its value overwritten in place, and a new key fills the slot findSlot just
     * claimed.
     */
    public final void insert(int key, Object value) {
        int i = findSlot(key);
        this.keys[i] = key;
        this.values[i] = value;
    }
}
