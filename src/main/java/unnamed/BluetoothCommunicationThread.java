/*
 * Reads a Bluetooth socket on its own thread and hands the received bytes to the owning
 * BleSessionManager's UI listener. While owner.mtu is 0, every read is delivered at once.
 * Otherwise reads pile up in a 64 KiB buffer until at least mtu bytes are held. cancel stops the
 * loop and closes the streams and the socket, and end of stream or a read error calls it too.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class BluetoothCommunicationThread extends Thread
{
    public final BluetoothSocket socket;
    public final InputStream inputStream;
    public final OutputStream outputStream;
    public ByteBuffer buffer;
    public boolean cancelled = false;
    public boolean connected;

    /**
     * If getting a stream throws, that stream field stays null and connected is set to false.
     */
    public BluetoothCommunicationThread(final BleSessionManager manager, BluetoothSocket socket)
    {
        this.owner          = manager;
        DebugLog.log("BluetoothCommunicationThread: created");
        // Get the BluetoothSocket input and output streams
        this.socket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        try
        {
            this.buffer = ByteBuffer.allocate(65536);
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
            DebugLog.log("BluetoothCommunicationThread: " + socket.isConnected());

            DebugLog.log("BluetoothCommunicationThread: " + "Receiving   Packet size: " + socket.getMaxReceivePacketSize());
            DebugLog.log("BluetoothCommunicationThread: " + "Transmitting Packet size: " + socket.getMaxTransmitPacketSize());

        } catch (IOException e)
        {
            DebugLog.log("BluetoothCommunicationThread: streams not created");
            e.printStackTrace();
        }

        inputStream = tmpIn;
        outputStream = tmpOut;
        socket.getMaxReceivePacketSize();
        socket.getMaxTransmitPacketSize();

        connected = inputStream != null && outputStream != null;
    }

    @Override
    public void run()
    {
        byte[] recBuf = new byte[65536];
        int rec = 0;
        // bytes gathered so far towards the expected packet length
        int received = 0;

        if (inputStream == null)
        {
            cancel();
            return;
        }

        while (true)
        {
            // The flag is checked under the thread's own lock at the start of each pass, so cancel
            // takes effect before the next read.
            synchronized (this)
            {
                if (cancelled)
                {
                    return;
                }
            }

            try
            {
                //reading data
                rec = inputStream.read(recBuf);

                DebugLog.log("  ** read      : " + "reading " + rec + " bytes");
                // A non-positive count, such as -1 at end of stream, goes to the else branch,
                // which cancels and exits.
                if (rec > 0)
                {
                    //buffering

                    if (owner.mtu == 0)
                    {
                        byte[] b = new byte[rec];
                        System.arraycopy(recBuf, 0, b, 0, rec);

                        if (owner.listener.hasDevice())
                            owner.listener.getDevice().sendData(b);
                    } else
                    {
                        buffer.put(recBuf, 0, rec);
                        // received counts the bytes gathered since the last delivery. With mtu
                        // 100, reads of 60 and then 50 bytes are delivered as a single 110-byte
                        // array.
                        received += rec;
                        if (received >= owner.mtu)
                        {
                            byte[] b = new byte[received];
                            buffer.position(0);
                            buffer.get(b, 0, received);
                            buffer.clear();
                            // Resetting mtu to 0 sends the following reads straight through until
                            // the owner sets a new target.
                            owner.mtu = 0;
                            if (owner.listener.hasDevice())
                                owner.listener.getDevice().sendData(b);
                            received = 0;
                        }
                    }

                } else
                {
                    cancel();
                    break;
                }

            } catch (IOException e)
            {
                DebugLog.log("  ** Error      : failed to read, disconnected");
                cancel();
                break;
            }
        }
    }


    public final BleSessionManager owner;

    /**
     * Sets the stop flag, then closes the streams and socket. Closing the socket makes a read
     * blocked in run throw IOException, so the loop leaves.
     */
    public void cancel()
    {
        try
        {
            cancelled = true;
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();
            socket.close();
        } catch (IOException e)
        {
            DebugLog.log("cancel: close failed");
            e.printStackTrace();
        }
    }
}
