/*
 * Drives a Colorcatch 4 colour camera over USB or BLE through a byte-command protocol and turns
 * its replies into device info, button events, register acknowledgements and captured images. Each
 * command method writes a command byte plus its arguments through writer, sets busy, and stores a
 * pendingCallback or replyCallback. sendData later parses the device's answer, clears busy and
 * runs that stored callback, which may start the next command. Because only one command can be
 * outstanding, callers must chain work through these callbacks. Capture commands also arm a Timer
 * that sendData cancels when any data arrives. Calibration values and the last calibration time
 * are kept in the "calibrationSettings" SharedPreferences file.
 */
package com.renrito.cxcolorcatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import unnamed.BleSessionListener;
import unnamed.BleWriteSink;
import unnamed.ButtonStateCallback;
import unnamed.CC4CalibrationSetting;
import unnamed.DebugLog;
import unnamed.HexFormatter;
import unnamed.ImageDataTimeoutTask;
import unnamed.Listener;
import unnamed.RegisterWrite;
import unnamed.ScanFinishedCallback;
import unnamed.ScanTimeoutTask;
import unnamed.UsbSession;
import unnamed.VersionBytes;

public final class CC4Device implements CCDevice
{
    /**
     * versionString maps either of these byte triples to the "-.-.-" placeholder, which
     * isInfoMissing and the model detection in sendData treat as "version unknown".
     */
    public static final byte[] UNSET_VERSION = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
    public static final byte[] ZERO_VERSION = { 0, 0, 0 };

    /**
     * These four arrays are parallel and indexed by ColorcatchModel.getCode(); isInfoMissing reads
     * MODEL_NEEDS_INFO, so for codes 4 to 7 a device also needs a known CPLD version before its
     * info counts as complete.
     */
    public static final boolean[] MODEL_NEEDS_INFO = new boolean[] { false, false, false, false, true, true, true, true, false, false };
    public static final String[] FIRMWARE_VERSIONS = new String[] { "UNDEFINED", "UNDEFINED", "UNDEFINED", "UNDEFINED", "3.6.1", "3.6.3", "3.6.3", "3.7.1", "4.4.1", "4.5.0" };
    public static final String[] FPGA_VERSIONS = new String[] { "UNDEFINED", "UNDEFINED", "UNDEFINED", "UNDEFINED", "3.5.3", "3.5.3", "3.5.3", "3.5.3", "5.5.6", "5.5.6" };
    public static final String[] STACK_VERSIONS = new String[] { "UNDEFINED", "UNDEFINED", "UNDEFINED", "UNDEFINED", "3.3.1", "3.3.1", "3.3.1", "3.3.1", "5.4.7", "5.4.7" };

    /**
     * Hardware triples compared against the hardware bytes of an info reply after those bytes have
     * been put back in order; for USB devices the UV and V2 triples are compared with
     * VersionBytes.isEqual and the others with VersionBytes.matches.
     */
    public static final byte[] UV_HW_VERSION = { 3, 3, 2 };
    public static final byte[] V2_HW_VERSION = { 3, 5, 4 };
    public static final byte[] V1_HW_VERSION = { 3, 6, 2 };
    public static final byte[] V2_USB_HW_VERSION = { 3, 7, 0 };
    public static final byte[] OPT_HW_VERSION = { 3, 8, 0 };
    public static final byte[] POL_BLE_HW_VERSION = { 4, 5, 0 };
    public static final byte[] OPT_BLE_HW_VERSION = { 4, 6, 0 };

    /**
     * The Context is held weakly so this object does not keep it alive; every preferences method
     * calls get() directly and therefore needs the Context to still exist.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Starts as the constructor argument and is replaced by the serial parsed from an info reply;
     * it is part of every calibration preference key, so changing it changes which stored values
     * are found.
     */
    public String serialNumber;
    public final AttachmentType attachment;
    public final BleSessionListener listener;
    public final String appPrefix;
    /**
     * Changed only through setModel in the shown code, which also resets calibrationCache when the
     * value differs.
     */
    public ColorcatchModel model;
    public String firmwareVersion;
    public String cpldVersion;
    public String hardwareVersion;
    public String modelName;
    /**
     * onButtonState reacts only in connected or videoMeasuring, and a button reply received while
     * connecting is dropped unless buttonPending is set.
     */
    public CCState state;
    /**
     * A null writer makes isAttached return true, and then the command methods complete their
     * callbacks at once or load a simulated image instead of writing bytes.
     */
    public BleWriteSink writer;
    /**
     * Set from byte 1 of a 112 reply and returned by getVersionCode.
     */
    public int batteryLevel;

    /**
     * Remembered so handleImageError can restart the same kind of capture and so sendData can tell
     * when the current image must be rebuilt.
     */
    public CaptureMode imageMode;
    /**
     * Holds the last decoded frame together with its gains and calibration; sendData swaps it for
     * a new CC4Image when the capture mode or sensor rect changes.
     */
    public CC4Image image;
    public Rect imageRect;
    /**
     * Number of pixel bytes the current capture expects; an image reply must be longer than this,
     * and the status byte is read at this index plus the data offset.
     */
    public int expectedImageSize;

    /**
     * Run by sendData for register replies (codes 16, 17, 18); sendQueue and setPresetRegister
     * install it before writing.
     */
    public Listener replyCallback;
    /**
     * Run by sendData when the reply to the outstanding command or capture arrives; capture
     * retries reuse it.
     */
    public ScanFinishedCallback pendingCallback;

    /**
     * While true, sendData treats every non-empty packet as image data instead of a command reply.
     */
    public boolean imageReceiving;
    /**
     * When set, the next button-state reply goes to buttonCallback instead of onButtonState.
     */
    public boolean buttonPending;
    public ButtonStateCallback buttonCallback;

    /**
     * Only one command may be in flight: senders set this, the matching reply in sendData clears
     * it, and isNotBusy refuses new commands meanwhile.
     */
    public boolean busy;
    /**
     * When set, the 33 "LED on" reply starts a quick capture with the pending callback instead of
     * finishing it.
     */
    public boolean ledPending;
    /**
     * Counts image failures in a row; sendData resets it on a good image and handleImageError
     * turns the device off when it reaches 2.
     */
    public int errorCount;
    /**
     * Holds the capture start time in milliseconds and, once the image arrives, the elapsed time.
     */
    public long startTime;
    /**
     * Filled lazily by getDefaultMode and not reset when the model changes.
     */
    public MeasurementSettings defaultMode;

    /**
     * A cancelled java.util.Timer cannot schedule again, so every capture makes a new one before
     * arming its timeout task.
     */
    public Timer timeoutTimer;
    /**
     * Maps a key to a CC4CalibrationSetting; setModel replaces the map whenever the model changes.
     */
    public HashMap calibrationCache;

    /**
     * receivedSize and theoreticalSize are only written into log lines.
     */
    public int receivedSize;
    public int theoreticalSize;
    /**
     * When set during an image transfer, the next long-enough packet ends the capture and sends
     * command -94 instead of decoding the frame.
     */
    public boolean imageAborted;

    /**
     * USB constructor: firmware stays "-.-.-" here, so isInfoMissing is true until an info reply
     * fills the versions in.
     */
    public CC4Device(String usbSerialNumber, BleSessionListener listener, UsbSession writer, Context context)
    {
        this.image = new CC4Image(CaptureMode.Default);
        this.hardwareVersion = "-.-.-";
        this.cpldVersion = "-.-.-";
        this.firmwareVersion = "-.-.-";
        this.writer = null;
        this.timeoutTimer = new Timer();
        this.calibrationCache = new HashMap();
        this.imageAborted = false;

        this.contextRef = new WeakReference<Context>(context);
        this.serialNumber = usbSerialNumber;
        this.attachment = AttachmentType.usb;
        this.listener = listener;
        this.writer = writer;
        // Prefix of the last-calibration-time key used by getTimestamp and setLastCalibrationTime.
        this.appPrefix = "com.renrito.colorcatch4";
        this.model = ColorcatchModel.UNDEFINED;
        this.cpldVersion = "-.-.-";
        this.state = CCState.disconnected;
        this.busy = false;
        this.errorCount = 0;
        this.imageReceiving = false;
        this.buttonPending = false;
    }

    /**
     * BLE constructor: firmware, hardware and model name come from the caller, so isInfoMissing
     * can already be false before any info reply arrives.
     */
    public CC4Device(String bleSerialNumber, String bleFirmwareVersion, String bleHardwareVersion, String bleModelName, BleSessionListener listener, BleWriteSink writer, Context context)
    {
        this.image = new CC4Image(CaptureMode.Default);
        this.hardwareVersion = "-.-.-";
        this.cpldVersion = "-.-.-";
        this.firmwareVersion = "-.-.-";
        this.writer = null;
        this.timeoutTimer = new Timer();
        this.calibrationCache = new HashMap();
        this.imageAborted = false;

        this.contextRef = new WeakReference<Context>(context);
        this.attachment = AttachmentType.ble;
        this.serialNumber = bleSerialNumber;
        this.firmwareVersion = bleFirmwareVersion;
        this.hardwareVersion = bleHardwareVersion;
        this.modelName = bleModelName;
        this.listener = listener;
        this.writer = writer;
        this.appPrefix = "com.renrito.colorcatch4";
        this.model = ColorcatchModel.UNDEFINED;
        this.cpldVersion = "-.-.-";
        this.state = CCState.disconnected;
        this.busy = false;
        this.errorCount = 0;
        this.imageReceiving = false;
        this.buttonPending = false;
    }

    /**
     * Formats a three-byte version as "a.b.c", for example {3,5,4} gives "3.5.4"; each byte is
     * printed as a signed decimal, and an all-0xFF or all-zero triple gives "-.-.-".
     */
    public static String versionString(byte[] v)
    {
        if (VersionBytes.isEqual(v, UNSET_VERSION) || VersionBytes.isEqual(v, ZERO_VERSION))
        {
            return "-.-.-";
        }
        else
        {
            return ((int) v[0]) + "." + v[1] + "." + v[2];
        }
    }

    /**
     * Stores one calibration under its key prefix, together with the isValuesSaved flag that
     * getCalibrationSettings checks before it reads the saved values back.
     */
    public final void saveCalibration(CC4CalibrationSetting calibration)
    {
        SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences("calibrationSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(calibration.getKeyPrefix() + "isValuesSaved", true);
        edit.putInt(calibration.getKeyPrefix() + "expositionTime", calibration.expositionTime);
        edit.putFloat(calibration.getKeyPrefix() + "redGain", calibration.redGain);
        edit.putFloat(calibration.getKeyPrefix() + "greenGain", calibration.greenGain);
        edit.putFloat(calibration.getKeyPrefix() + "blueGain", calibration.blueGain);
        // commit writes synchronously, so the values are on disk when this method returns.
        edit.commit();
    }

    /**
     * Sends a list of RegisterWrite commands one at a time: each send stores a reply callback that
     * calls this method again with the shortened list, so the next write goes out only after
     * sendData sees the previous acknowledgement. An empty list runs pendingCallback. The list is
     * consumed as it goes, and when the device is busy nothing is sent and the callback never
     * runs.
     */
    public final void sendQueue(final ArrayList commands, final ScanFinishedCallback pendingCallback)
    {
        if (isNotBusy())
        {
            if (commands.size() > 0)
            {
                // Removing the head before sending means each recursive call sees only the writes
                // still to do.
                RegisterWrite command = (RegisterWrite) commands.get(0);
                commands.remove(0);

                // A one-byte write uses command -110 with the value truncated to its low byte,
                // while any other byteCount uses -111 with the whole int encoded by HexFormatter.
                if (command.byteCount == 1)
                {
                    final int address = command.address;
                    final byte value = (byte) (command.value & 255);
                    // The reply object is ignored; only its arrival matters, and it triggers the
                    // next element of the queue.
                    Listener callback = result -> sendQueue(commands, pendingCallback);

                    if (isNotBusy())
                    {
                        this.replyCallback = callback;
                        // Frame layout: command byte, then the register address in little-endian
                        // order, then the value; send flushes them as one packet.
                        this.writer.addByte((byte) -110);
                        this.writer.addBytes(HexFormatter.toBytes(address, ByteOrder.LITTLE_ENDIAN));
                        this.writer.addByte(value);
                        this.writer.flushBuffer();
                    }
                }
                else
                {
                    final int address = command.address;
                    final int rawValue = command.value;
                    ByteOrder order = ByteOrder.LITTLE_ENDIAN;
                    final byte[] value = HexFormatter.toBytes(rawValue, order);
                    Listener callback2 = result -> sendQueue(commands, pendingCallback);

                    if (isNotBusy())
                    {
                        this.replyCallback = callback2;
                        this.writer.addByte((byte) -111);
                        this.writer.addBytes(HexFormatter.toBytes(address, order));
                        this.writer.addBytes(value);
                        this.writer.flushBuffer();
                    }
                }
            }
            else
            {
                // The queue is finished: only here does the caller's completion callback run.
                if (pendingCallback != null)
                {
                    pendingCallback.onFinish();
                }
            }
        }
    }

    /**
     * Handles a button state that came back from the state query sent by disconnect. For USB,
     * states 1 and 3 only set buttonPending (and state 1 also notifies onNeedToReleaseButton), while
     * states 0 and 2 send command -128 and then request info. For BLE, any state sends -128 and
     * then calls requestInfoRetry.
     */
    public final void onButtonEvent(byte number)
    {
        if (this.attachment == AttachmentType.usb)
        {
            // States 1 and 3 are treated as pressed and 0 and 2 as released, the same split
            // onButtonState uses.
            if (number != 3 && number != 1)
            {
                if (number == 2 || number == 0)
                {
                    DebugLog.log("CC4 Connecting Button up " + (int) number);

                    // Runs requestInfo after the connect command is acknowledged, so the info
                    // request never overlaps it.
                    ScanFinishedCallback connectedCallback = new ScanFinishedCallback()
                    {
                        public void onFinish()
                        {
                            requestInfo();
                        }
                    };

                    // With no writer there is nothing to send, so the follow-up step runs at once.
                    if (this.isAttached())
                    {
                        connectedCallback.onFinish();
                    }
                    else if (this.isNotBusy())
                    {
                        this.pendingCallback = connectedCallback;
                        this.busy = true;
                        // busy is set before writing, so a second event arriving before the reply
                        // is refused by isNotBusy.
                        this.writer.addByte((byte) -128);
                        this.writer.flushBuffer();
                    }
                }
            }
            else
            {
                this.buttonPending = true;

                if (number == 1)
                {
                    this.listener.onNeedToReleaseButton();
                }
            }
        }
        else
        {
            // BLE devices skip the state check and always try to connect, then follow with
            // requestInfoRetry.
            ScanFinishedCallback connectedCallback2 = new ScanFinishedCallback()
            {
                public void onFinish()
                {
                    requestInfoRetry();
                }
            };

            if (this.isAttached())
            {
                connectedCallback2.onFinish();
            }
            else if (this.isNotBusy())
            {
                this.pendingCallback = connectedCallback2;
                this.busy = true;
                this.writer.addByte((byte) -128);
                this.writer.flushBuffer();
            }
        }
    }

    /**
     * Logs the refusal when busy; callers drop their command silently in that case, without
     * queuing it.
     */
    public final boolean isNotBusy()
    {
        if (this.busy)
        {
            DebugLog.log("colorcatch busy");
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * True when firmware is unknown, or when the model's MODEL_NEEDS_INFO entry is true and the
     * CPLD version is unknown; for example, a model with code 4, firmware "3.6.1" and CPLD "-.-.-"
     * still counts as missing info.
     */
    public final boolean isInfoMissing()
    {
        return this.firmwareVersion.equals("-.-.-") || MODEL_NEEDS_INFO[this.model.getCode()] && this.cpldVersion.equals("-.-.-");
    }

    /**
     * On USB, or with no writer, this falls back to a full image capture. Otherwise it asks a BLE
     * device for an empty-rect capture whose reply carries no pixels, only the status byte checked
     * in sendData, with a 3-second ScanTimeoutTask.
     */
    public final void startQuickCapture(final ScanFinishedCallback pendingCallback)
    {
        if (this.attachment != AttachmentType.ble || this.isAttached())
        {
            this.startImageCapture(pendingCallback);
        }
        else if (this.isNotBusy())
        {
            this.imageReceiving = true;
            this.imageMode = CaptureMode.Empty;
            this.imageRect = CC4Image.EMPTY_RECT;
            this.pendingCallback = pendingCallback;
            // One expected byte means a reply of at least two bytes passes the length check in
            // sendData, and no frame is loaded because imageMode is Empty.
            this.expectedImageSize = 1;
            this.receivedSize = 0;
            this.busy = true;
            this.startTime = (new Date()).getTime();
            this.writer.addByte((byte) -122);
            this.writer.flushBuffer();
            this.timeoutTimer = new Timer();
            this.timeoutTimer.schedule(new ScanTimeoutTask(this), 3000L);
        }
    }

    /**
     * When info is complete and the listener does not disable requests, sends command -16 and reports
     * onWillConnect after its reply; otherwise reports onWillConnect at once without sending
     * anything.
     */
    public final void requestInfo()
    {
        if (!this.isInfoMissing() && !this.listener.isRequestsDisabled())
        {
            ScanFinishedCallback connectedCallback = new ScanFinishedCallback()
            {
                public void onFinish()
                {
                    listener.onWillConnect();
                }
            };

            if (this.isAttached())
            {
                connectedCallback.onFinish();
            }
            else if (this.isNotBusy())
            {
                this.pendingCallback = connectedCallback;
                this.busy = true;
                this.writer.addByte((byte) -16);
                this.writer.flushBuffer();
            }
        }
        else
        {
            this.listener.onWillConnect();
        }
    }

    /**
     * Starts a full-size capture: with no writer a SimulationImageLoader thread supplies the
     * image, otherwise command -125 is sent with the expected byte count and a 48-second
     * ImageDataTimeoutTask is armed.
     */
    public final void startImageCapture(final ScanFinishedCallback pendingCallback)
    {
        if (this.isAttached())
        {
            this.imageReceiving = true;
            this.imageMode = CaptureMode.Default;
            this.imageRect = CC4Image.FULL_SIZE_RECT;
            (new Thread(new SimulationImageLoader(this, pendingCallback))).start();
        }
        else if (this.isNotBusy())
        {
            this.imageReceiving = true;
            this.imageMode = CaptureMode.Default;
            Rect rect = CC4Image.FULL_SIZE_RECT;
            this.imageRect = rect;
            this.pendingCallback = pendingCallback;

            int width = rect.width();
            // Expected size is one byte per pixel of the rect, width times height, so the reply
            // must carry at least this many bytes plus the status byte.
            this.expectedImageSize = rect.height() * width;

            this.receivedSize = 0;
            this.busy = true;
            this.startTime = (new Date()).getTime();
            this.writer.addByte((byte) -125);
            // The BLE reader gathers the pixels and the status byte before handing them on;
            // sendData then checks the length and the status byte at that position.
            this.writer.setMtu(this.expectedImageSize + 1);
            this.writer.flushBuffer();

            this.timeoutTimer = new Timer();
            this.timeoutTimer.schedule(new ImageDataTimeoutTask(this), 48000L);
        }
    }

    /**
     * Same as a full capture, but for BLE devices with a writer it asks for a HALF_SIZE_RECT frame
     * with command -124 and a 3-second ImageDataTimeoutTask; other cases fall back to
     * startImageCapture.
     */
    public final void startVideoCapture(final ScanFinishedCallback pendingCallback)
    {
        if (this.attachment != AttachmentType.ble || this.isAttached())
        {
            this.startImageCapture(pendingCallback);
        }
        else if (this.isNotBusy())
        {
            this.imageReceiving = true;
            this.imageMode = CaptureMode.Video;
            Rect rect = CC4Image.HALF_SIZE_RECT;
            this.imageRect = rect;
            this.pendingCallback = pendingCallback;

            int width = rect.width();
            this.expectedImageSize = rect.height() * width;

            this.receivedSize = 0;
            this.busy = true;
            this.startTime = (new Date()).getTime();
            this.writer.addByte((byte) -124);
            this.writer.setMtu(this.expectedImageSize + 1);
            this.writer.flushBuffer();

            this.timeoutTimer = new Timer();
            this.timeoutTimer.schedule(new ImageDataTimeoutTask(this), 3000L);
        }
    }

    /**
     * Same logic and command as requestInfo; the BLE path of onButtonEvent calls this one.
     */
    public final void requestInfoRetry()
    {
        if (!this.isInfoMissing() && !this.listener.isRequestsDisabled())
        {
            ScanFinishedCallback connectedCallback = new ScanFinishedCallback()
            {
                public void onFinish()
                {
                    listener.onWillConnect();
                }
            };

            if (this.isAttached())
            {
                connectedCallback.onFinish();
            }
            else if (this.isNotBusy())
            {
                this.pendingCallback = connectedCallback;
                this.busy = true;
                this.writer.addByte((byte) -16);
                this.writer.flushBuffer();
            }
        }
        else
        {
            this.listener.onWillConnect();
        }
    }

    /**
     * Clears the transfer state and busy so a retry can start. The error that brings errorCount to
     * exactly 2 reports a turn-off and sends -30; any other count restarts the capture kind
     * recorded in imageMode with the same pendingCallback.
     */
    public final void handleImageError()
    {
        int errorCount = ++this.errorCount;
        this.expectedImageSize = 0;
        this.imageReceiving = false;
        this.busy = false;

        // errorCount is not reset here, so a later failure takes it to 3 and goes back to
        // retrying.
        if (errorCount == 2)
        {
            CCTurnOffReason captureError = CCTurnOffReason.CCTurnOffReasonImageError;
            this.listener.setTurnOffReason(captureError);

            if (this.isAttached())
            {
                this.listener.onDisconnected();
            }
            else if (this.isNotBusy())
            {
                // No callback is kept for the turn-off command, so the caller's capture callback
                // never runs after this path.
                this.pendingCallback = null;
                this.busy = false;
                this.writer.addByte((byte) -30);
                this.writer.flushBuffer();
            }
        }
        else
        {
            // Dispatch uses the enum ordinal: ordinal 0 restarts a full capture, 1 a video capture
            // and 2 a quick capture; any other ordinal does nothing.
            int number = this.imageMode.ordinal();

            switch (number)
            {
            case 0:
                this.startImageCapture(this.pendingCallback);
                return;
            case 1:
                this.startVideoCapture(this.pendingCallback);
                return;
            case 2:
                this.startQuickCapture(this.pendingCallback);
            }
        }
    }

    /**
     * True only when no last-calibration time is stored for this serial, since getTimestamp
     * returns 0 in that case.
     */
    @Override
    public final boolean isReady()
    {
        return this.getTimestamp() == 0L;
    }

    @Override
    public final String getSerialNumber()
    {
        return this.modelName;
    }

    @Override
    public final String getDeviceName()
    {
        return this.hardwareVersion;
    }

    @Override
    public final void setState(CCState state)
    {
        this.state = state;
    }

    @Override
    public final String getHardwareId()
    {
        return this.firmwareVersion;
    }

    @Override
    public final String getFirmwareName()
    {
        return this.cpldVersion;
    }

    @Override
    public final CCState getState()
    {
        return this.state;
    }

    /**
     * True only when writer is null; the command methods then complete locally instead of writing.
     */
    @Override
    public final boolean isAttached()
    {
        return this.writer == null;
    }

    /**
     * Only cancels the pending capture timeout; nothing is written to the device.
     */
    @Override
    public final void connect()
    {
        this.timeoutTimer.cancel();
    }

    /**
     * Reads the last-calibration time stored by setLastCalibrationTime under appPrefix, serial and
     * ".V2.LastCalibrationTime", with 0 when none is stored; the preferences are read twice, once
     * for the log line.
     */
    @Override
    public final long getTimestamp()
    {
        DebugLog.log("Last calibration Time:" + this.contextRef.get().getSharedPreferences("calibrationSettings", Context.MODE_PRIVATE).getLong(this.appPrefix + "." + this.serialNumber + ".V2.LastCalibrationTime", 0L)
                + " for sn:" + this.serialNumber);
        return this.contextRef.get().getSharedPreferences("calibrationSettings", Context.MODE_PRIVATE).getLong(this.appPrefix + "." + this.serialNumber + ".V2.LastCalibrationTime", 0L);
    }

    /**
     * Sends a button-state query (-80) and installs a callback so that its 48 reply goes to
     * onButtonEvent instead of onButtonState. Unlike the other senders, it writes without checking
     * isNotBusy.
     */
    @Override
    public final void disconnect()
    {
        ButtonStateCallback buttonCallback1 = new ButtonStateCallback() {
            @Override
            public void onStateReceived(byte number)
            {
                onButtonEvent(number);
            }
        };

        this.buttonPending = true;
        this.buttonCallback = buttonCallback1;
        this.busy = true;
        this.writer.addByte((byte) -80);
        this.writer.flushBuffer();
    }

    @Override
    public final ColorcatchModel getModel()
    {
        return this.model;
    }

    @Override
    public final String getAddress()
    {
        return this.serialNumber;
    }

    /**
     * Entry point for every packet from the device. During an image transfer it checks the length,
     * separates any button-state pairs, verifies the status byte and loads the frame. Otherwise it
     * switches on the first byte to decode command replies and run the stored callback. An empty
     * packet only clears busy and the transfer flag.
     */
    @Override
    public final void sendData(byte[] data)
    {
        DebugLog.log("Process input data in thread: " + Thread.currentThread().getName());
        // Any incoming data cancels the capture timeout; the Timer is then unusable, which is why
        // each capture creates a new one.
        this.timeoutTimer.cancel();

        if (data.length > 0)
        {
            // By default the pixels start after a leading two-byte button pair; the branches below
            // set this to 0 when the layout has no leading pair.
            int dataOffset = 2;

            if (this.imageReceiving)
            {
                DebugLog.log("Image Data Received " + data.length + " / " + (this.expectedImageSize + 1));

                // A lone two-byte button packet (48, state) during a transfer is a button event,
                // not image data, so it is handled without touching the capture state.
                if (data.length == 2 && data[0] == 48)
                {
                    this.busy = false;
                    this.onButtonState(data[1]);
                    return;
                }

                // The packet must hold at least the pixels plus one status byte; anything shorter
                // counts as a failed image and goes through the retry logic.
                if (data.length <= this.expectedImageSize)
                {
                    DebugLog.log("Checksum error: data size: " + this.receivedSize + " theoretical data size: " + this.theoreticalSize + " loops: " + 0 + "/" + 0);
                    this.handleImageError();
                    return;
                }

                // Abort path: all transfer state is reset, so isNotBusy is true here unless there
                // is no writer, and command -94 is sent with the saved callback.
                if (this.imageAborted)
                {
                    this.errorCount = 0;
                    this.expectedImageSize = 0;
                    this.imageAborted = false;
                    this.imageReceiving = false;
                    this.busy = false;
                    ScanFinishedCallback localCallback = this.pendingCallback;

                    if (this.isAttached())
                    {
                        if (localCallback != null)
                        {
                            localCallback.onFinish();
                        }
                    }
                    else if (this.isNotBusy())
                    {
                        this.pendingCallback = localCallback;
                        this.busy = true;
                        this.writer.addByte((byte) -94);
                        this.writer.flushBuffer();
                    }
                }
                else
                {
                    // startTime is turned into the elapsed milliseconds only for the log line.
                    this.startTime = (new Date()).getTime() - this.startTime;
                    DebugLog.log("Image Received in " + this.startTime + " ms");
                    this.receivedSize = data.length;
                    this.theoreticalSize = this.expectedImageSize + 1;

                    // Button state bytes (48, state) may be sent along with the image data
                    if (data.length - 1 > this.expectedImageSize)
                    {
                        // With N expected pixel bytes, N+5 bytes means a button pair at each end:
                        // pixels at 2..N+1, status at N+2, and a second pair in the last two
                        // bytes.
                        if (data.length - this.expectedImageSize == 5)
                        {
                            byte firstCCStateData = data[0];
                            byte firstCCState = data[1];
                            byte secondCCStateData = data[data.length - 2];
                            byte secondCCState = data[data.length - 1];

                            if (firstCCStateData == 48)
                            {
                                this.onButtonState(firstCCState);
                            }

                            if (secondCCStateData == 48)
                            {
                                this.onButtonState(secondCCState);
                            }
                        }
                        else
                        {
                            // Otherwise a single pair is assumed: a last byte other than 0 or 170
                            // marks a trailing pair, so pixels start at 0 and the status byte sits
                            // at N; if not, a leading pair is assumed and pixels start at 2.
                            byte buttonState = data[data.length - 1];
                            byte marker;

                            if (buttonState != 0 && buttonState != 170)
                            {
                                marker = data[data.length - 2];
                                dataOffset = 0;
                            }
                            else
                            {
                                marker = data[0];
                                buttonState = data[1];
                            }

                            if (marker == 48)
                            {
                                this.onButtonState(buttonState);
                            }
                        }
                    }
                    else
                    {
                        // Exactly N+1 bytes: pixels at 0..N-1 and the status byte at index N.
                        dataOffset = 0;
                    }

                    // The status byte must be zero; for example, with N = 100 and a 103-byte
                    // packet whose last byte is 0, the leading-pair layout applies and data[102]
                    // is checked.
                    if ((data[this.expectedImageSize + dataOffset] & 255) == 0)
                    {
                        DebugLog.log("Data Image OK");
                        this.errorCount = 0;
                        this.expectedImageSize = 0;
                        if (this.imageMode != CaptureMode.Empty)
                        {
                            // The image is rebuilt only when the capture mode or rect changed, and
                            // the old gains and calibration are copied into the new one so a mode
                            // switch keeps the calibration.
                            if (this.image.getSizeType() != this.imageMode || !this.image.getSensorRect().equals(this.imageRect))
                            {
                                float gainRed = this.image.getGainRed();
                                float gainGreen = this.image.getGainGreen();
                                float gainBlue = this.image.getGainBlue();
                                MeasurementSettings calibrationMode = this.image.getCalibration();
                                this.image = new CC4Image(this.imageMode);
                                this.image.setCalibration(gainRed, gainGreen, gainBlue, this.model, calibrationMode);
                            }

                            // The frame view starts at the chosen offset and spans the image's
                            // pixel count, so the button bytes and the status byte stay outside
                            // it.
                            ByteBuffer frame = ByteBuffer.wrap(data, dataOffset, this.image.getPixelCount());
                            this.image.loadFrame(frame);
                        }

                        this.imageReceiving = false;
                        this.busy = false;
                        this.pendingCallback.onFinish();
                    }
                    else
                    {
                        DebugLog.log("Data Image corrupted, data size: " + this.receivedSize + " theoretical data size: " + this.theoreticalSize + " loops: " + 0 + "/" + 0);
                        this.handleImageError();
                    }
                }
            }
            else
            {
                // Command reply: the first byte selects the reply type, and most types clear busy
                // and run pendingCallback.
                ScanFinishedCallback callback;

                switch (data[0])
                {
                case 0:
                {
                    // Info reply layout: bytes 1-9 hold three version triples stored high byte
                    // last, then a zero-terminated model name from byte 10 and a zero-terminated
                    // serial after it; packets of 10 bytes or fewer are ignored without clearing
                    // busy.
                    int index = 10;
                    if (data.length > 10)
                    {
                        // Version bytes arrive in reverse order
                        byte[] hardware = { data[3], data[2], data[1] };
                        byte[] firmware = { data[6], data[5], data[4] };
                        byte[] cpld = { data[9], data[8], data[7] };
                        // Name and serial are read one byte per char until a zero byte or the end
                        // of the packet; if a field is empty, the placeholder set just before it
                        // stays.
                        byte nameChar = data[10];
                        this.modelName = "NANO";
                        StringBuilder nameBuilder = new StringBuilder();
                        while (nameChar != 0)
                        {
                            nameBuilder.append((char) nameChar);
                            index++;
                            if (index < data.length)
                            {
                                nameChar = data[index];
                            }
                            else
                            {
                                nameChar = 0;
                            }
                        }
                        if (nameBuilder.length() > 0)
                        {
                            this.modelName = nameBuilder.toString();
                        }

                        // The serial starts one byte past the name's terminator; if the name ran
                        // to the end of the packet, the serial stays "000000000".
                        int serialIndex = index + 1;
                        byte serialChar = serialIndex < data.length ? data[serialIndex] : 0;
                        this.serialNumber = "000000000";
                        StringBuilder serialBuilder = new StringBuilder();
                        while (serialChar != 0)
                        {
                            serialBuilder.append((char) serialChar);
                            serialIndex++;
                            if (serialIndex < data.length)
                            {
                                serialChar = data[serialIndex];
                            }
                            else
                            {
                                serialChar = 0;
                            }
                        }
                        if (serialBuilder.length() > 0)
                        {
                            this.serialNumber = serialBuilder.toString();
                        }

                        // Triples of all 0xFF or all zero become "-.-.-", which then selects
                        // UNDEFINED and keeps isInfoMissing true.
                        this.hardwareVersion = versionString(hardware);
                        this.firmwareVersion = versionString(firmware);
                        this.cpldVersion = versionString(cpld);

                        // USB model needs both hardware and firmware known; for example, info
                        // bytes 1-3 of 4,5,3 give hardware {3,5,4}, which equals V2_HW_VERSION and
                        // selects CC4V2.
                        if (this.attachment == AttachmentType.usb)
                        {
                            if (!this.hardwareVersion.equals("-.-.-") && !this.firmwareVersion.equals("-.-.-"))
                            {
                                if (VersionBytes.isEqual(hardware, UV_HW_VERSION))
                                {
                                    this.setModel(ColorcatchModel.CC4UV);
                                }
                                else if (VersionBytes.isEqual(hardware, V2_HW_VERSION))
                                {
                                    this.setModel(ColorcatchModel.CC4V2);
                                }
                                else if (VersionBytes.matches(hardware, V1_HW_VERSION))
                                {
                                    this.setModel(ColorcatchModel.CC4V1);
                                }
                                else if (VersionBytes.matches(hardware, V2_USB_HW_VERSION))
                                {
                                    this.setModel(ColorcatchModel.CC4V2);
                                }
                                else if (VersionBytes.matches(hardware, OPT_HW_VERSION))
                                {
                                    this.setModel(ColorcatchModel.CC4OPT);
                                }
                                else
                                {
                                    this.setModel(ColorcatchModel.UNDEFINED);
                                }
                            }
                            else
                            {
                                this.setModel(ColorcatchModel.UNDEFINED);
                            }
                        }
                        else if (this.hardwareVersion.equals("-.-.-"))
                        {
                            // BLE models depend only on the hardware triple and use
                            // VersionBytes.matches against the two BLE constants.
                            this.setModel(ColorcatchModel.UNDEFINED);
                        }
                        else if (VersionBytes.matches(hardware, POL_BLE_HW_VERSION))
                        {
                            this.setModel(ColorcatchModel.CC4POLBLE);
                        }
                        else if (VersionBytes.matches(hardware, OPT_BLE_HW_VERSION))
                        {
                            this.setModel(ColorcatchModel.CC4OPTBLE);
                        }
                        else
                        {
                            this.setModel(ColorcatchModel.UNDEFINED);
                        }

                        // The name parsed from the packet is replaced by the detected model's
                        // display name, so an unknown model shows UNDEFINED's name.
                        this.modelName = this.model.getDisplayName();
                        DebugLog.log("COLORCATCH FRAMEWORK: CC4 Info Received: " + this.modelName + " SN\u00b0:" + this.serialNumber + " Hard:" + this.hardwareVersion
                                + " Firm:" + this.firmwareVersion + " CPLD/Stack:" + this.cpldVersion);
                        this.busy = false;
                        callback = this.pendingCallback;
                        if (callback != null)
                        {
                            callback.onFinish();
                        }
                    }
                    return;
                }
                case 7:
                    DebugLog.log("COLORCATCH FRAMEWORK: Camera Speed Changed");
                    this.busy = false;
                    callback = this.pendingCallback;
                    if (callback != null)
                    {
                        callback.onFinish();
                    }
                    return;
                case 16:
                case 17:
                {
                    // Register replies carry the address and value high byte first, unlike the
                    // little-endian request; for example, bytes 16, 0x30, 0x12, 0x00, 0x9B decode
                    // to address 12306 and value 155.
                    int address = (data[1] & 255) << 8 | data[2] & 255;
                    int value = (data[3] & 255) << 8 | data[4] & 255;
                    this.busy = false;
                    Listener reply = this.replyCallback;
                    if (reply != null)
                    {
                        reply.onResult(new RegisterWrite(address, value, 2));
                    }
                    return;
                }
                case 18:
                {
                    // One-byte register reply: the value is the signed byte at index 3, which
                    // widens to a negative int when its high bit is set.
                    int address = (data[1] & 255) << 8 | data[2] & 255;
                    byte value = data[3];
                    this.busy = false;
                    Listener reply = this.replyCallback;

                    if (reply != null)
                    {
                        reply.onResult(new RegisterWrite(address, value, 1));
                    }
                    return;
                }
                case 19:
                    this.busy = false;
                    callback = this.pendingCallback;
                    if (callback != null)
                    {
                        callback.onFinish();
                    }
                    return;
                // This reply only clears busy and runs no callback.
                case 32:
                    DebugLog.log("COLORCATCH FRAMEWORK: Led state received" + (int) data[1]);
                    this.busy = false;
                    return;
                case 33:
                    DebugLog.log("COLORCATCH FRAMEWORK: Led turned on");
                    this.busy = false;
                    callback = this.pendingCallback;
                    if (callback != null)
                    {
                        // With ledPending set, the LED-on acknowledgement chains into a quick
                        // capture that receives the caller's callback.
                        if (this.ledPending)
                        {
                            this.ledPending = false;
                            this.startQuickCapture(callback);
                        }
                        else
                        {
                            callback.onFinish();
                        }
                    }
                    return;
                case 34:
                    DebugLog.log("COLORCATCH FRAMEWORK: Led turned off");
                    this.busy = false;
                    callback = this.pendingCallback;
                    if (callback != null)
                    {
                        callback.onFinish();
                    }
                    return;
                case 48:
                {
                    byte buttonState = data[1];
                    DebugLog.log("COLORCATCH FRAMEWORK: Button state received " + (int) buttonState);
                    this.busy = false;
                    boolean pending = this.buttonPending;
                    // With no pending query, a button reply becomes a press/release event unless
                    // the device is still connecting, in which case it is dropped.
                    if (!pending && this.state != CCState.connecting)
                    {
                        this.onButtonState(buttonState);
                        return;
                    }
                    if (pending)
                    {
                        this.buttonPending = false;
                        ButtonStateCallback stateCallback = this.buttonCallback;
                        if (stateCallback != null)
                        {
                            stateCallback.onStateReceived(buttonState);
                        }
                    }
                    return;
                }
                case 96:
                    // Logged only: busy is left as it was and no callback runs.
                    DebugLog.log("COLORCATCH FRAMEWORK: Error code when CC4 stop " + (int) data[1]);
                    return;
                case 112:
                    DebugLog.log("COLORCATCH FRAMEWORK: CC4 Battery info received");
                    // The level is the signed byte at index 1, stored as received.
                    this.batteryLevel = data[1];
                    this.busy = false;
                    callback = this.pendingCallback;
                    if (callback != null)
                    {
                        callback.onFinish();
                    }
                    return;
                // Unknown reply codes are ignored and busy stays set, so further commands are
                // refused until some other reply clears it.
                default:
                    return;
                }
            }
        }
        else
        {
            // An empty packet also ends any image transfer without a callback.
            this.busy = false;
            this.imageReceiving = false;
            DebugLog.log("COLORCATCH FRAMEWORK: Empty Data");
        }
    }

    /**
     * Lazily picks the first settings entry for the current model and keeps it; it returns null
     * while that list is empty.
     */
    public final MeasurementSettings getDefaultMode()
    {
        if (this.defaultMode == null && MeasurementSettings.getSettingsFor(this.model).size() > 0)
        {
            this.defaultMode = (MeasurementSettings) MeasurementSettings.getSettingsFor(this.model).get(0);
        }

        return this.defaultMode;
    }

    /**
     * Returns the calibration for a mode, from the cache, from saved preferences, or from the
     * mode's defaults. The cache key is the same constant for every mode, so the first result is
     * returned for all later modes until setModel replaces the map.
     */
    public final CC4CalibrationSetting getCalibrationSettings(MeasurementSettings mode)
    {
        CC4CalibrationSetting cached = (CC4CalibrationSetting) this.calibrationCache.get("SurfaceTypeRegularPaint");

        if (cached == null)
        {
            String serial = this.serialNumber;
            Context context = contextRef.get();
            SharedPreferences sharedPreferences = context.getSharedPreferences("calibrationSettings", Context.MODE_PRIVATE);
            CC4CalibrationSetting calibration = new CC4CalibrationSetting(serial, mode);

            // Saved values are used only when saveCalibration has set the isValuesSaved flag under
            // this setting's key prefix.
            if (sharedPreferences.getBoolean(calibration.getKeyPrefix() + "isValuesSaved", false))
            {
                DebugLog.log("CC4CalibrationSetting: Get Values saved");
                calibration.expositionTime = sharedPreferences.getInt(calibration.getKeyPrefix() + "expositionTime", 0);
                calibration.redGain = sharedPreferences.getFloat(calibration.getKeyPrefix() + "redGain", 1.0F);
                calibration.greenGain = sharedPreferences.getFloat(calibration.getKeyPrefix() + "greenGain", 1.0F);
                calibration.blueGain = sharedPreferences.getFloat(calibration.getKeyPrefix() + "blueGain", 1.0F);
            }
            else
            {
                DebugLog.log("CC4CalibrationSetting: Get Default value");
                SharedPreferences sharedPreferences1 = context.getSharedPreferences("calibrationSettings", Context.MODE_PRIVATE);
                Map<String, ?> keys = sharedPreferences1.getAll();
                SharedPreferences.Editor editor = sharedPreferences1.edit();

                // With no saved values, keys tied to this serial are removed first so leftovers
                // cannot mix with the defaults.
                for (String key : keys.keySet())
                {
                    // "com.renrito.colorcatch4." is 24 characters, so for serial "000000000" (9
                    // chars) a key longer than 33 characters is removed when its text from index
                    // 33 equals "com.renrito.colorcatch4.000000000".
                    if (key.length() > serial.length() + 24 && key.substring(serial.length() + 24).equals("com.renrito.colorcatch4.".concat(serial)))
                    {
                        editor.remove(key);
                    }
                }

                editor.commit();
                // Defaults come from the mode itself: its exposure time and its three colour
                // coefficients.
                calibration.expositionTime = calibration.mode.getExposureTime();
                calibration.redGain = calibration.mode.getRedCoefficient();
                calibration.greenGain = calibration.mode.getGreenCoefficient();
                calibration.blueGain = calibration.mode.getBlueCoefficient();
            }

            // The result is cached even when it holds defaults, so later calls skip the
            // preferences until the cache is reset.
            this.calibrationCache.put("SurfaceTypeRegularPaint", calibration);
            return calibration;
        }
        else
        {
            return cached;
        }
    }

    /**
     * States 1 and 3 are reported as a press and 0 and 2 as a release, but only while connected or
     * measuring video; in any other state the event is dropped.
     */
    public final void onButtonState(byte number)
    {
        CCState currentState = this.state;
        if (currentState == CCState.connected || currentState == CCState.videoMeasuring)
        {
            if (number == 3 || number == 1)
            {
                DebugLog.log("Button down " + (int) number);
                this.listener.onTouchDown();
                return;
            }

            if (number == 2 || number == 0)
            {
                DebugLog.log("Button up " + (int) number);
                this.listener.onTouchUp();
            }
        }
    }

    /**
     * Writes the key that getTimestamp reads; once a non-zero value is stored, isReady returns
     * false.
     */
    public final void setLastCalibrationTime(long timestamp)
    {
        DebugLog.log("SET Last calibration Time:" + timestamp + " for sn:" + this.serialNumber);
        Context context = this.contextRef.get();
        context.getSharedPreferences("calibrationSettings", Context.MODE_PRIVATE).edit().putLong(this.appPrefix + "." + this.serialNumber + ".V2.LastCalibrationTime", timestamp).commit();
    }

    /**
     * Returns the battery level from the last 112 reply.
     */
    @Override
    public final int getVersionCode()
    {
        return this.batteryLevel;
    }

    /**
     * Splits an exposure time across three sensor registers, writes them through sendQueue, then
     * runs two quick captures in a row before reporting to the caller. With no writer, the
     * callback runs at once.
     */
    public final void setExposureTime(long exposureTime, final ScanFinishedCallback callback)
    {
        DebugLog.log("setCameraExpositionTime:" + exposureTime);
        if (this.isAttached())
        {
            if (callback != null)
            {
                callback.onFinish();
            }
        }
        else
        {
            // Trace for 100000: 99760/646 gives 155 for 3012, 99760/155 gives 644 for 300C, and
            // 100000 - 155*644 = 180 for 3014.
            double adjustedTime = exposureTime - 240.0;
            // Clamped to 1..1792 and rounded up, so register300C below never divides by zero.
            int register3012 = (int) Math.min(1792.0D, Math.max(1.0D, Math.ceil(adjustedTime / 646.0D)));
            // Clamped to 434..858; for exposureTime 1000, 760/2 = 380 is raised to 434.
            int register300C = (int) Math.min(858.0D, Math.max(434.0D, Math.ceil(adjustedTime / register3012)));
            // The remainder is clamped to 153..327; for exposureTime 1000, 1000 - 2*434 = 132 is
            // raised to 153.
            int register3014 = (int) Math.min(327L, Math.max(153L, exposureTime - (long) register3012 * register300C));

            DebugLog.log("Exposition register 3012: " + register3012 + " 300C:" + register300C + " 3014:" + register3014);
            // The writes go out in the order 3012, 3014, 300C, each waiting for the previous
            // acknowledgement.
            ArrayList queue = new ArrayList(3);
            RegisterWrite write3012 = new RegisterWrite(12306, register3012, 2);
            RegisterWrite write3014 = new RegisterWrite(12308, register3014, 2);
            RegisterWrite write300C = new RegisterWrite(12300, register300C, 2);

            queue.add(write3012);
            queue.add(write3014);
            queue.add(write300C);
            // After the last register reply, two quick captures run in sequence before the
            // caller's callback, each one started from the previous one's completion.
            this.sendQueue(queue, new ScanFinishedCallback()
            {
                public void onFinish()
                {
                    startQuickCapture(new ScanFinishedCallback()
                    {
                        public void onFinish()
                        {
                            startQuickCapture(new ScanFinishedCallback()
                            {
                                public void onFinish()
                                {
                                    if (callback != null)
                                    {
                                        callback.onFinish();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Only updates the local image calibration with the given gains; nothing is written to the
     * device, and the callback is skipped when busy.
     */
    public final void applyCameraSettings(MeasurementSettings mode, CC4CalibrationSetting calibration, ScanFinishedCallback callback)
    {
        if (this.isNotBusy())
        {
            this.image.setCalibration(calibration.redGain, calibration.greenGain, calibration.blueGain, this.model, mode);
            DebugLog.log("COLORCATCH FRAMEWORK:  Set Camera With CC4Mode: " + mode.getSurfaceType() + "  Camera has only 224x224 RAW Image)");

            if (callback != null)
            {
                callback.onFinish();
            }
        }
    }

    /**
     * A different model invalidates every cached calibration, because a fresh map is created
     * before the new model is stored.
     */
    public final void setModel(ColorcatchModel model)
    {
        if (this.model != model)
        {
            this.calibrationCache = new HashMap();
        }

        this.model = model;
    }

    /**
     * Sends command -95 with the mode's byte and sets ledPending, so the LED-on reply goes on to a
     * quick capture with this callback.
     */
    public final void setLed(LedMode mode, ScanFinishedCallback callback)
    {
        if (this.isAttached())
        {
            if (callback != null)
            {
                callback.onFinish();
            }
        }
        else if (this.isNotBusy())
        {
            this.pendingCallback = callback;
            this.ledPending = true;
            this.busy = true;
            this.writer.addByte((byte) -95);
            this.writer.addByte(mode.value);
            this.writer.flushBuffer();
        }
    }

    /**
     * Writes the exposure entry for the chosen gain setting to register 12382 with a multi-byte
     * write (-111), and finishes the callback when the register reply arrives; with no writer the
     * callback runs at once.
     */
    public final void setPresetRegister(GainSetting gainSetting, final ScanFinishedCallback callback)
    {
        if (this.isAttached())
        {
            if (callback != null)
            {
                callback.onFinish();
            }
        }
        else
        {
            // The exposure value is looked up in GainSetting.exposures by the setting's value
            // field and encoded little-endian like other register writes.
            int exposure = GainSetting.exposures[gainSetting.value];
            ByteOrder order = ByteOrder.LITTLE_ENDIAN;
            final byte[] expositionTimeValue = HexFormatter.toBytes(exposure, order);

            // The register reply content is ignored; its arrival alone completes the call.
            Listener replyCallback1 = result -> callback.onFinish();

            if (this.isNotBusy())
            {
                this.replyCallback = replyCallback1;
                this.writer.addByte((byte) -111);
                this.writer.addBytes(HexFormatter.toBytes(12382, order));
                this.writer.addBytes(expositionTimeValue);
                this.writer.flushBuffer();
            }
        }
    }

}
