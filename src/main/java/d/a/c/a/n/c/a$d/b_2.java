package d.a.c.a.n.c.a$d;

/**
 * Array helpers for LongSparseArray.
 */
public class b_2 {
   public static final long[] EMPTY_LONGS = new long[0];
   public static final Object[] EMPTY_OBJECTS = new Object[0];

   /**
    * A capacity of at least need, growing geometrically.
    */
   public static int idealCapacity(int need) {
      int capacity = 4;
      while (capacity < need) {
         capacity *= 2;
      }
      return capacity;
   }

   /**
    * Binary search over the first size keys: the index of key, or the complement of its insertion
    * point when absent.
    */
   public static int binarySearch(long[] keys, int size, long key) {
      int lo = 0;
      int hi = size - 1;
      while (lo <= hi) {
         int mid = (lo + hi) >>> 1;
         long midVal = keys[mid];
         if (midVal < key) {
            lo = mid + 1;
         } else if (midVal > key) {
            hi = mid - 1;
         } else {
            return mid;
         }
      }
      return ~lo;
   }
}
