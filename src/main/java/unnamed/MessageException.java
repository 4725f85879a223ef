/*
 * Defines an exception that carries only a message and passes it unchanged to
 * BaseMessageException.
 */
package unnamed;

public class MessageException extends BaseMessageException {
    public MessageException(String message) {
        super(message);
    }
}
