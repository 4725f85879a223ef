package unnamed;

/**
 * Value source with a suspend fetch and typed accessors for its value.
 */
public interface ValueHolder {
   Object fetch(FetchContext context, Continuation continuation);

   Boolean getBooleanValue();

   Double getDoubleValue();

   Integer getIntValue();

   boolean isPresent();
}
