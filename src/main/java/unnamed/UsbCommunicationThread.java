/*
 * Runs a USB read loop that collects chunks from an input endpoint into framed packets, checks
 * each frame's checksum, and drives a three-step state machine that replies to the device through
 * send. run queues one UsbRequest at a time, all sharing a single DataBuffer, and waits for it. It
 * appends the received bytes to that buffer, parses the header at the start of a frame, and acts
 * on the status byte once the frame reaches its announced end. Replies are built in
 * retransmitPacket or responsePacket and written synchronously, and data-phase payloads go to the
 * session controller's device. A lost connection schedules a ReconnectTask.
 */
package unnamed;

import android.hardware.usb.UsbRequest;

import java.nio.ByteOrder;
import java.util.Timer;

/**
 * A thread for handling usb communication
 */
public final class UsbCommunicationThread extends Thread {

    /** the instance of the UsbSession */
    public final UsbSession session;

    /** The stop */
    public boolean stopped = false;
    /** The state */
    public int state = 1;
    /** The response ready */
    public boolean responseReady;
    /** The retransmitting */
    public boolean retransmitting;

    /**
     * The DataBuffer that the queued read fills; it is also the client data of every request, so
     * it keeps the partly assembled frame across reads.
     */
    public DataBuffer currentPacket;
    /**
     * Keeps the last packet built for the handshake or data phase; rewinding its buffer to
     * position 0 lets it be written again unchanged.
     */
    public final SendPacket retransmitPacket;
    /**
     * Acknowledgement packets are built here, with a fixed capacity of 20 bytes regardless of
     * inMaxPacketSize.
     */
    public final SendPacket responsePacket;

    /**
     * Names the thread and sizes the reassembly and retransmit buffers from inMaxPacketSize.
     */
    public UsbCommunicationThread(
            UsbSession session,
            int inMaxPacketSize
    ) {
        this.session = session;
        setName("USBCommunicationThread");
        retransmitting = false;
        currentPacket = new DataBuffer(inMaxPacketSize);
        retransmitPacket = new SendPacket(inMaxPacketSize);
        responsePacket = new SendPacket(20);
    }

    /**
     * Writes packet.buffer from its position in pieces of at most packet.length bytes, recursing
     * until position reaches limit: with length 64 and 150 bytes left, it writes 64, 64 and 22.
     * The lock on this is reentrant, so the recursion does not block. Nothing is sent while the
     * session has no connection.
     */
    public final void send(SendPacket packet) {
        synchronized (this) {
            if (session.connection != null) {

                int len = Math.min(
                        packet.length,
                        packet.buffer.limit() - packet.buffer.position()
                );
                byte[] toWrite = new byte[len];
                // Reading the bytes advances the buffer position, which isBufferEmpty later
                // compares with the limit.
                packet.buffer.get(toWrite, 0, len);
                DebugLog.log("** Android ->   : [" + HexFormatter.toHex(toWrite) + "]");

                    // bulkTransfer returns a negative value on failure or when the 1000 ms timeout
                    // passes; a failed write stops the loop and closes the session.
                    if (session.connection.bulkTransfer(
                            session.outEndpoint,
                            toWrite,
                            len,
                            1000
                    ) >= 0
                    ) {
                        if (isBufferEmpty(packet)) {
                            // Once a packet is fully written, session.buffer is cleared unless the
                            // packet is marked last.
                            if (!packet.last) {
                                clearBuffer(session);
                            } else {
                                log("info  ", "");
                            }
                        } else {
                            send(packet);
                        }
                    } else {
                        log("error  ", "Write failed");

                        stopped = true;
                        session.close();
                    }
            }
        }
    }
    private void clearBuffer(UsbSession session) {
        session.buffer.clear();
    }
    private boolean isBufferEmpty(SendPacket packet) {
        return packet.buffer.position() == packet.buffer.limit();
    }
    /**
     * Waits a second before queuing the first read; an interruption is only printed, and the loop
     * starts anyway.
     */
    @Override
    public final void run() {

        try {
            // Wait before queuing the first input request
            Thread.sleep(1000);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        responseReady = false;

        UsbRequest req;
        DataBuffer currPck;

        currPck = currentPacket;
        // Arms the first read over the whole payload capacity, attaching currPck as client data so
        // that requestWait can hand it back. totalBytes restarts the checksum sum.
        req = session.newRequest();
        currPck.totalBytes = 0;
        req.setClientData(currPck);
        req.queue(
                currPck.payload,
                currPck.payload.capacity()
        );

        while (true) {
            synchronized (this) {
                // Checked under the lock on this at the top of every pass, so a stop set while
                // handling the previous read ends the loop before it waits again.
                if (stopped) {
                    break;
                }
            }
            // A null result is treated as losing the connection: any earlier reconnect timer is
            // cancelled, a ReconnectTask is scheduled one second later, and the thread exits.
            if ((req = session.connection.requestWait()) == null) {
                if (session.reconnectTimer != null) {
                    session.reconnectTimer.cancel();
                }
                session.reconnectTimer= new Timer();
                session.reconnectTimer.schedule(
                        new ReconnectTask(this),
                        1000
                );
                break;
            }

            currentPacket = (DataBuffer) req.getClientData();

            StringBuilder sb = new StringBuilder();
            sb.append("[");
            // The payload position is taken as the count of received bytes; reads of up to 49
            // bytes are logged in hex, and larger ones only by size.
            if(currentPacket.payload.position() < 50) {
                for(int i=0; i<currentPacket.payload.position(); i++){
                    sb.append(String.format("%02X",currentPacket.payload.get(i))).append(" ");
                }
            }else {
                sb.append("packet size ").append(currentPacket.payload.position());
            }
            sb.append("]");
            log("Nano-> ", sb.toString());

            DataBuffer pkt = currentPacket;
            // A completed packet is cleared before the next data is collected

            if (pkt.complete) {
                pkt.buffer.clear();
                pkt.complete = false;
            }

            // An empty assembly buffer means this chunk begins a new frame, so its header is
            // parsed below.
            boolean start = pkt.buffer.position() == 0;

            byte[] inBytes = new byte[pkt.payload.position()];
            pkt.payload.position(0);

            pkt.payload.get(inBytes);
            // A chunk that does not fit drops the partial frame and starts over. If it still does
            // not fit an empty buffer, it is discarded, the frame is marked complete so the next
            // pass clears it, and a fresh read is queued without running the state machine.
            if (inBytes.length > pkt.buffer.remaining()) {
                pkt.buffer.clear();
                start = true;
                if (inBytes.length > pkt.buffer.remaining()) {
                    log("error", "incorrect packet received");
                    pkt.payload.clear();
                    pkt.complete = true;
                    synchronized(session.requestQueue){
                        session.requestQueue.add(req);
                    }
                    currPck = currentPacket;
                    req = session.newRequest();
                    currPck.totalBytes = 0;
                    req.setClientData(currPck);
                    req.queue(
                            currPck.payload,
                            currPck.payload.capacity()
                    );
                    continue;
                }
            }
            pkt.buffer.put(inBytes);

            if(start){
                // A frame starting with 0x55 carries its own length. If byte 1 is 0x00, bytes 2
                // and 3 give a 16-bit length and every later header field shifts by 2, so a value
                // of 300 gives dataEnd 305. Otherwise byte 1 is the length, so 0x0A gives dataEnd
                // 13.
                if(pkt.buffer.get(0) == 0x55) {
                    int offset = 0;
                    if(pkt.buffer.get(1) == 0x00) {
                        offset = 2;

                        pkt.dataEnd = HexFormatter.toUnsignedShort(new byte[]{
                                pkt.buffer.get(2),
                                pkt.buffer.get(3)
                        }) + 5;
                    }else{
                        pkt.dataEnd = (pkt.buffer.get(1) & 0xFF) + 3;
                    }

                    // Any status other than 0x42 flags the frame. Flagged frames start their
                    // content two bytes earlier and take headerB from byte 7 whatever the offset,
                    // while unflagged ones set headerB to 0.
                    pkt.statusByte = pkt.buffer.get(offset + 3);
                    pkt.flagged = (pkt.statusByte != (byte) 0x42);
                    if (pkt.flagged) {
                        pkt.readPosition = offset + 6;
                        pkt.headerB = pkt.buffer.get(7);
                    } else {
                        pkt.readPosition = offset + 8;
                        pkt.headerB = 0;
                    }


                    // chunkCount comes from the two bytes after the status and is echoed as the
                    // sequence of the acknowledgement.
                    pkt.chunkCount = HexFormatter.toUnsignedShort(new byte[]{
                            pkt.buffer.get(offset + 4),
                            pkt.buffer.get(offset + 5)});

                    if (pkt.statusByte == (byte) 0x42) {
                        HexFormatter.toUnsignedShort(new byte[]{
                                pkt.buffer.get(offset+6),
                                pkt.buffer.get(offset+7)});
                    }
                }else{
                    // Frames without the leading 0x55 get a fixed end of 6 and status 0xee, which
                    // the first state answers with a reply.
                    pkt.dataEnd = 6;
                    pkt.statusByte = (byte) 0xee;
                    pkt.flagged = false;
                }
            }
            pkt.payload.clear();

            // A frame is complete only when the buffer holds exactly dataEnd bytes, so a long
            // frame builds up over several reads. headerA is then the last byte, and totalBytes
            // sums the bytes between the leading byte and it.
            pkt.complete = (pkt.dataEnd > 0 && pkt.buffer.position() == pkt.dataEnd);
            if (pkt.complete) {
                pkt.headerA = pkt.buffer.get(pkt.buffer.position()-1);
                for (int i = 1; i < pkt.buffer.position() - 1; i++) {
                    pkt.totalBytes += pkt.buffer.get(i);
                }
            }

            // Only reads from the input endpoint drive the state machine, and each one is followed
            // by recycling the request and queuing a new read.
            if (req.getEndpoint() == session.inEndpoint) {

                responseReady = false;
                // state starts at 1 and moves to 2 and then 3, which stateToIndex maps to cases 0,
                // 1 and 2.
                switch (StateIndexer.stateToIndex(state)) {
                    case 0:
                        // First frame: status 0xee or 0x38 moves to state 2 and sends a reply
                        // started with 0x55, which carries sequence 0 for 0x38. Any other status
                        // stops the loop and closes the session.
                        if (currentPacket.statusByte == (byte) 0xee) {
                            state = 2;

                            retransmitPacket.buffer.clear();
                            retransmitPacket.checksum = 0;
                            retransmitPacket.last = true;
                            retransmitPacket.buffer.put((byte) 0x55);
                            retransmitPacket.append(new byte[]{});
                            retransmitPacket.finish();
                            send(retransmitPacket);

                        } else if (currentPacket.statusByte == (byte) 0x38) {
                            state = 2;

                            retransmitPacket.buffer.clear();
                            retransmitPacket.checksum = 0;
                            retransmitPacket.sequence = 0;
                            retransmitPacket.last = true;
                            retransmitPacket.buffer.put((byte) 0x55);
                            retransmitPacket.append(new byte[]{});
                            retransmitPacket.append(HexFormatter.toBytes(
                                    retransmitPacket.sequence,
                                    ByteOrder.BIG_ENDIAN
                            ));
                            retransmitPacket.append(new byte[]{});
                            retransmitPacket.finish();
                            send(retransmitPacket);

                        } else {

                            log("error", "we should have receive Detect Sequence");

                            stopped = true;
                            session.close();
                        }
                        break;
                    case 1:
                        // The received last byte must equal the negated byte sum, so bytes summing
                        // to 499 need headerA 0x0D, because -499 mod 256 is 13.
                        if (currentPacket.headerA == (byte) (-currentPacket.totalBytes)) {
                            switch (currentPacket.statusByte) {
                                // Answers with two packets in a row, reusing retransmitPacket;
                                // this works because send has finished writing the first one
                                // before the buffer is cleared for the second.
                                case 0x11:

                                    retransmitPacket.buffer.clear();
                                    retransmitPacket.checksum = 0;
                                    retransmitPacket.sequence = 1;
                                    retransmitPacket.last = true;
                                    retransmitPacket.buffer.put((byte) 0x55);
                                    retransmitPacket.append(new byte[]{});
                                    retransmitPacket.append(HexFormatter.toBytes(
                                            retransmitPacket.sequence,
                                            ByteOrder.BIG_ENDIAN
                                    ));
                                    retransmitPacket.append(
                                            HexFormatter.toBytes(65529, ByteOrder.BIG_ENDIAN)
                                    );
                                    retransmitPacket.finish();
                                    send(retransmitPacket);

                                    retransmitPacket.buffer.clear();
                                    retransmitPacket.checksum = 0;
                                    retransmitPacket.sequence = 2;
                                    retransmitPacket.last = true;
                                    retransmitPacket.buffer.put((byte) 0x55);
                                    retransmitPacket.append(new byte[]{});
                                    retransmitPacket.append(HexFormatter.toBytes(
                                            retransmitPacket.sequence,
                                            ByteOrder.BIG_ENDIAN
                                    ));
                                    retransmitPacket.append(
                                            HexFormatter.toBytes(1, ByteOrder.BIG_ENDIAN)
                                    );
                                    // The trailing byte 1 is written with a raw put, and its value
                                    // is added to checksum alongside it.
                                    retransmitPacket.checksum += 1;
                                    retransmitPacket.buffer.put((byte) 1);
                                    retransmitPacket.finish();
                                    send(retransmitPacket);
                                    break;
                                case 0x41:
                                    // headerB 63 ends the handshake: the state becomes 3 and the
                                    // controller's device gets a disconnect call. Other values are
                                    // only logged, and the state stays 2.
                                    if (currentPacket.headerB == 63) {

                                        state = 3;
                                        responseReady = true;
                                        session.controller.getDevice().disconnect();

                                    } else {
                                        log("error", "iAP2 open session failed");
                                    }
                                    break;

                                // A repeated 0x38 gets the same sequence-0 reply as in the first
                                // state.
                                case 0x38:

                                    retransmitPacket.buffer.clear();
                                    retransmitPacket.checksum = 0;
                                    retransmitPacket.sequence = 0;
                                    retransmitPacket.last = true;
                                    retransmitPacket.buffer.put((byte) 0x55);
                                    retransmitPacket.append(new byte[]{});
                                    retransmitPacket.append(HexFormatter.toBytes(
                                            retransmitPacket.sequence,
                                            ByteOrder.BIG_ENDIAN
                                    ));
                                    retransmitPacket.append(new byte[]{});
                                    retransmitPacket.finish();
                                    send(retransmitPacket);
                                    break;
                                default:
                                    log("error", "incorrect packet received");
                                    break;
                            }
                        } else {
                            // A bad checksum in this phase stops the loop and closes the session
                            // rather than retrying.
                            log("error",
                                "checksum is incorrect during connecting phase, "
                                + "checksum received/computed:"
                                + String.format("%02X", currentPacket.headerA)
                                + " / " + String.format(
                                        "%02X",
                                        (byte) (-currentPacket.totalBytes)
                                )
                            );
                            stopped = true;
                            session.close();
                        }
                        break;

                    case 2:
                        // Data phase: frames that are still incomplete are skipped until more
                        // chunks arrive.
                        if (currentPacket.complete) {
                            if (currentPacket.headerA == (byte) (-currentPacket.totalBytes)) {
                                // While retransmitting, an unflagged frame is acknowledged, its
                                // content is forwarded, and retransmitPacket is rewound and
                                // written again. retransmitting stays false when the controller
                                // has no device.
                                if (retransmitting && !currentPacket.flagged) {
                                    log("WARNING", "[" + currentPacket.toString() + "]");
                                    byte[] message = getMessage();
                                    resendLastMsg();
                                    responseReady = true;
                                    retransmitting = false;

                                    if(session.controller.hasDevice()) {
                                        session.controller.getDevice().sendData(message);
                                        DebugLog.log("prepare to send again");
                                        retransmitPacket.buffer.position(0);
                                        retransmitting = true;
                                        send(retransmitPacket);
                                    }
                                } else if (currentPacket.flagged) {
                                    responseReady = true;
                                    retransmitting = false;
                                    log("info  ", "Ack received");
                                } else {
                                    // A plain data frame is acknowledged with its chunkCount as
                                    // sequence. Its content goes to the device if one is present,
                                    // and retransmitPacket's sequence moves to the next chunk
                                    // number.
                                    responsePacket.buffer.clear();
                                    responsePacket.checksum = 0;
                                    responsePacket.sequence = currentPacket.chunkCount;
                                    responsePacket.last = true;
                                    responsePacket.buffer.put((byte) 0x55);
                                    responsePacket.append(new byte[]{});
                                    responsePacket.append(HexFormatter.toBytes(
                                            responsePacket.sequence,
                                            ByteOrder.BIG_ENDIAN
                                    ));
                                    responsePacket.append(new byte[]{});
                                    responsePacket.finish();

                                    send(responsePacket);
                                    responseReady = true;

                                    byte[] message = getMessage();
                                    retransmitPacket.sequence = currentPacket.chunkCount + 1;

                                    log("Process", "[" + currentPacket.toString() + "]");
                                    if(session.controller.hasDevice()){
                                        session.controller.getDevice().sendData(message);
                                    }
                                }
                            } else {
                                log("error",
                                    "Checksum error received/computed:"
                                    + String.format(
                                            "%02X",
                                            currentPacket.headerA
                                    ) + " / " + String.format(
                                            "%02X",
                                            (byte) (-currentPacket.totalBytes))
                                    );

                                // On a checksum mismatch, the last retransmitPacket is rewound and
                                // sent again.
                                responseReady = true;
                                DebugLog.log("prepare to send again");
                                retransmitPacket.buffer.position(0);
                                send(retransmitPacket);
                            }
                        }
                        break;
                }

                // The finished request is returned to session.requestQueue under the queue's own
                // lock. A new read is then armed with the same DataBuffer, and totalBytes is
                // reset.
                synchronized(session.requestQueue){
                    session.requestQueue.add(req);
                }
                currPck = currentPacket;
                req = session.newRequest();
                currPck.totalBytes = 0;
                req.setClientData(currPck);
                req.queue(
                        currPck.payload,
                        currPck.payload.capacity()
                );

            } else if (req.getEndpoint() == session.outEndpoint) {
                // Only the input endpoint is expected to deliver data

                log("Error", "it suppose reading message from the input not the output!");
                stopped = true;
                session.close();
            }
        }
    }

    /**
     * Returns the content between readPosition and the trailing checksum byte of a complete 0x55
     * frame. It returns an empty array for any other frame or when the range is out of bounds.
     * With dataEnd 13 and readPosition 8, it returns bytes 8 to 11, and it moves the buffer
     * position as a side effect.
     */
    private byte[] getMessage() {
        if (currentPacket.complete && currentPacket.buffer.get(0) == 0x55) {
            int contentEnd = (currentPacket.dataEnd - currentPacket.readPosition - 1);
            if (contentEnd < 0
                    || currentPacket.readPosition < 0
                    || currentPacket.readPosition + contentEnd > currentPacket.buffer.limit()) {
                return new byte[0];
            }
            byte[] message = new byte[contentEnd];
            currentPacket.buffer.position(currentPacket.readPosition);
            currentPacket.buffer.get(message, 0, contentEnd);
            return message;
        } else {
            return new byte[0];
        }
    }

    /**
     * Builds the same acknowledgement as the plain data case, with currentPacket.chunkCount as
     * sequence, and sends it.
     */
    private void resendLastMsg() {
        responsePacket.buffer.clear();
        responsePacket.checksum=0;
        responsePacket.last=true;
        responsePacket.sequence = currentPacket.chunkCount;
        responsePacket.buffer.put((byte) 0x55);
        responsePacket.append(new byte[]{});
        responsePacket.append(HexFormatter.toBytes(
                responsePacket.sequence,
                ByteOrder.BIG_ENDIAN
        ));
        responsePacket.append(new byte[]{});
        responsePacket.finish();
        send(responsePacket);
    }

    private void log(String tag, String msg){
        UsbSession.log(tag, msg);
    }
}
