package home.list;

/**
 * Mutable pair of an id and a flag, compared by value.
 */
public final class IntBoolPair {
   public final int id;
   public boolean flag;

   public IntBoolPair(int id, boolean flag) {
      this.id = id;
      this.flag = flag;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      // Equal only to another IntBoolPair with the same id and flag. Because flag can change,
      // equality can change too.
      if (other != null && IntBoolPair.class == other.getClass()) {
         IntBoolPair pair = (IntBoolPair)other;
         return this.id == pair.id && this.flag == pair.flag;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return 31 * this.id + (this.flag ? 1 : 0);
   }
}
