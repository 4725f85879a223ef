/*
 * Receives the state byte of a button-state reply that was asked for by a state query.
 */
package unnamed;

public interface ButtonStateCallback {
    void onStateReceived(byte state);
}
