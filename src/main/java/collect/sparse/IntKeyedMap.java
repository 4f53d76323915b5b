package collect.sparse;

/**
 * 使用数组的方式实现 map 的功能，键为整型并按升序保存。
 */
@SuppressWarnings({"unchecked", "unused", "Duplicates", "jol"})
public class IntKeyedMap<E> implements Cloneable {

    private static final Object TOMBSTONE = new Object();

    private int size;

    private boolean needsGc = false;

    private int[] keys;
    private Object[] values;

    /**
     * Creates a new IntKeyedMap containing no mappings.
     */
    public IntKeyedMap() {
        this(10);
    }

    private void gc() {
        int n = this.size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != TOMBSTONE) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        this.needsGc = false;
        this.size = o;
    }

    /**
     * 追加一个 kv 对。前提条件是，size 必须为 0 或者 key 必须大于此前的任何 key。
     * 否则，自动调用 put 接口。
     *
     * @param key   key
     * @param value value
     */
    public void append(int key, E value) {
        int size = this.size;
        if (size != 0 && key <= keys[size - 1]) {
            this.put(key, value);
            return;
        }

        if (this.needsGc && size >= this.keys.length) {
            this.gc();
        }

        int pos = this.size;
        if (pos >= keys.length) {
            int n = ArrayHelpers.idealIntArraySize(pos + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        pos++;
        this.size = pos;
    }

    /**
     * Removes all key-value mappings from this IntKeyedMap.
     */
    public void clear() {
        int n = this.size;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        this.size = 0;
        this.needsGc = false;
    }

    /**
     * Creates and returns a copy of this {@code IntKeyedMap}.
     */
    @Override
    public IntKeyedMap<E> clone() {
        IntKeyedMap<E> clone = null;
        try {
            clone = (IntKeyedMap<E>) super.clone();
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }

        return clone;
    }

    /**
     * Gets the Object mapped from the specified key, or {@code null}
     * if no such mapping has been made.
     */
    public E get(int key) {
        return getOrDefault(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public E getOrDefault(int key, E valueIfKeyNotFound) {
        int i = ArrayHelpers.binarySearch(keys, this.size, key);

        if (i >= 0 && values[i] != TOMBSTONE) {
            return (E) values[i];
        } else {
            return valueIfKeyNotFound;
        }
    }

    /**
     * Returns the index for which {@link #keyAt} would return the
     * specified key, or a negative number if the specified
     * key is not mapped.
     */
    public int indexOfKey(int key) {
        if (this.needsGc) {
            this.gc();
        }

        return ArrayHelpers.binarySearch(keys, this.size, key);
    }

    /**
     * 计算 value 位于的索引位置
     *
     * @param value value 的取值
     * @return 索引，如果不存在返回 -1
     */
    public int indexOfValue(E value) {
        if (this.needsGc) {
            this.gc();
        }

        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the key from the <code>index</code>th key-value mapping that this
     * IntKeyedMap stores
     */
    public int keyAt(int index) {
        if (this.needsGc) {
            this.gc();
        }

        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, E value) {
        int i = ArrayHelpers.binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            int startPos = ~i;
            if (startPos < this.size && values[startPos] == TOMBSTONE) {
                keys[startPos] = key;
                values[startPos] = value;
                return;
            }

            if (this.needsGc && this.size >= this.keys.length) {
                this.gc();

                // Search again because indices may have changed.
                startPos = ~ArrayHelpers.binarySearch(keys, this.size, key);
            }

            /////////////////////// 增加数组//////////////
            int pos = this.size;
            if (pos >= keys.length) {
                int n = ArrayHelpers.idealIntArraySize(pos + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            ////////// 插入数据 ////////////////
            int tailLen = this.size - startPos;
            if (tailLen != 0) {
                System.arraycopy(keys, startPos, keys, startPos + 1, tailLen);
                System.arraycopy(values, startPos, values, startPos + 1, this.size - startPos);
            }

            keys[startPos] = key;
            values[startPos] = value;
            this.size++;
        }
    }

    /**
     * 删除指定数据
     *
     * @param key 指定数据的 key
     */
    public void remove(int key) {
        int i = ArrayHelpers.binarySearch(keys, size, key);
        if (i >= 0 && values[i] != TOMBSTONE) {
            values[i] = TOMBSTONE;
            needsGc = true;
            return;
        }
    }

    /**
     * Returns the number of key-value mappings that this IntKeyedMap
     * currently stores.
     */
    public int size() {
        if (this.needsGc) {
            this.gc();
        }

        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * IntKeyedMap stores.
     * <p/>
     * <p>The values corresponding to indices in ascending order are guaranteed
     * to be associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    public E valueAt(int index) {
        if (this.needsGc) {
            this.gc();
        }

        return (E) values[index];
    }

    /**
     * Returns a string representation of this {@code IntKeyedMap}.  The string
     * representation consists of a list of the array's key-value pairs in the
     * format {@code {key1=value1, key2=value2, ...}}.
     */
    @Override
    public String toString() {
        int size = this.size();
        if (size <= 0) {
            return "{}";
        }

        StringBuilder buf = new StringBuilder(size * 28);
        buf.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            int key = this.keyAt(i);
            buf.append(key);
            buf.append('=');
            Object value = this.valueAt(i);
            if (value != this) {
                buf.append(value);
            } else {
                buf.append("(this Map)");
            }
        }
        buf.append('}');
        return buf.toString();
    }

    /**
     * Creates a new IntKeyedMap containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.  If you supply an initial capacity of 0, the
     * map will be initialized with a light-weight representation
     * not requiring any additional array allocations.
     */
    public IntKeyedMap(int initialCapacity) {
        if (initialCapacity == 0) {
            this.keys = ArrayHelpers.EMPTY_INTS;
            this.values = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayHelpers.idealIntArraySize(initialCapacity);
            this.keys = new int[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }
}
