/*
 * Implements a map over two parallel arrays: hashes keeps each key's hash code in ascending order,
 * and keyValues keeps the key of entry i at slot 2i and its value at 2i+1. Lookups binary-search
 * the hash array, then scan the neighbouring run of equal hashes with equals, so put and removeAt
 * shift array tails to keep that order. Arrays of capacity 4 and 8 go back to static pools shared
 * by all instances under the class lock, and allocateArrays reuses them. Mutators compare size
 * before and after their work and throw ConcurrentModificationException when it changed underneath
 * them.
 */
package app.collections;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class HashArrayMap<K, V>
{
    // Recycled array pairs for capacity 4 (small) and 8 (big), chained through slot 0.
    static Object[] smallPool;
    static int smallPoolSize;
    static Object[] bigPool;
    static int bigPoolSize;
    /**
     * Sorted ascending so binarySearch works; entry i's hash sits at index i, and a null key is
     * stored with hash 0. Its length is the map's capacity.
     */
    int[] hashes = ContentRegistry.EMPTY_INTS;
    /**
     * Twice the capacity long: the key of entry i is at 2i and its value at 2i+1.
     */
    Object[] keyValues = ContentRegistry.EMPTY_OBJECTS;
    /**
     * Count of live entries; only indexes below size name real entries.
     */
    int size = 0;

    /**
     * Replaces both arrays with ones of capacity n, taking the head of the matching pool when n is
     * 4 or 8 and allocating otherwise. The old arrays are left for the caller to copy from and
     * recycle.
     */
    private void allocateArrays(int n) {
        if (n == 8) {
            synchronized (HashArrayMap.class) {
                if (bigPool != null) {
                    Object[] array = bigPool;
                    this.keyValues = array;
                    // Slot 0 of a pooled array links to the next pooled array and slot 1 carries
                    // its paired hashes array, so both are read before being cleared.
                    bigPool = (Object[])array[0];
                    this.hashes = (int[])array[1];
                    // Cleared so the receiving map does not see pool bookkeeping as a key or
                    // value.
                    array[1] = null;
                    array[0] = null;
                    --bigPoolSize;
                    return;
                }
            }
        }
        else if (n == 4) {
            synchronized (HashArrayMap.class) {
                if (smallPool != null) {
                    Object[] array = smallPool;
                    this.keyValues = array;
                    smallPool = (Object[])array[0];
                    this.hashes = (int[])array[1];
                    array[1] = null;
                    array[0] = null;
                    --smallPoolSize;
                    return;
                }
            }
        }
        // Reached for sizes other than 4 or 8, or when the matching pool is empty.
        this.hashes = new int[n];
        this.keyValues = new Object[n << 1];
    }

    /**
     * An index out of range during the search is taken to mean the arrays or size changed
     * mid-call, so it is reported as concurrent modification.
     */
    private static int binarySearch(final int[] array, final int n, final int n2) {
        try {
            return ContentRegistry.binarySearch(array, n, n2);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw new ConcurrentModificationException();
        }
    }

    // Keeps arrays of capacity 4 or 8 for reuse, up to 10 of each size.
    private static void recycleArrays(final int[] array, final Object[] array2, final int n) {
        // The pool is chosen by the hashes array length, and n is the entry count: slots 2 to 2n-1
        // are nulled so no key or value stays reachable from the pool, e.g. n = 3 clears slots 5
        // down to 2. Arrays of other lengths, or arriving when a pool already holds ten, are not
        // kept.
        if (array.length == 8) {
            synchronized (HashArrayMap.class) {
                if (app.collections.HashArrayMap.bigPoolSize < 10) {
                    // Pushes this array as the new pool head: slot 0 links the previous head and
                    // slot 1 keeps the paired hashes array.
                    array2[0] = app.collections.HashArrayMap.bigPool;
                    array2[1] = array;
                    for (int i = (n << 1) - 1; i >= 2; --i) {
                        array2[i] = null;
                    }
                    app.collections.HashArrayMap.bigPool = array2;
                    ++app.collections.HashArrayMap.bigPoolSize;
                }
            }
        }
        else if (array.length == 4) {
            synchronized (HashArrayMap.class) {
                if (app.collections.HashArrayMap.smallPoolSize < 10) {
                    array2[0] = app.collections.HashArrayMap.smallPool;
                    array2[1] = array;
                    for (int j = (n << 1) - 1; j >= 2; --j) {
                        array2[j] = null;
                    }
                    app.collections.HashArrayMap.smallPool = array2;
                    ++app.collections.HashArrayMap.smallPoolSize;
                }
            }
        }
    }

    /**
     * Grows to exactly n slots only when capacity is below n, copying the live entries and
     * recycling the old arrays; e.g. a map holding 3 entries at capacity 4 asked for 8 takes a
     * pooled capacity-8 pair and gives its old pair to the small pool. It never shrinks.
     */
    public void ensureCapacity(final int n) {
        final int size = this.size;
        final int[] hashes = this.hashes;
        if (hashes.length < n) {
            final Object[] keyValues = this.keyValues;
            this.allocateArrays(n);
            if (this.size > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, size);
                System.arraycopy(keyValues, 0, this.keyValues, 0, size << 1);
            }
            recycleArrays(hashes, keyValues, size);
        }
        // size was captured before the copy; a different value means another caller changed the
        // map meanwhile.
        if (this.size != size) {
            throw new ConcurrentModificationException();
        }
    }

    public void clear() {
        final int size = this.size;
        if (size > 0) {
            final int[] hashes = this.hashes;
            final Object[] keyValues = this.keyValues;
            // Switches to the shared empty arrays before recycling, so this map never refers to
            // arrays that now sit in a pool and may be handed to another map.
            this.hashes = ContentRegistry.EMPTY_INTS;
            this.keyValues = ContentRegistry.EMPTY_OBJECTS;
            this.size = 0;
            recycleArrays(hashes, keyValues, size);
        }
        // A nonzero size here means another caller added entries while the clear ran.
        if (this.size > 0) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean containsKey(final Object o) {
        return this.indexOfKey(o) >= 0;
    }

    public boolean containsValue(final Object o) {
        return this.indexOfValue(o) >= 0;
    }

    // Returns the key's index, or the complement of the insertion point if absent.
    int indexOf(final Object obj, int n) {
        // Finds some slot with hash n, then checks it, the run of equal hashes after it, and the
        // run before it. On a miss it returns the complement of the slot just past the forward
        // run, so put appends a new key at the end of its hash run: with hashes [3, 5, 5, 9] and a
        // new key of hash 5, the search lands on 1 or 2, the scan stops at i = 3, and ~3 = -4 is
        // returned.
        final int size = this.size;
        if (size == 0) {
            return -1;
        }
        final int binarySearch = binarySearch(this.hashes, size, n);
        // No entry has this hash, so the negative search result goes back unchanged for the caller
        // to complement.
        if (binarySearch < 0) {
            return binarySearch;
        }
        if (obj.equals(this.keyValues[binarySearch << 1])) {
            return binarySearch;
        }
        int i;
        for (i = binarySearch + 1; i < size && this.hashes[i] == n; ++i) {
            if (obj.equals(this.keyValues[i << 1])) {
                return i;
            }
        }
        for (int j = binarySearch - 1; j >= 0 && this.hashes[j] == n; --j) {
            if (obj.equals(this.keyValues[j << 1])) {
                return j;
            }
        }
        return ~i;
    }

    /**
     * Compares entry by entry against another HashArrayMap or any Map of equal size, looking each
     * key up in the other map. A null value matches only when the other map holds that key with a
     * null value, and a NullPointerException or ClassCastException from the other map's lookups
     * counts as unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof HashArrayMap) {
            final HashArrayMap<?, ?> other = (HashArrayMap<?, ?>)o;
            if (this.size() != other.size()) {
                return false;
            }
            int i = 0;
            try {
                while (i < this.size) {
                    final K key = this.keyAt(i);
                    final V value = this.valueAt(i);
                    final Object value2 = other.get(key);
                    if (value == null) {
                        if (value2 != null || !other.containsKey(key)) {
                            return false;
                        }
                    }
                    else if (!value.equals(value2)) {
                        return false;
                    }
                    ++i;
                }
                return true;
            }
            catch (NullPointerException ex) {
                return false;
            }
            catch (ClassCastException ex2) {
                return false;
            }
        }
        if (o instanceof Map) {
            final Map<?, ?> map = (Map<?, ?>)o;
            if (this.size() != map.size()) {
                return false;
            }
            int j = 0;
            try {
                while (j < this.size) {
                    final K key2 = this.keyAt(j);
                    final V value3 = this.valueAt(j);
                    final Object value4 = map.get(key2);
                    if (value3 == null) {
                        if (value4 != null || !map.containsKey(key2)) {
                            return false;
                        }
                    }
                    else if (!value3.equals(value4)) {
                        return false;
                    }
                    ++j;
                }
                return true;
            }
            catch (NullPointerException ex3) {
                return false;
            }
            catch (ClassCastException ex4) {
                return false;
            }
        }
        return false;
    }

    /**
     * A null key has no hashCode, so it takes a separate search under hash 0.
     */
    public int indexOfKey(final Object o) {
        if (o == null) {
            return this.indexOfNull();
        }
        return this.indexOf(o, o.hashCode());
    }

    /**
     * Same search as indexOf with hash 0, but keys are compared by identity with null; non-null
     * keys whose hash is 0 share that run and are skipped.
     */
    int indexOfNull() {
        final int size = this.size;
        if (size == 0) {
            return -1;
        }
        final int binarySearch = binarySearch(this.hashes, size, 0);
        if (binarySearch < 0) {
            return binarySearch;
        }
        if (null == this.keyValues[binarySearch << 1]) {
            return binarySearch;
        }
        int i;
        for (i = binarySearch + 1; i < size && this.hashes[i] == 0; ++i) {
            if (null == this.keyValues[i << 1]) {
                return i;
            }
        }
        for (int j = binarySearch - 1; j >= 0 && this.hashes[j] == 0; --j) {
            if (null == this.keyValues[j << 1]) {
                return j;
            }
        }
        return ~i;
    }

    public V get(final Object o) {
        return this.getOrDefault(o, (V)null);
    }

    /**
     * The value sits one slot after its key, at 2i+1; a key mapped to null returns null, not v.
     */
    public V getOrDefault(final Object o, final V v) {
        final int indexOfKey = this.indexOfKey(o);
        return (V)((indexOfKey >= 0) ? this.keyValues[(indexOfKey << 1) + 1] : v);
    }

    /**
     * Linear scan of the odd value slots below 2*size, returning the first matching entry index or
     * -1; null matches by identity, anything else by o.equals.
     */
    int indexOfValue(final Object o) {
        final int n = this.size * 2;
        final Object[] keyValues = this.keyValues;
        if (o == null) {
            for (int i = 1; i < n; i += 2) {
                if (keyValues[i] == null) {
                    return i >> 1;
                }
            }
        }
        else {
            for (int j = 1; j < n; j += 2) {
                if (o.equals(keyValues[j])) {
                    return j >> 1;
                }
            }
        }
        return -1;
    }

    /**
     * Sums value hash XOR key hash over the entries, the per-entry formula Map.Entry uses, so an
     * equal map of another Map type gets the same result. The stored hash stands in for the key's
     * hashCode and is 0 for a null key.
     */
    @Override
    public int hashCode() {
        final int[] hashes = this.hashes;
        final Object[] keyValues = this.keyValues;
        final int size = this.size;
        int i = 1;
        int n = 0;
        int n2 = 0;
        while (n2 < size) {
            final V value = (V)keyValues[i];
            final int n3 = hashes[n2];
            int hashCode;
            if (null == value) {
                hashCode = 0;
            }
            else {
                hashCode = value.hashCode();
            }
            n += (hashCode ^ n3);
            ++n2;
            i += 2;
        }
        return n;
    }

    /**
     * No check against size; n must be below size to name a live entry.
     */
    public K keyAt(final int n) {
        return (K)this.keyValues[n << 1];
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

    /**
     * Removes entry n by shifting later entries down one slot, or by copying into smaller arrays
     * when capacity exceeds 8 and under a third is used, and returns the removed value.
     */
    public V removeAt(final int n) {
        final Object[] keyValues = this.keyValues;
        final int n2 = n << 1;
        final V val = (V)keyValues[n2 + 1];
        final int size = this.size;
        int j = 0;
        // Removing the last entry recycles the arrays and falls back to the shared empty arrays; j
        // stays 0, so size becomes 0.
        if (size <= 1) {
            recycleArrays(this.hashes, keyValues, size);
            this.hashes = ContentRegistry.EMPTY_INTS;
            this.keyValues = ContentRegistry.EMPTY_OBJECTS;
        }
        else {
            final int size2 = j = size - 1;
            final int[] hashes = this.hashes;
            final int length = hashes.length;
            int n3 = 8;
            // The shrink target uses the size before removal: 8 unless size exceeds 8, then 1.5
            // times size. E.g. capacity 24 holding 7 shrinks to 8; capacity 36 holding 11 shrinks
            // to 16.
            if (length > 8 && size < hashes.length / 3) {
                if (size > 8) {
                    n3 = size + (size >> 1);
                }
                this.allocateArrays(n3);
                if (size != this.size) {
                    throw new ConcurrentModificationException();
                }
                // Entries before n and entries after n are copied separately into the new arrays,
                // closing the gap at n.
                if (n > 0) {
                    System.arraycopy(hashes, 0, this.hashes, 0, n);
                    System.arraycopy(keyValues, 0, this.keyValues, 0, n2);
                }
                if (n < size2) {
                    System.arraycopy(hashes, n + 1, this.hashes, n, size2 - n);
                    System.arraycopy(keyValues, n + 1 << 1, this.keyValues, n2, size2 - n << 1);
                }
            }
            else {
                if (n < size2) {
                    System.arraycopy(hashes, n + 1, hashes, n, size2 - n);
                    final Object[] keyValues2 = this.keyValues;
                    System.arraycopy(keyValues2, n + 1 << 1, keyValues2, n2, size2 - n << 1);
                }
                final Object[] keyValues3 = this.keyValues;
                final int n4 = j << 1;
                // Clears the key and value left duplicated at the old last position after the
                // shift.
                keyValues3[n4] = (keyValues3[n4 + 1] = null);
            }
        }
        // size was read before the arrays moved; a change means concurrent modification, and the
        // new size is stored only after this check.
        if (size != this.size) {
            throw new ConcurrentModificationException();
        }
        this.size = j;
        return val;
    }

    /**
     * Overwrites the value of entry n and returns the old one, with no check against size.
     */
    public V setValueAt(final int n, final V v) {
        final Object[] keyValues = this.keyValues;
        final int n2 = (n << 1) + 1;
        final V val = (V)keyValues[n2];
        this.keyValues[n2] = v;
        return val;
    }

    public V valueAt(final int n) {
        return (V)this.keyValues[(n << 1) + 1];
    }

    /**
     * For an existing key the value is replaced and the old one returned. Otherwise the complement
     * from indexOf or indexOfNull gives the insertion point, the arrays grow if full, the tail
     * shifts right by one entry, and null is returned.
     */
    public V put(final K obj, final V v) {
        final int size = this.size;
        int n;
        int n2;
        if (obj == null) {
            n2 = 0;
            n = this.indexOfNull();
        }
        else {
            n2 = obj.hashCode();
            n = this.indexOf(obj, n2);
        }
        if (n >= 0) {
            final int n3 = (n << 1) + 1;
            final Object[] keyValues = this.keyValues;
            final V val = (V)keyValues[n3];
            keyValues[n3] = v;
            return val;
        }
        n = ~n;
        final int[] hashes = this.hashes;
        // Growth when full: below 4 entries to 4, 4 to 7 entries to 8, then 1.5 times size, e.g. 8
        // becomes 12 and 12 becomes 18.
        if (size >= hashes.length) {
            int n4 = 8;
            if (size >= 8) {
                n4 = (size >> 1) + size;
            }
            else if (size < 4) {
                n4 = 4;
            }
            final Object[] keyValues2 = this.keyValues;
            this.allocateArrays(n4);
            if (size != this.size) {
                throw new ConcurrentModificationException();
            }
            if (this.hashes.length > 0) {
                // The old arrays are full here, so copying their whole length copies just the live
                // entries.
                System.arraycopy(hashes, 0, this.hashes, 0, hashes.length);
                System.arraycopy(keyValues2, 0, this.keyValues, 0, keyValues2.length);
            }
            recycleArrays(hashes, keyValues2, size);
        }
        // Shifts entries from n onward one slot right to open the gap that keeps hashes sorted.
        if (n < size) {
            System.arraycopy(this.hashes, n, this.hashes, n + 1, size - n);
            System.arraycopy(this.keyValues, n << 1, this.keyValues, n + 1 << 1, this.size - n << 1);
        }
        // The write happens only if no other caller changed the size meanwhile and the insertion
        // point fits the arrays; otherwise ConcurrentModificationException is thrown.
        if (size == this.size) {
            final int[] hashes2 = this.hashes;
            if (n < hashes2.length) {
                hashes2[n] = n2;
                final Object[] keyValues3 = this.keyValues;
                keyValues3[n << 1] = obj;
                keyValues3[(n << 1) + 1] = v;
                ++this.size;
                return null;
            }
        }
        throw new ConcurrentModificationException();
    }

    /**
     * Relies on get, so a key mapped to null counts as absent and is overwritten; otherwise the
     * current value is returned and nothing changes.
     */
    public V putIfAbsent(final K k, final V v) {
        final V value = this.get(k);
        if (value == null) {
            return this.put(k, v);
        }
        return value;
    }

    /**
     * Returns the removed value, or null when the key is absent.
     */
    public V remove(final Object o) {
        final int indexOfKey = this.indexOfKey(o);
        if (indexOfKey >= 0) {
            return this.removeAt(indexOfKey);
        }
        return null;
    }

    /**
     * Changes only an existing key and returns its previous value; an absent key returns null and
     * adds nothing.
     */
    public V replace(final K k, final V v) {
        final int indexOfKey = this.indexOfKey(k);
        if (indexOfKey >= 0) {
            return this.setValueAt(indexOfKey, v);
        }
        return null;
    }

    public int size() {
        return this.size;
    }

    /**
     * Prints entries in array order, that is by ascending key hash, writing (this Map) for a key
     * or value that is the map itself so printing does not recurse endlessly. The builder is
     * presized at 28 characters per entry.
     */
    @Override
    public String toString() {
        if (this.isEmpty()) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            final K key = this.keyAt(i);
            if (key != this) {
                sb.append(key);
            }
            else {
                sb.append("(this Map)");
            }
            sb.append('=');
            final V value = this.valueAt(i);
            if (value != this) {
                sb.append(value);
            }
            else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Removes only when the current value matches o2 by identity or by o2.equals, so a null o2
     * matches only a null value.
     */
    public boolean remove(final Object o, final Object o2) {
        final int indexOfKey = this.indexOfKey(o);
        if (indexOfKey >= 0) {
            final V value = this.valueAt(indexOfKey);
            if (o2 == value || (o2 != null && o2.equals(value))) {
                this.removeAt(indexOfKey);
                return true;
            }
        }
        return false;
    }

    /**
     * Stores v2 only when the current value matches v by identity or by v.equals.
     */
    public boolean replace(final K k, final V v, final V v2) {
        final int indexOfKey = this.indexOfKey(k);
        if (indexOfKey >= 0) {
            final V value = this.valueAt(indexOfKey);
            if (value == v || (v != null && v.equals(value))) {
                this.setValueAt(indexOfKey, v2);
                return true;
            }
        }
        return false;
    }

}
