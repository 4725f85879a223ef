package unnamed;

/**
 * Iterator whose next() delegates to a() and which rejects remove().
 */
public abstract class ComputedIterator implements ByteIterator {
   public final Object next() {
      return a();
   }

   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
