/*
 * Shared empty arrays, capacity rounding and binary search over the sorted prefix of an int array.
 */
package collect.sparse;

/**
 * IntKeyedMap 使用的数组工具：空数组、扩容大小和有序数组的二分查找。
 */
final class ArrayHelpers {

    static final int[] EMPTY_INTS = new int[0];

    static final Object[] EMPTY_OBJECTS = new Object[0];

    private ArrayHelpers() {
    }

    /**
     * 能放下 need 个 int 的数组长度：按字节取 2 的幂次减 12（留给数组头），再折合成 int 个数。
     */
    static int idealIntArraySize(int need) {
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                // For need 5, the 20 bytes fit 32 - 12 at i = 5, so 5 is returned; need 6 needs 24
                // bytes, so i = 6 gives (64 - 12) / 4 = 13.
                return ((1 << i) - 12) / 4;
            }
        }
        return need;
    }

    /**
     * 在 array 的前 size 个（升序）元素中查找 value。
     *
     * @return 找到时为其索引；否则为 ~插入位置（负数）
     */
    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift keeps mid correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // Callers recover the insertion point with ~result; searching 7 in {2, 5, 9} ends with lo
        // 2 and returns -3, and size 0 returns -1.
        return ~lo;
    }
}
