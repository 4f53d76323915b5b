/*
 * Copies a collection's elements into an array by walking its iterator rather than trusting its
 * size, so the result holds exactly the elements seen even if the count differs from size. a
 * returns a new Object array or a shared empty one. b fills the caller's array when it is large
 * enough, and otherwise makes a new array of the same component type. Both grow the array about
 * 1.5 times when more elements arrive than expected, and trim it when fewer arrive.
 */
@file:JvmName("n")

package kotlin.jvm.internal

/**
 * Returned for every empty input, so no new array is allocated for it.
 */
private val a = arrayOfNulls<Any>(0)

public fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return a
    }
    val it = collection.iterator()
    // Covers a collection that reports a size but yields no elements.
    if (!it.hasNext()) {
        return a
    }
    var result = arrayOfNulls<Any?>(size)
    var idx = 0
    while (true) {
        val idx2 = idx + 1
        result[idx] = it.next()
        if (idx2 >= result.size) {
            if (!it.hasNext()) {
                return result
            }
            // Grows the array by about half: with idx2 = 10, (31 ushr 1) gives 15. ushr reads an
            // overflowed product as unsigned, and if the result still wraps to idx2 or less, the
            // capacity is capped at MAX_VALUE - 2.
            var newCapacity = ((idx2 * 3) + 1) ushr 1
            if (newCapacity <= idx2) {
                if (idx2 >= Integer.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newCapacity = Integer.MAX_VALUE - 2
            }
            result = result.copyOf(newCapacity)
        } else if (!it.hasNext()) {
            // Fewer elements than size reported: with a size of 5 and 3 elements, the array is
            // trimmed to 3.
            return result.copyOf(idx2)
        }
        idx = idx2
    }
}

@Suppress("UNCHECKED_CAST") // Cast T[] to Object[] is always correct
public fun b(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        var array1 = array
        // A null in the first slot marks that no elements were written into the caller's array.
        if (array1.size > 0) {
            array1[0] = null
        }
        return array1
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        var array1 = array
        if (array1.size > 0) {
            array1[0] = null
        }
        return array1
    }
    // A new array keeps the caller's component type, so the result has the same runtime array
    // type.
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var idx = 0
    while (true) {
        val idx2 = idx + 1
        result[idx] = it.next()
        if (idx2 >= result.size) {
            if (!it.hasNext()) {
                return result
            }
            var newCapacity = ((idx2 * 3) + 1) ushr 1
            if (newCapacity <= idx2) {
                if (idx2 >= Integer.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newCapacity = Integer.MAX_VALUE - 2
            }
            result = result.copyOf(newCapacity)
        } else if (!it.hasNext()) {
            if (result === array) {
                // When the caller's array was larger than needed, the null after the last element
                // marks where the elements end.
                array[idx2] = null
                return array
            }
            return result.copyOf(idx2)
        }
        idx = idx2
    }
}
