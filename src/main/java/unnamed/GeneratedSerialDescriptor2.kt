/*
 * Describes a class-kind structure whose element names and optional flags are filled in one by one
 * through addElement. Child descriptors, type-parameter descriptors and the hash code come from
 * DescriptorLazyInit selected by 0, 1 and 2. PUBLICATION mode lets concurrent first access compute
 * them more than once while keeping one result. Equality compares serial name, type-parameter
 * descriptors, element count and each element's serial name and kind.
 */
package unnamed

open class GeneratedSerialDescriptor2(
  final override val serialName: String,
  @JvmField val generatedSerializer: GeneratedSerializer?,
  final override val elementsCount: Int,
) : SerialDescriptor, SerialNamesHolder {
  /**
   * Index of the last element added by addElement; -1 before the first call.
   */
  @JvmField var position: Int = -1
  @JvmField val elementNames: Array<String> = Array(elementsCount) { "[UNINITIALIZED]" }
  @JvmField val elementAnnotations: Array<List<Any?>?> = arrayOfNulls(elementsCount)
  @JvmField val elementOptional: BooleanArray = BooleanArray(elementsCount)
  /**
   * Stays empty until the final addElement call, so serialNames is empty while elements are still
   * being added.
   */
  @JvmField var indices: Map<String, Int> = emptyMap()
  @JvmField val childSerializersLazy: Lazy<Any?> =
      lazy(LazyThreadSafetyMode.PUBLICATION, DescriptorLazyInit(this, 0))
  @JvmField val typeParameterDescriptorsLazy: Lazy<Any?> =
      lazy(LazyThreadSafetyMode.PUBLICATION, DescriptorLazyInit(this, 1))
  @JvmField val hashCodeLazy: Lazy<Any?> =
      lazy(LazyThreadSafetyMode.PUBLICATION, DescriptorLazyInit(this, 2))

  final override val serialNames: Set<String>
    get() = indices.keys

  final override fun getElementName(index: Int): String {
    return elementNames[index]
  }

  @Suppress("UNCHECKED_CAST")
  override fun getElementDescriptor(index: Int): SerialDescriptor {
    // The lazy value must be an array of ElementSerializer, and an index outside it throws.
    return (childSerializersLazy.value as Array<ElementSerializer>)[index].descriptor
  }

  @Suppress("UNCHECKED_CAST")
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is GeneratedSerialDescriptor2) {
      return false
    }
    if (serialName != other.serialName
        || !(typeParameterDescriptorsLazy.value as Array<SerialDescriptor>)
            .contentEquals(other.typeParameterDescriptorsLazy.value as Array<SerialDescriptor>)
        || elementsCount != other.elementsCount) {
      return false
    }
    for (i in 0 until elementsCount) {
      if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName
          || getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) {
        return false
      }
    }
    return true
  }

  final override fun isElementOptional(index: Int): Boolean {
    return elementOptional[index]
  }

  override val kind: Logger2
    get() = StructureKind.CLASS

  /**
   * Must be called elementsCount times in element order; a further call throws
   * ArrayIndexOutOfBoundsException.
   */
  fun addElement(name: String, isOptional: Boolean) {
    val strArr = elementNames
    val i = position + 1
    position = i
    strArr[i] = name
    elementOptional[i] = isOptional
    elementAnnotations[i] = null
    // On the last call the name-to-index map is built. With names a and b, indices becomes {a=0,
    // b=1}, and a repeated name keeps its higher index.
    if (i == elementsCount - 1) {
      val map = HashMap<String, Int>()
      val length = strArr.size
      for (i2 in 0 until length) {
        map[strArr[i2]] = i2
      }
      indices = map
    }
  }

  override fun hashCode(): Int {
    return (hashCodeLazy.value as Number).toInt()
  }

  override fun toString(): String {
    return ByteChecks.descriptorToString(this)
  }
}
