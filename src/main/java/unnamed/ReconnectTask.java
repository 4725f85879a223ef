/*
 * Runs one second after the USB input stopped answering: while the session is still open, a new
 * communication thread takes over; otherwise nothing happens.
 */
package unnamed;

import java.util.TimerTask;

public final class ReconnectTask extends TimerTask {
    public final UsbCommunicationThread thread;

    public ReconnectTask(UsbCommunicationThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        UsbSession session = thread.session;
        if (session.connection != null && session.inEndpoint != null && session.communicationThread == thread) {
            UsbSession.log("info  ", "reconnect");
            session.communicationThread = new UsbCommunicationThread(session, session.inEndpoint.getMaxPacketSize());
            session.communicationThread.start();
        }
    }
}
