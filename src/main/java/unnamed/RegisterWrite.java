/*
 * One sensor register write (address, value, width in bytes); also the decoded register reply.
 */
package unnamed;

public final class RegisterWrite implements ListenerResult {
    public final int address;
    public final int value;
    public final int byteCount;

    public RegisterWrite(int address, int value, int byteCount) {
        this.address = address;
        this.value = value;
        this.byteCount = byteCount;
    }
}
