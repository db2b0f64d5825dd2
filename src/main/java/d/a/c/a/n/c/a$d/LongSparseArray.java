/*
 * Maps long keys to values in two parallel arrays kept sorted by key, so lookups binary-search the
 * first mSize slots. Removal only marks a slot with the DELETED marker and sets mGarbage. gc later
 * packs the live entries down, and size, keyAt and valueAt run it first, so the indexes they take
 * count only live entries. put reuses a marked slot when the key lands on it, compacts before
 * growing, and shifts the tail so the keys stay sorted.
 */
package d.a.c.a.n.c.a$d;

public class LongSparseArray<E> implements Cloneable {
   /**
    * Shared marker compared by identity; a slot holding it counts as removed until gc drops it.
    */
   public static final Object DELETED = new Object();
   /**
    * True while some slot below mSize may hold DELETED; gc and clear reset it.
    */
   public boolean mGarbage = false;
   public long[] mKeys;
   public Object[] mValues;
   /**
    * Number of used slots, including slots marked DELETED until gc runs.
    */
   public int mSize;

   public LongSparseArray() {
      this(10);
   }

   public LongSparseArray(int initialCapacity) {
      // A zero capacity takes b_2.EMPTY_LONGS and b_2.EMPTY_OBJECTS instead of allocating; the first
      // insert grows them.
      if (initialCapacity == 0) {
         this.mKeys = b_2.EMPTY_LONGS;
         this.mValues = b_2.EMPTY_OBJECTS;
      } else {
         int capacity = b_2.idealCapacity(initialCapacity);
         this.mKeys = new long[capacity];
         this.mValues = new Object[capacity];
      }

      this.mSize = 0;
   }

   public LongSparseArray<E> copy() {
      try {
         // super.clone copies only the fields, so both arrays are cloned next; otherwise the copy
         // and this array would share storage.
         LongSparseArray<E> clone = (LongSparseArray<E>)super.clone();
         clone.mKeys = this.mKeys.clone();
         clone.mValues = this.mValues.clone();
         return clone;
      } catch (CloneNotSupportedException e) {
         throw new AssertionError(e);
      }
   }

   public void clear() {
      // Only slots below mSize are nulled, to drop value references; keys are left as they are
      // because mSize hides them.
      int n = this.mSize;
      Object[] values = this.mValues;

      for (int i = 0; i < n; i++) {
         values[i] = null;
      }

      this.mSize = 0;
      this.mGarbage = false;
   }

   public void put(long key, E value) {
      // A non-negative result is the slot of an existing key, and its value is overwritten, even
      // one marked DELETED.
      int i = b_2.binarySearch(this.mKeys, this.mSize, key);
      if (i >= 0) {
         this.mValues[i] = value;
      } else {
         // Complementing the negative result gives the insertion index; e.g. with keys {3,7,9},
         // putting 5 gives index 1.
         i = ~i;
         // reuse a slot marked as deleted
         if (i < this.mSize && this.mValues[i] == DELETED) {
            this.mKeys[i] = key;
            this.mValues[i] = value;
            return;
         }

         // When the arrays are full and some slots are marked, compacting may free room without
         // growing; it moves entries, so the insertion index is searched again.
         if (this.mGarbage && this.mSize >= this.mKeys.length) {
            this.gc();
            i = ~b_2.binarySearch(this.mKeys, this.mSize, key);
         }

         if (this.mSize >= this.mKeys.length) {
            // Growth copies the whole old arrays into new ones sized by b_2.idealCapacity for
            // mSize+1.
            int n = b_2.idealCapacity(this.mSize + 1);
            long[] nkeys = new long[n];
            Object[] nvalues = new Object[n];
            System.arraycopy(this.mKeys, 0, nkeys, 0, this.mKeys.length);
            System.arraycopy(this.mValues, 0, nvalues, 0, this.mValues.length);
            this.mKeys = nkeys;
            this.mValues = nvalues;
         }

         // Entries from i to the end move up one slot; in the example, 7 and 9 shift from slots
         // 1..2 to 2..3 and 5 goes into slot 1, giving {3,5,7,9} with mSize 4.
         int n = this.mSize - i;
         if (n != 0) {
            System.arraycopy(this.mKeys, i, this.mKeys, i + 1, n);
            System.arraycopy(this.mValues, i, this.mValues, i + 1, this.mSize - i);
         }

         this.mKeys[i] = key;
         this.mValues[i] = value;
         this.mSize++;
      }
   }

   public int size() {
      // Packing first makes the count leave out marked slots.
      if (this.mGarbage) {
         this.gc();
      }

      return this.mSize;
   }

   public long keyAt(int index) {
      // Pending removals are packed away first, so index counts live entries only and must lie in
      // 0..size()-1.
      if (this.mGarbage) {
         this.gc();
      }

      return this.mKeys[index];
   }

   public E valueAt(int index) {
      // Packs the arrays the same way as keyAt, so valueAt(i) pairs with keyAt(i).
      if (this.mGarbage) {
         this.gc();
      }

      return (E)this.mValues[index];
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return this.copy();
   }

   public E get(long key) {
      return this.get(key, null);
   }

   public E get(long key, E valueIfKeyNotFound) {
      // No gc here: the search still finds a marked slot, but it answers with the default, just as
      // for an absent key.
      int i = b_2.binarySearch(this.mKeys, this.mSize, key);
      if (i >= 0) {
         Object value = this.mValues[i];
         if (value != DELETED) {
            return (E)value;
         }
      }

      return valueIfKeyNotFound;
   }

   // compacts the arrays, dropping entries marked as deleted
   public final void gc() {
      int n = this.mSize;
      int o = 0;
      long[] keys = this.mKeys;
      Object[] values = this.mValues;

      // o is the next write slot, and live entries slide down over marked ones, with each vacated
      // slot nulled; e.g. values {A, DELETED, B} with mSize 3 become {A, B, null} with mSize 2.
      for (int i = 0; i < n; i++) {
         Object val = values[i];
         if (val != DELETED) {
            if (i != o) {
               keys[o] = keys[i];
               values[o] = val;
               values[i] = null;
            }

            o++;
         }
      }

      this.mGarbage = false;
      this.mSize = o;
   }

   public String toString() {
      // size() packs the arrays, so the loop below can index 0..mSize-1 directly.
      if (this.size() <= 0) {
         return "{}";
      } else {
         StringBuilder buffer = new StringBuilder(this.mSize * 28);
         buffer.append('{');

         for (int i = 0; i < this.mSize; i++) {
            if (i > 0) {
               buffer.append(", ");
            }

            long key = this.keyAt(i);
            buffer.append(key);
            buffer.append('=');
            E value = this.valueAt(i);
            // A value that is this array itself prints as a placeholder instead of recursing into
            // its own toString.
            if (value != this) {
               buffer.append(value);
            } else {
               buffer.append("(this Map)");
            }
         }

         buffer.append('}');
         return buffer.toString();
      }
   }

   public void removeAt(int index) {
      Object[] values = this.mValues;
      // Marking instead of shifting keeps removal O(1); the entry is actually dropped on the next
      // gc.
      if (values[index] != DELETED) {
         values[index] = DELETED;
         this.mGarbage = true;
      }
   }
}
