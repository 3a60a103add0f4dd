package com.bytedance.bdtracker

object CollectionArrays {
    private val emptyObjectArray = arrayOfNulls<Any>(0)

    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size != 0) {
            val it = collection.iterator()
            if (it.hasNext()) {
                var result = arrayOfNulls<Any>(size)
                var i = 0
                while (true) {
                    result[i++] = it.next()
                    if (i >= result.size) {
                        if (!it.hasNext()) {
                            return result
                        }
                        // grow by about 1.5x, capped just below Int.MAX_VALUE
                        var newSize = (i * 3 + 1).ushr(1)
                        if (newSize <= i) {
                            if (i >= Integer.MAX_VALUE - 2) {
                                throw OutOfMemoryError()
                            }
                            newSize = Integer.MAX_VALUE - 2
                        }
                        result = result.copyOf(newSize)
                    } else if (!it.hasNext()) {
                        return result.copyOf(i)
                    }
                }
            }
        }
        return emptyObjectArray
    }

    @JvmStatic
    fun <T> toArray(collection: Collection<*>, array: Array<T>?): Array<T> {
        if (array == null) {
            throw NullPointerException()
        }
        val size = collection.size
        if (size == 0) {
            if (array.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                (array as Array<Any?>)[0] = null
            }
            return array
        }
        val it = collection.iterator()
        if (!(it).hasNext()) {
            if (array.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                (array as Array<Any?>)[0] = null
            }
            return array
        }

        @Suppress("UNCHECKED_CAST")
        var result = if (size <= array.size)
            array
        else
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>

        var i = 0
        while (true) {
            @Suppress("UNCHECKED_CAST")
            result[i++] = it.next() as T
            if (i >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                // grow by about 1.5x, capped just below Int.MAX_VALUE
                var newSize = (i * 3 + 1).ushr(1)
                if (newSize <= i) {
                    if (i >= Integer.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    }
                    newSize = Integer.MAX_VALUE - 2
                }
                @Suppress("UNCHECKED_CAST")
                result = result.copyOf(newSize) as Array<T>
            } else if (!it.hasNext()) {
                return if (result === array) {
                    @Suppress("UNCHECKED_CAST")
                    (result as Array<Any?>)[i] = null

                    result
                } else {
                    @Suppress("UNCHECKED_CAST")
                    result.copyOf(i) as Array<T>
                }
            }
        }
    }
}
