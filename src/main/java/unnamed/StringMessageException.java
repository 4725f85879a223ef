/*
 * MessageException built from a single message string.
 */
package unnamed;

public class StringMessageException extends MessageException {
  public StringMessageException(String message) {
    super(message);
  }
}
