/*
 * Type registered under the name FBURL whose _create wraps the given string in
 * StringMessageException.
 */
package unnamed;

public class FbUrlType extends TypeBase {
    @Override
    public StringMessageException _create(String value) {
        return new StringMessageException(value);
    }

    public FbUrlType() {
        super(StringMessageException.class, "FBURL");
    }
}
