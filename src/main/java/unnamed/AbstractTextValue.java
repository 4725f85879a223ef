/*
 * Base of TextValue: a text value given as a string or as raw bytes, with its context.
 */
package unnamed;

public abstract class AbstractTextValue {
    public final String text;
    public final byte[] bytes;
    public final TextValueContext context;

    public AbstractTextValue(String text, TextValueContext context) {
        this.text = text;
        this.bytes = null;
        this.context = context;
    }

    public AbstractTextValue(byte[] bytes, TextValueContext context) {
        this.text = null;
        this.bytes = bytes;
        this.context = context;
    }
}
