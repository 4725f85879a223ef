/*
 * Completion step of one device command or capture; the device runs it when the reply arrives.
 */
package unnamed;

public interface ScanFinishedCallback {
    void onFinish();
}
