/*
 * Serial form of a sparse array as two parallel lists, pairing keys[i] with values[i], written
 * under a fixed serial name.
 */
package unnamed

import android.annotation.SuppressLint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SuppressLint("UnsafeOptInUsageError")
@Serializable
@SerialName(value = "androidx.savedstate.serialization.serializers.SparseArraySerializer.SparseArraySurrogate")
class SparseArraySurrogate<T>(val keys: List<Int>, val values: List<T>)
