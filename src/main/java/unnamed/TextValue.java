/*
 * Concrete AbstractTextValue built from a string or raw bytes plus a TextValueContext.
 */
package unnamed;

public class TextValue extends AbstractTextValue {

    public TextValue(String v, TextValueContext pc) {
        super(v, pc);
    }

    public TextValue(byte[] bytes, TextValueContext pc) {
        super(bytes, pc);
    }
}
