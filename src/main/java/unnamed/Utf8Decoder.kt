/*
 * decodeUtf8 turns bytes[offset until length] into a String, so length acts as an end index. Chars
 * go into a buffer sized to the byte count, which is always enough, because one byte gives at most
 * one char and four bytes give two. A runaway sequence that is malformed, overlong, a surrogate or
 * cut off gives U+FFFD, and decoding moves past the bytes that were read. ASCII runs are copied in
 * a tight inner loop.
 */
package unnamed

private const val REPLACEMENT = '\uFFFD'

fun decodeUtf8(bytes: ByteArray, offset: Int, length: Int): String {

    // For example, offset 2 with length 5 decodes three bytes, and offset 6 with length 5 throws.
    if (offset < 0 || length > bytes.size || offset > length) {

        throw IndexOutOfBoundsException("size=${bytes.size} beginIndex=$offset endIndex=$length")

    }



    val out = CharArray(length - offset)

    var i = offset

    var j = 0



    while (i < length) {

        val b0 = bytes[i].toInt()



        // Byte.toInt keeps the sign, so a value of zero or more is 0x00 to 0x7F.
        if (b0 >= 0) {

            out[j++] = b0.toChar()

            i++



            while (i < length) {

                val t = bytes[i].toInt()

                if (t < 0) break

                out[j++] = t.toChar()

                i++

            }

            continue

        }



        // Shifting the signed value right by 5 gives -2 only for the lead bytes 0xC0 to 0xDF.
        if ((b0 shr 5) == -2) {

            if (length <= i + 1) {

                out[j++] = REPLACEMENT

                i += 1

                continue

            }



            val b1 = bytes[i + 1].toInt()

            if ((b1 and 0xC0) == 0x80) {

                // The xor with 0xF80 cancels the sign and marker bits. For C3 A9: (0xFFFFFFC3 shl
                // 6) xor 0xFFFFFFA9 = 0xF69, and 0xF69 xor 0xF80 = 0xE9.
                val cp =

                    (b0 shl 6) xor b1 xor 0xF80

                // A result below 0x80 means the lead was 0xC0 or 0xC1, an overlong form.
                if (cp < 0x80) {

                    out[j++] = REPLACEMENT

                } else {

                    out[j++] = cp.toChar()

                }

                i += 2

            } else {

                out[j++] = REPLACEMENT

                i += 1

            }

            continue

        }



        if ((b0 shr 4) == -2) {

            // When fewer than three bytes remain, one U+FFFD covers the lead and also swallows one
            // following continuation byte if there is one.
            if (length <= i + 2) {

                out[j++] = REPLACEMENT

                i += 1

                if (length <= i || (bytes[i].toInt() and 0xC0) != 0x80) continue

                i += 1

                continue

            }



            val b1 = bytes[i + 1].toInt()

            if ((b1 and 0xC0) == 0x80) {

                val b2 = bytes[i + 2].toInt()

                if ((b2 and 0xC0) == 0x80) {

                    val cp =

                        (b0 shl 12) xor (b1 shl 6) xor b2 xor 0xFFFE1F80.toInt()



                    when {

                        cp < 0x800 -> out[j++] = REPLACEMENT


                        // Code points in the surrogate range cannot be encoded in UTF-8.
                        cp in 0xD800..0xDFFF -> out[j++] = REPLACEMENT


                        else -> out[j++] = cp.toChar()

                    }

                    i += 3

                } else {

                    out[j++] = REPLACEMENT

                    i += 2

                }

            } else {

                out[j++] = REPLACEMENT

                i += 1

            }

            continue

        }



        // -2 here means a lead byte from 0xF0 to 0xF7.
        if ((b0 shr 3) == -2) {

            if (length <= i + 3) {

                out[j++] = REPLACEMENT

                i += 1

                if (length <= i || (bytes[i].toInt() and 0xC0) != 0x80) continue

                i += 1

                if (length <= i || (bytes[i].toInt() and 0xC0) != 0x80) continue

                i += 1

                continue

            }



            val b1 = bytes[i + 1].toInt()

            if ((b1 and 0xC0) != 0x80) {

                out[j++] = REPLACEMENT

                i += 1

                continue

            }



            val b2 = bytes[i + 2].toInt()

            if ((b2 and 0xC0) != 0x80) {

                out[j++] = REPLACEMENT

                i += 2

                continue

            }



            val b3 = bytes[i + 3].toInt()

            if ((b3 and 0xC0) != 0x80) {

                out[j++] = REPLACEMENT

                i += 3

                continue

            }



            val cp =

                (b0 shl 18) xor (b1 shl 12) xor (b2 shl 6) xor b3 xor 0x381F80



            when {

                // Leads 0xF5 to 0xF7, and 0xF4 followed by high continuation bytes, produce values
                // above 0x10FFFF.
                cp > 0x10FFFF -> out[j++] = REPLACEMENT


                cp in 0xD800..0xDFFF -> out[j++] = REPLACEMENT


                cp < 0x10000 -> out[j++] = REPLACEMENT


                cp == 0xFFFD -> out[j++] = REPLACEMENT

                else -> {

                    // This equals 0xD800 + ((cp - 0x10000) ushr 10). For U+1F600 the high half is
                    // 0xD7C0 + 0x7D = 0xD83D and the low half is 0xDC00 + 0x200 = 0xDE00.
                    val hi = 0xD7C0 + (cp ushr 10)

                    val lo = 0xDC00 + (cp and 0x3FF)

                    out[j++] = hi.toChar()

                    out[j++] = lo.toChar()

                }

            }



            i += 4

            continue

        }



        // A stray continuation byte or a lead from 0xF8 to 0xFF gets one U+FFFD.
        out[j++] = REPLACEMENT

        i += 1

    }



    // Only the first j chars are filled.
    return out.concatToString(0, j)

}
