/*
 * USB transport of the measuring device. onDeviceAttached opens the attached device, claims the
 * interface that has a bulk IN and a bulk OUT endpoint, starts the UsbCommunicationThread (link
 * protocol) and hands a new CC4Device to the controller; the thread starts the device handshake
 * once the link session is open. Outgoing command bytes are staged in buffer and sent as one data
 * packet by flushBuffer. A detach of that device closes the session and reports the disconnection.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import com.renrito.cxcolorcatch.CC4Device;
import com.renrito.cxcolorcatch.CXColorcatchController;
import com.renrito.cxcolorcatch.IntentForwarder;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public final class UsbSession implements BleWriteSink {
    public final WeakReference<Context> contextRef;
    public final CXColorcatchController controller;
    public final IntentForwarder detachReceiver;
    public UsbDevice device;
    public UsbInterface usbInterface;
    public UsbDeviceConnection connection;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    /**
     * Outgoing command bytes of the next data packet; cleared once the packet is sent.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(65529);
    /**
     * Finished input requests, reused by newRequest.
     */
    public final List<UsbRequest> requestQueue = Collections.synchronizedList(new ArrayList<>());
    public Timer reconnectTimer;
    public UsbCommunicationThread communicationThread;

    public UsbSession(Context context, CXColorcatchController controller) {
        this.contextRef = new WeakReference<>(context);
        this.controller = controller;
        this.detachReceiver = new IntentForwarder(this);
    }

    public static void log(String tag, String msg) {
        DebugLog.log(tag + ": " + msg);
    }

    /**
     * An input request on the IN endpoint, reused from requestQueue when one is free.
     */
    public UsbRequest newRequest() {
        synchronized (requestQueue) {
            if (!requestQueue.isEmpty()) {
                return requestQueue.remove(0);
            }
        }
        UsbRequest request = new UsbRequest();
        request.initialize(connection, inEndpoint);
        return request;
    }

    public void onDeviceAttached(Context context, Intent intent) {
        UsbDevice attached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (attached == null || usbManager == null) {
            log("error", "no usb device in intent");
            return;
        }
        if (connection != null) {
            close();
        }
        for (int i = 0; i < attached.getInterfaceCount(); i++) {
            UsbInterface candidate = attached.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int e = 0; e < candidate.getEndpointCount(); e++) {
                UsbEndpoint endpoint = candidate.getEndpoint(e);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
            }
            if (in != null && out != null) {
                usbInterface = candidate;
                inEndpoint = in;
                outEndpoint = out;
                break;
            }
        }
        if (usbInterface == null) {
            log("error", "no bulk interface on " + attached.getDeviceName());
            return;
        }
        UsbDeviceConnection opened = usbManager.openDevice(attached);
        if (opened == null || !opened.claimInterface(usbInterface, true)) {
            log("error", "cannot open " + attached.getDeviceName());
            if (opened != null) {
                opened.close();
            }
            usbInterface = null;
            return;
        }
        device = attached;
        connection = opened;
        buffer.clear();
        communicationThread = new UsbCommunicationThread(this, inEndpoint.getMaxPacketSize());
        communicationThread.start();
        String serial = connection.getSerial();
        controller.prepareToConnect(new CC4Device(serial == null ? "000000000" : serial, controller, this, context));
    }

    public void onDeviceDetached(Intent intent) {
        UsbDevice detached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device != null && (detached == null || detached.getDeviceName().equals(device.getDeviceName()))) {
            close();
            if (controller.hasDevice()) {
                controller.onDisconnected();
            }
        }
    }

    public void handleIntent(Intent intent) {
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            onDeviceDetached(intent);
        }
    }

    /**
     * Stops the communication thread and releases the device.
     */
    public void close() {
        UsbCommunicationThread thread = communicationThread;
        if (thread != null) {
            synchronized (thread) {
                thread.stopped = true;
            }
            communicationThread = null;
        }
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
            }
            connection.close();
            connection = null;
        }
        usbInterface = null;
        device = null;
        synchronized (requestQueue) {
            for (UsbRequest request : requestQueue) {
                request.close();
            }
            requestQueue.clear();
        }
    }

    @Override
    public void addByte(byte value) {
        buffer.put(value);
    }

    @Override
    public void addBytes(byte[] data) {
        buffer.put(data);
    }

    /**
     * Sends the staged bytes as one data packet with the thread's next sequence number.
     */
    @Override
    public void flushBuffer() {
        UsbCommunicationThread thread = communicationThread;
        if (thread == null || connection == null || buffer.position() == 0) {
            log("error", "Write data couldn't be executed");
            return;
        }
        byte[] data = new byte[buffer.position()];
        buffer.position(0);
        buffer.get(data);
        SendPacket packet = thread.retransmitPacket;
        synchronized (thread) {
            packet.buffer.clear();
            packet.checksum = 0;
            packet.last = false;
            packet.buffer.put((byte) 0x55);
            packet.append(HexFormatter.toBytes(packet.sequence, ByteOrder.BIG_ENDIAN));
            packet.append(data);
            packet.finish();
            thread.retransmitting = true;
        }
        thread.send(packet);
    }

    /**
     * USB data messages arrive whole, so no reassembly target is needed.
     */
    @Override
    public void setMtu(int size) {
    }
}
