package app.collections;

/**
 * Shared empty arrays and the sorted-hash search used by HashArrayMap.
 */
final class ContentRegistry {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private ContentRegistry() {
    }

    // Index of value in a[0..size), or ~insertionPoint when absent.
    static int binarySearch(int[] a, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (a[mid] < value) {
                lo = mid + 1;
            } else if (a[mid] > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
