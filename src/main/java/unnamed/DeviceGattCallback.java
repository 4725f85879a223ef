/*
 * Drives a BLE connection from GATT connect to an open L2CAP data channel, sharing state through
 * BleSessionManager. On connect it raises connection priority and posts a delayed task. An MTU
 * change starts service discovery. Discovery queues every characteristic of the standard Device
 * Information service (0x180A), and the reads run one at a time, each read callback starting the
 * next. After the last read it builds a CC4Device, opens the socket, starts the communication
 * thread and tells the UI; disconnect tears this down again.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.renrito.cxcolorcatch.CC4Device;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public final class DeviceGattCallback extends BluetoothGattCallback {
   public final BleSessionManager manager;
   /**
    * UUID strings still to be read, filled by onServicesDiscovered and taken from the front; only
    * one read is in flight at a time, which matches the Android GATT client's
    * one-operation-at-a-time rule.
    */
   public final ArrayList pendingCharacteristics = new ArrayList(4);
   /**
    * Set in onServicesDiscovered; readCharacteristic looks every UUID up in it, so it must be set
    * before the first read.
    */
   public BluetoothGattService service;

   public DeviceGattCallback(BleSessionManager manager) {
      this.manager = manager;
   }

   public final void readCharacteristic(BluetoothGatt gatt, String uuid) {
      BluetoothGattCharacteristic characteristic = this.service.getCharacteristic(UUID.fromString(uuid));
      DebugLog.log("Read characteristic:" + characteristic.getUuid().toString());
      DebugLog.log("Properties: " + characteristic.getProperties());
      // 2 is the "read" property flag
      if ((characteristic.getProperties() & 2) == 2) {
         // A false return means the read was not queued by the stack, and that is only logged.
         if (!gatt.readCharacteristic(characteristic)) {
            DebugLog.log("Read characteristic failed");
         }

      } else {
         DebugLog.log("checkCharacteristicsPropertyPresence failed");
      }
   }

   public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      super.onCharacteristicRead(gatt, characteristic, status);
      // Each value that is present is trimmed and stored under its UUID string in the manager's
      // shared map, which the final step below reads back; a missing one is only logged.
      String value = characteristic.getStringValue(0);
      if (value != null) {
         this.manager.scanInfo.put(characteristic.getUuid().toString(), value.trim());
         DebugLog.log("onCharacteristicRead " + characteristic.getUuid().toString() + ": " + value.trim());
      } else {
         DebugLog.log("onCharacteristicRead " + characteristic.getUuid().toString() + " status:" + status);
      }
      // While UUIDs remain, pop the next and read it; the device is only built once the queue is
      // empty.
      if (this.pendingCharacteristics.size() > 0) {
         String nextUuid = (String)this.pendingCharacteristics.get(0);
         this.pendingCharacteristics.remove(0);
         this.readCharacteristic(gatt, nextUuid);
      } else {
         String serialNumber;
         // Each of the four standard fields (serial 2a25, firmware 2a26, hardware 2a27, model
         // 2a24) falls back to the hard-coded default beside it when the device never supplied
         // that characteristic.
         if (this.manager.scanInfo.get("00002a25-0000-1000-8000-00805f9b34fb") != null) {
            serialNumber = (String)this.manager.scanInfo.get("00002a25-0000-1000-8000-00805f9b34fb");
         } else {
            serialNumber = "623000005";
         }

         String firmwareRevision;
         if (this.manager.scanInfo.get("00002a26-0000-1000-8000-00805f9b34fb") != null) {
            firmwareRevision = (String)this.manager.scanInfo.get("00002a26-0000-1000-8000-00805f9b34fb");
         } else {
            firmwareRevision = "5.4.7";
         }

         String hardwareRevision;
         if (this.manager.scanInfo.get("00002a27-0000-1000-8000-00805f9b34fb") != null) {
            hardwareRevision = (String)this.manager.scanInfo.get("00002a27-0000-1000-8000-00805f9b34fb");
         } else {
            hardwareRevision = "4.4.0";
         }

         String modelNumber;
         if (this.manager.scanInfo.get("00002a24-0000-1000-8000-00805f9b34fb") != null) {
            modelNumber = (String)this.manager.scanInfo.get("00002a24-0000-1000-8000-00805f9b34fb");
         } else {
            modelNumber = "NANO BT5";
         }

         CC4Device device = new CC4Device(serialNumber, firmwareRevision, hardwareRevision, modelNumber, this.manager.listener, this.manager, (Context)this.manager.contextRef.get());
         this.manager.devicesBySerial.clear();

         BluetoothSocket socket = null;
         try {
            // Opens an insecure L2CAP connection-oriented channel on PSM 128 to the connected
            // device; connect() blocks until the channel is up or throws.
            socket = this.manager.connectedDevice.createInsecureL2capChannel(128);
            socket.connect();
            // The output buffer is emptied before the new thread starts, so the thread begins with
            // nothing queued.
            this.manager.writeBuffer.clear();
            this.manager.communicationThread = new BluetoothCommunicationThread(this.manager, socket);
            this.manager.communicationThread.start();
            this.manager.saveConnectionInfo(device);
            this.manager.mtu = 0;
            this.manager.listener.prepareToConnect(device);
            this.manager.listener.getDevice().disconnect();
         } catch (IOException e) {
            DebugLog.log("onCharacteristicRead.ioException check PSM number (128 real device, 192 simulator!: " + e.getCause());
            if (socket != null) {
               try {
                  socket.close();
               } catch (IOException closeException) {
                  DebugLog.log("socket close failed: " + closeException.getMessage());
               }
            }
            // Disconnecting leads to onConnectionStateChange, which closes the GATT and tells the
            // listener.
            gatt.disconnect();
         }
      }

   }

   public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      // The handle is stored first so the disconnect branch below can close it through the
      // manager.
      this.manager.gatt = gatt;
      // Priority 1 is BluetoothGatt.CONNECTION_PRIORITY_HIGH.
      gatt.requestConnectionPriority(1);
      StringBuilder message = new StringBuilder("onConnectionStateChange device: ");
      message.append(gatt.getDevice().getName());
      message.append(" status:");
      message.append(status);
      message.append(" state:");
      message.append(newState);
      DebugLog.log(message.toString());
      // 2 is BluetoothProfile.STATE_CONNECTED and 0 is STATE_DISCONNECTED; any other state is only
      // logged. The follow-up task runs on the main handler one second later.
      if (newState == 2) {
         this.manager.handler.postDelayed(new ServicesDiscoveryTask(gatt, newState), 1000L);
      } else if (newState == 0) {
         BleSessionManager sessionManager = this.manager;
         sessionManager.connectedDevice = null;
         // The thread is cancelled and the field cleared, so a later connection creates a fresh
         // one.
         BluetoothCommunicationThread thread = sessionManager.communicationThread;
         if (thread != null) {
            thread.cancel();
            this.manager.communicationThread = null;
         }

         this.manager.gatt.close();
         this.manager.listener.onDisconnected();
      }

   }

   public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
      DebugLog.log("onMtuChanged " + mtu);
      // In this class, service discovery is started only from here, after the MTU change is
      // reported.
      if (!gatt.discoverServices()) {
         DebugLog.log("discoverServices failed");
      }

   }

   public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
      DebugLog.log("onServicesDiscovered status:" + status);
      // 0 is BluetoothGatt.GATT_SUCCESS; on any other status nothing is queued or read.
      if (status == 0) {
         Iterator services = gatt.getServices().iterator();

         while(services.hasNext()) {
            BluetoothGattService gattService = (BluetoothGattService)services.next();
            DebugLog.log("service: " + gattService.getUuid().toString());
            // Only characteristics of the 0x180A service are queued; descriptors are walked just
            // for logging.
            if (gattService.getUuid().toString().equals("0000180a-0000-1000-8000-00805f9b34fb")) {
               DebugLog.log("Save cc4InfoService");
               this.service = gattService;
               Iterator characteristics = gattService.getCharacteristics().iterator();

               while(characteristics.hasNext()) {
                  BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic)characteristics.next();
                  DebugLog.log("  characteristic: " + characteristic.getUuid().toString());
                  this.pendingCharacteristics.add(characteristic.getUuid().toString());
                  Iterator descriptors = characteristic.getDescriptors().iterator();

                  while(descriptors.hasNext()) {
                     BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor)descriptors.next();
                     DebugLog.log("    descriptor: " + descriptor.getUuid().toString());
                  }
               }
            }
         }

         // Starts the read chain with the first queued UUID; onCharacteristicRead carries it on
         // until the queue is empty. Without a 0x180A service nothing is queued or read.
         if (this.pendingCharacteristics.size() > 0) {
            String firstUuid = (String)this.pendingCharacteristics.get(0);
            this.pendingCharacteristics.remove(0);
            this.readCharacteristic(gatt, firstUuid);
         }
      }

   }
}
