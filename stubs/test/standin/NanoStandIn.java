/*
 * Stand-in for the colour-measuring device, the shipped wireless model (CC4 POL BLE), which these
 * machines lack. It plays the device's part over Robolectric's Bluetooth shadows: it advertises the
 * device's service with its serial as name, answers the GATT Device Information reads, accepts the
 * L2CAP channel and answers each command of the app's byte protocol. Frames are RAW Bayer samples
 * (red at odd x and even y) computed from the surface under its window: the colour that whoever
 * drives it sets, or, with the window closed, its white reference tile. A sample's level is
 * 10 (black) + LEDs/9 x exposure x reflectance x 240.3/88897, dithered to whole numbers, so the app's
 * own exposure loop, gains and colour maths do the measuring. Reflectance is (v - 10) / (1.127 x 245)
 * for a channel value v, which is what the app's calibrated gains for this model turn back into v.
 * Built with the test sources; the start command and the tests switch it on.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.renrito.cxcolorcatch.CXColorcatchController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothSocket;
import unnamed.BluetoothCommunicationThread;

public final class NanoStandIn {
    public static final String SERIAL = "623000005";
    public static final String ADDRESS = "C9:75:2D:26:33:7F";
    private static final UUID SERVICE = UUID.fromString("C9752D26-337F-4E7D-86CE-1592B5DCDD76");
    private static final double LEVEL_PER_EXPOSURE = 240.3 / 88897;
    private static final double SAMPLE_SCALE = 1.127 * 245;

    private final Application app;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> registers = new HashMap<>();
    private final LinkedBlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    private final Random dither = new Random(7);
    private final AtomicBoolean buttonPressed = new AtomicBoolean();
    /** When the last frame was asked for: while frames stream, a press rides on the next one. */
    private volatile long lastFrame;
    private volatile int colour;
    private volatile boolean windowClosed;
    private volatile boolean on = true;
    private volatile boolean linked;
    /** The channel the app opened for this link. */
    private volatile BluetoothSocket current;
    private volatile int leds;
    public volatile int battery = 87;

    private NanoStandIn(Application app, int colour) {
        this.app = app;
        this.colour = colour;
        // The phone's part: Bluetooth is on and the user granted the app's Bluetooth permissions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(Long.toHexString(Long.parseLong(SERIAL)).toUpperCase());
        shadowOf(device).setGattConnectionInterceptor(this::onGattConnection);
        registers.put(0x3012, 138);
        registers.put(0x300C, 644);
        registers.put(0x3014, 225);
        thread("advertiser", this::advertise);
        thread("link writer", this::writeReplies);
    }

    /** Switches the device on, its window open on a surface of this sRGB colour (0xRRGGBB). */
    public static NanoStandIn switchOn(Application app, int colour) {
        return new NanoStandIn(app, colour);
    }

    public void setColour(int colour) {
        this.colour = colour;
    }

    /** Closed, the camera sees the device's white reference tile instead of the surface. */
    public void setWindowClosed(boolean closed) {
        windowClosed = closed;
    }

    /**
     * Presses and releases the device's button: the two states go out on their own while the link
     * is idle, else around the next frame, as the device sends them while frames stream.
     */
    public void pressButton() {
        buttonPressed.set(true);
    }

    public void switchOff() {
        on = false;
        if (linked) {
            powerOff();
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void thread(String name, Runnable body) {
        Thread t = new Thread(body, "stand-in " + name);
        t.setDaemon(true);
        t.start();
    }

    /** Advertises twice a second to each running scan whose filters match, until connected. */
    private void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, SystemClock.elapsedRealtimeNanos());
        while (on) {
            if (!linked) {
                main.post(() -> {
                    ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
                    for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
                        if (scan.scanCallback() != null && (scan.scanFilters() == null || scan.scanFilters().stream().allMatch(f -> f.matches(result)))) {
                            scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                        }
                    }
                });
            }
            pause(500);
        }
    }

    /** Flags, the complete list of 128-bit service UUIDs and the complete local name. */
    private byte[] advertisement() {
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(new byte[]{2, 1, 6, 17, 7}, 0, 5);
        ad.write(uuid.array(), 0, 16);
        ad.write(name.length + 1);
        ad.write(9);
        ad.write(name, 0, name.length);
        return ad.toByteArray();
    }

    /** The app connected GATT: offer the Device Information service and report the connection. */
    private void onGattConnection(BluetoothGatt gatt) {
        BluetoothGattService info = new BluetoothGattService(uuid16(0x180A), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        String[][] values = {{"2a24", "NANO BT5"}, {"2a25", SERIAL}, {"2a26", "4.5.0"}, {"2a27", "4.5.0"}};
        for (String[] v : values) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid16(Integer.parseInt(v[0], 16)),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            c.setValue(v[1]);
            info.addCharacteristic(c);
        }
        shadowOf(gatt).addDiscoverableService(info);
        linked = true;
        main.post(() -> shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        thread("link reader", this::readCommands);
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    /** The device's end of the L2CAP channel the app opened once it had read the device's info. */
    private BluetoothSocket socket() {
        while (linked) {
            BluetoothCommunicationThread link = CXColorcatchController.getInstance().bleSessionManager.communicationThread;
            if (link != null && !link.cancelled) {
                return link.socket;
            }
            pause(20);
        }
        return null;
    }

    private boolean open() {
        BluetoothCommunicationThread link = CXColorcatchController.getInstance().bleSessionManager.communicationThread;
        return linked && link != null && link.socket == current && !link.cancelled;
    }

    private void readCommands() {
        current = socket();
        if (current == null) {
            return;
        }
        InputStream in = shadowOf(current).getOutputStreamSink();
        try {
            int command;
            while (linked && (command = read(in)) >= 0) {
                answer(command, in);
            }
        } catch (IOException e) {
            // the app closed the channel
        }
        linked = false;
    }

    /** One byte, as soon as the app has written it; -1 once the link is gone. */
    private int read(InputStream in) throws IOException {
        long idleSince = System.currentTimeMillis();
        while (open()) {
            if (in.available() > 0) {
                return in.read();
            }
            long now = System.currentTimeMillis();
            if (now - idleSince > 100 && now - lastFrame > 1000 && buttonPressed.getAndSet(false)) {
                reply(0x30, 1);
                reply(0x30, 0);
            }
            pause(2);
        }
        return -1;
    }

    private void answer(int command, InputStream in) throws IOException {
        switch (command) {
            case 0xB0: // button state
                reply(0x30, 0);
                break;
            case 0x80: // hello: info packet, versions low byte first, then name and serial
                ByteArrayOutputStream info = new ByteArrayOutputStream();
                info.write(new byte[]{0, 0, 5, 4, 0, 5, 4, 7, 4, 5}, 0, 10);
                byte[] text = ("NANO\0" + SERIAL + "\0").getBytes(StandardCharsets.US_ASCII);
                info.write(text, 0, text.length);
                outgoing.add(info.toByteArray());
                break;
            case 0xF0:
                reply(0x70, battery);
                break;
            case 0x91: { // 16-bit register write: address and value little-endian, echoed big-endian
                int address = read(in) | read(in) << 8;
                int value = read(in) | read(in) << 8;
                registers.put(address, value);
                reply(0x10, address >> 8, address & 255, value >> 8, value & 255);
                break;
            }
            case 0x92: {
                int address = read(in) | read(in) << 8;
                int value = read(in);
                reply(0x12, address >> 8, address & 255, value);
                break;
            }
            case 0xA1: { // LEDs: 0 off, 1, 2 or 4 for 3, 6 or 9 of them
                int mode = read(in);
                leds = mode == 4 ? 9 : mode * 3;
                reply(mode == 0 ? 0x22 : 0x21);
                break;
            }
            case 0xA2: // stop video or capture
                reply(0x13);
                break;
            case 0x86: // quick capture: one status byte after a dummy sample
                reply(1, 0);
                break;
            case 0x83:
                outgoing.add(withButton(frame(224)));
                break;
            case 0x84:
                outgoing.add(withButton(frame(112)));
                break;
            case 0xE2:
                powerOff();
                break;
            default: // unknown commands go unanswered
        }
    }

    private void reply(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) bytes[i];
        }
        outgoing.add(b);
    }

    /** A pending press before the frame and its release after it. */
    private byte[] withButton(byte[] frame) {
        lastFrame = System.currentTimeMillis();
        if (!buttonPressed.getAndSet(false)) {
            return frame;
        }
        ByteBuffer b = ByteBuffer.allocate(frame.length + 4).put(new byte[]{0x30, 1}).put(frame).put(new byte[]{0x30, 0});
        return b.array();
    }

    /** side x side RAW samples, then status 0. */
    private byte[] frame(int side) {
        int exposure = registers.get(0x3012) * registers.get(0x300C) + registers.get(0x3014);
        int rgb = windowClosed ? 0xFFFFFF : colour;
        double[] level = new double[3];
        for (int c = 0; c < 3; c++) {
            double v = rgb >> (16 - 8 * c) & 255;
            double reflectance = windowClosed ? 1 : Math.max(0, (v - 10) / SAMPLE_SCALE);
            level[c] = 10 + leds / 9.0 * exposure * reflectance * LEVEL_PER_EXPOSURE;
        }
        byte[] frame = new byte[side * side + 1];
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int c = x % 2 == 1 && y % 2 == 0 ? 0 : x % 2 == 0 && y % 2 == 1 ? 2 : 1;
                frame[y * side + x] = (byte) Math.min(255, (int) (level[c] + dither.nextDouble()));
            }
        }
        return frame;
    }

    /** Turned off, the device drops the link: the app sees the GATT connection end. */
    private void powerOff() {
        linked = false;
        on = false;
        main.post(() -> shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }

    /**
     * Writes each reply as one packet, from this one long-lived thread, 20 ms after the last (about
     * what a round trip over the air takes) and once the app has finished sending.
     */
    private void writeReplies() {
        while (true) {
            try {
                byte[] packet = outgoing.take();
                pause(20);
                // A reply comes only once the app's side has finished sending the command.
                BluetoothCommunicationThread link = CXColorcatchController.getInstance().bleSessionManager.communicationThread;
                while (linked && link != null && !link.connected && !link.cancelled) {
                    pause(1);
                }
                if (linked && current != null) {
                    OutputStream out = shadowOf(current).getInputStreamFeeder();
                    out.write(packet);
                    out.flush();
                }
            } catch (IOException | InterruptedException e) {
                // the app closed the channel: the packet is lost, as over the air
            }
        }
    }
}
