/*
 * Runs one Bluetooth LE session: scanning, connecting to a device by serial number, and writing
 * outgoing bytes. startBleScan only resolves the adapter and launches the activity; startScan then
 * runs a scan filtered by service UUID, and connectToDevice or terminateSession stop it. Each of
 * these steps clears the three device maps. Callers stage bytes with addByte or addBytes and send
 * them with flushBuffer. The communication thread's connected flag is false while a write is in
 * flight. Scan start and stop are reported to the listener.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;

import com.renrito.cxcolorcatch.CC4Device;
import com.renrito.cxcolorcatch.CXColorcatchActivity;
import com.renrito.cxcolorcatch.CXColorcatchController;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;

public final class BleSessionManager implements BleWriteSink {
   /**
    * flushBuffer refuses to write while this is null or its connected flag is false.
    */
   public BluetoothCommunicationThread communicationThread;
   public BluetoothAdapter bluetoothAdapter;
   public BluetoothLeScanner leScanner;
   /**
    * Keeps startScan from starting a second scan; connectToDevice and terminateSession clear it.
    */
   public boolean scanning;
   public BluetoothDevice connectedDevice;
   public BluetoothGatt gatt;
   public ScanFinishedCallback scanFinishedCallback;
   public boolean gattConnected = false;
   public boolean scanAllowed = true;
   /**
    * Becomes false when startBleScan finds no manager or adapter, and nothing shown sets it back;
    * together with scanAllowed it gates startBleScan and startScan.
    */
   public boolean bluetoothAvailable = true;
   public final Handler handler = new Handler();
   /**
    * Replaced with a fresh Timer on every startScan, because a cancelled java.util.Timer cannot
    * schedule new tasks.
    */
   public Timer scanTimer = new Timer();
   public Timer connectionTimer = new Timer();
   public final HashMap lastSeenDevices = new HashMap<>(4);
   public final BleScanCallback scanCallback = new BleScanCallback(this);
   public final DeviceGattCallback gattCallback = new DeviceGattCallback(this);
   public int mtu = 0;
   /**
    * Held weakly so the manager does not keep the context alive; every use dereferences it again.
    */
   public final WeakReference contextRef;
   public final BleSessionListener listener;
   public final ByteBuffer writeBuffer;
   /**
    * Maps serial number to device; connectToDevice must read it before the maps are cleared.
    */
   public final HashMap devicesBySerial;
   public final HashMap scanInfo;
   /**
    * Delays the device chooser after a discovery; replaced on every new discovery.
    */
   public Timer reconnectTimer;
   /**
    * Set by the ForceBLEScanningAtAppStart option: the session starts a scan whatever the stored
    * preference says.
    */
   public boolean paused = false;
   public final BluetoothStateReceiver stateReceiver = new BluetoothStateReceiver(this);

   public BleSessionManager(Context context, CXColorcatchController controller) {
      this.contextRef = new WeakReference<>(context);
      this.listener = controller;
      // Fixed-capacity staging area; putting more bytes than remain throws
      // BufferOverflowException.
      this.writeBuffer = ByteBuffer.allocate(65529);
      this.devicesBySerial = new HashMap<>();
      this.scanInfo = new HashMap<>();
   }

   @Override
   public final void addByte(byte value) {
      this.writeBuffer.put(value);
   }

   @Override
   public final void flushBuffer() {
      BluetoothCommunicationThread thread = this.communicationThread;
      if (thread != null) {
         // Clearing connected before writing marks a write as in progress, and the flag is set
         // back only after a successful write.
         if (thread.connected && this.writeBuffer.position() > 0) {
            this.communicationThread.connected = false;
            // Copies the staged bytes from index 0 and puts them back, so position ends where it
            // started: with 5 staged bytes, data has length 5 and position returns to 5.
            byte[] data = new byte[this.writeBuffer.position()];
            ((Buffer) this.writeBuffer).position(0);
            this.writeBuffer.get(data);
            ((Buffer) this.writeBuffer).position(0);
            this.writeBuffer.put(data);
            BluetoothCommunicationThread writer = this.communicationThread;
            DebugLog.log("write: " + HexFormatter.format(data));
            try {
               writer.outputStream.write(data);
               ((Buffer) writer.owner.writeBuffer).clear();
               writer.connected = true;
               return;
            } catch (IOException e) {
               DebugLog.log("Exception during write :" + e);
               return;
            }
         }
         // Reached when a write is in flight or nothing is staged; staged bytes are kept for a
         // later flush.
         DebugLog.log("Write data couldn't be executed " + this.communicationThread.connected + " Pos:" + this.writeBuffer.position());
         return;
      }
      DebugLog.log("Write data couldn't be executed: bleCommunicationThread null");
   }

   @Override
   public final void setMtu(int size) {
      this.mtu = size;
   }

   @Override
   public final void addBytes(byte[] data) {
      this.writeBuffer.put(data);
   }

   public final void startBleScan(ScanFinishedCallback callback) {
      // The adapter and scanner are resolved again on every call.
      BluetoothManager bluetoothManager = ((Context) this.contextRef.get()).getSystemService(BluetoothManager.class);
      if (bluetoothManager != null) {
         BluetoothAdapter adapter = bluetoothManager.getAdapter();
         this.bluetoothAdapter = adapter;
         if (adapter != null) {
            if (Build.VERSION.SDK_INT >= 32) {
               if (adapter.isLe2MPhySupported()) {
                  DebugLog.log("BLE 2M supported");
               } else {
                  DebugLog.log("BLE 2M not supported");
               }
            }
            this.leScanner = this.bluetoothAdapter.getBluetoothLeScanner();
         } else {
            this.bluetoothAvailable = false;
         }
      } else {
         this.bluetoothAvailable = false;
      }
      // No scan starts here: the callback is stored and the activity is launched with the
      // START_BLE_SCAN action.
      if (this.bluetoothAvailable && this.scanAllowed) {
         this.scanFinishedCallback = callback;
         Intent intent = new Intent((Context) this.contextRef.get(), CXColorcatchActivity.class);
         intent.setAction("com.renrito.cxcolorcatch.action.START_BLE_SCAN");
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
         ((Context) this.contextRef.get()).startActivity(intent);
      }
   }

   public final void saveConnectionInfo(CC4Device device) {
      // commit writes synchronously, so the serial number is stored when this returns.
      SharedPreferences.Editor editor = ((Context) this.contextRef.get()).getSharedPreferences("bluetoothSettings", Context.MODE_PRIVATE).edit();
      DebugLog.log("saveCC4BLEConnectionInfo: " + device.serialNumber);
      editor.putString("com.renrito.cc4bleserialnumber", device.serialNumber);
      editor.commit();
   }

   public final void connectToDevice(String serialNumber) {
      Intent intent = new Intent((Context) this.contextRef.get(), CXColorcatchActivity.class);
      intent.setAction("com.renrito.cxcolorcatch.action.CONNECT_BLE_COLORCATCH");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      ((Context) this.contextRef.get()).startActivity(intent);
      DebugLog.log("Colorcatch connecting....");
      // This lookup must come before the maps are cleared below, or it would find nothing.
      this.connectedDevice = (BluetoothDevice) this.devicesBySerial.get(serialNumber);
      DebugLog.log("Stop scanning");
      this.scanning = false;
      this.lastSeenDevices.clear();
      this.devicesBySerial.clear();
      this.scanInfo.clear();
      // Scanning is stopped before the GATT connect, using the same teardown as terminateSession.
      this.leScanner.stopScan(this.scanCallback);
      this.scanTimer.cancel();
      this.listener.onBleScanStopped();
      SharedPreferences.Editor editor = ((Context) this.contextRef.get()).getSharedPreferences("bluetoothSettings", Context.MODE_PRIVATE).edit();
      editor.putBoolean("com.renrito.cc4blehasconnected", true);
      editor.commit();
      // autoConnect false requests a direct connection; connection events go to gattCallback.
      this.connectedDevice.connectGatt((Context) this.contextRef.get(), false, this.gattCallback);
   }

   public final void startScan() {
      // Calls made while a scan is already running are ignored.
      if (!this.scanning && this.bluetoothAvailable && this.scanAllowed) {
         DebugLog.log("BLESessionManager: startScan");
         this.lastSeenDevices.clear();
         this.devicesBySerial.clear();
         this.scanInfo.clear();
         this.scanning = true;
         // Only devices advertising this service UUID are reported.
         ParcelUuid serviceUuid = new ParcelUuid(UUID.fromString("C9752D26-337F-4E7D-86CE-1592B5DCDD76"));
         ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
         filterBuilder.setServiceUuid(serviceUuid);
         ArrayList<ScanFilter> filters = new ArrayList<>(1);
         filters.add(filterBuilder.build());
         ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
         // 2 and 1 are ScanSettings.SCAN_MODE_LOW_LATENCY and MATCH_MODE_AGGRESSIVE.
         settingsBuilder.setScanMode(2);
         settingsBuilder.setMatchMode(1);
         settingsBuilder.build();
         (this.scanTimer = new Timer()).schedule(new AvailabilityCheckTask(this), 1000L, 1000L);
         this.leScanner.startScan(filters, settingsBuilder.build(), this.scanCallback);
         this.listener.onBleScanStarted();
         // The callback stored by startBleScan fires as soon as the scan starts, not when it ends.
         ScanFinishedCallback callback = this.scanFinishedCallback;
         if (callback != null) {
            callback.onFinish();
         }
      }
   }

   public final void terminateSession() {
      DebugLog.log("BLESessionManager: terminateSession");
      if (this.scanning) {
         DebugLog.log("BLESessionManager: terminateSession.stopscan");
         DebugLog.log("Stop scanning");
         this.scanning = false;
         this.lastSeenDevices.clear();
         this.devicesBySerial.clear();
         this.scanInfo.clear();
         this.leScanner.stopScan(this.scanCallback);
         this.scanTimer.cancel();
         this.listener.onBleScanStopped();
      }

      // A GATT disconnect happens only once connectToDevice has set connectedDevice.
      if (this.connectedDevice != null) {
         DebugLog.log("BLESessionManager: terminateSession.disconnect");
         this.gatt.disconnect();
      }
   }
}
