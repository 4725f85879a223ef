package unnamed;

/**
 * StringValueFactory under the key "KIND" that wraps raw strings in KindItem.
 */
public class KindFactory extends StringValueFactory {
   public KindFactory() {
      super(KindItem.class, "KIND");
   }

   @Override
   public KindItem create(String value) {
      return new KindItem(value);
   }
}
