/*
 * Runs one measuring device through its session. init builds the single instance with its USB and
 * BLE session helpers, loads the native libraries, applies option overrides and subscribes to app
 * lifecycle events, so ON_START and ON_STOP drive startSession and the stop callback. A connection
 * runs from prepareToConnect through onWillConnect and continueConnection to configureMode, whose
 * chained device callbacks end in a calibration check and onDeviceConnected. Video and measurement
 * calls first check ccDevice's state and measureInOneClickEnabled. Every transition goes through
 * setDeviceState, and each event fans out to the listener lists inherited from ListenerRegistry,
 * skipping null entries.
 */
package com.renrito.cxcolorcatch;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.opencv.core.Core;

import unnamed.BleSessionListener;
import unnamed.BleSessionManager;
import unnamed.CC4CalibrationSetting;
import unnamed.DebugLog;
import unnamed.LifecycleStopCallback;
import unnamed.ScanFinishedCallback;
import unnamed.UsbSession;

/**
 * Most device operations cast ccDevice to CC4Device without checking; only resetDevice checks the
 * model first, so the other paths assume a CC4Device is connected.
 */
public class CXColorcatchController extends ListenerRegistry implements LifecycleEventObserver, BleSessionListener {
    /**
     * Written once by init inside the class lock; the constructor and init both refuse to run
     * again once it is set.
     */
    public static volatile CXColorcatchController instance;
    public UsbSession usbMonitor;
    public BleSessionManager bleSessionManager;
    public Calibrator calibrationHelper;
    /**
     * Set by doMeasurement and cleared by the next capture callback that reads it, which then
     * takes a still image and reports it as a measurement; prepareToConnect also clears it.
     */
    public boolean measurementRequested;
    public CCDevice ccDevice;
    /**
     * Null until the first startVideoWithModeID2; continueVideo2 compares it with the device's
     * default mode to decide whether the camera must be reconfigured.
     */
    public String currentModeID;
    public CCTurnOffReason turnOffReason;
    /**
     * Non-null only while the battery monitor is scheduled; startBatteryMonitor and
     * stopBatteryMonitor keep it that way.
     */
    public Timer batteryMonitorTimer;
    public Context appContext;
    /**
     * Once true, every later ON_START event calls startSession again.
     */
    public boolean sessionStarted;
    /**
     * Guards the one-time work in startSession, which is enabling the component and registering
     * receivers; when true, onDisconnected also restarts the BLE scan.
     */
    public boolean resumeOnStart;
    /**
     * Only the constructor sets this to true and only disableCalibrationCheck clears it;
     * isCalibrationCheckEnabled reports it.
     */
    public boolean active;

    public String libraryVersion = "2.1.2";
    public long libraryVersionCode = 21200;
    public boolean measureInOneClickEnabled = false;
    public boolean forceActualMode = false;
    /**
     * When set and no measurement is pending, each capture takes a still image that is reported as
     * an ordinary frame rather than a measurement.
     */
    public boolean measureOnNextCapture = false;
    /**
     * Read only in the reconfiguring path of continueVideo2, where it decides whether
     * notifyModeChangeDuringVideo runs before the frame is reported.
     */
    public boolean restartOnFinish;
    /**
     * connectPendingDevice does nothing while this is null; when it is set, model must also be
     * set, because model's code indexes the version tables.
     */
    public String deviceAddress = null;
    public CCDevice.ColorcatchModel model = null;
    /**
     * shouldCalibrate compares elapsed milliseconds with this value times 60000, so the default of
     * 20 means 1,200,000 ms.
     */
    public int calibrationIntervalMinutes = 20;
    /**
     * Turned into the timer period in milliseconds, so the default of 60 gives one battery task
     * every 60000 ms.
     */
    public long batteryMonitorIntervalSeconds = 60;
    /**
     * When true, connection skips mode configuration and the battery monitor, and goes straight to
     * connected.
     */
    public boolean disableRequestsDuringCC4Connection = false;
    /**
     * When true, onWillConnect only notifies listeners, and the connection proceeds only once
     * continueConnection is called.
     */
    public boolean enablePreConnection = false;

    /**
     * Refuses construction once the instance exists; the flags start with no session and the
     * calibration check enabled.
     */
    public CXColorcatchController() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        sessionStarted = false;
        restartOnFinish = false;
        resumeOnStart = false;
        active = true;
    }

    /**
     * Throws until init has run, so init must come first.
     */
    public static CXColorcatchController getInstance() {
        if (instance == null) {
            throw new RuntimeException("First call CXColorcatchController.init(...) in the application onCreate() before using getInstance().");
        }
        return instance;
    }

    /**
     * Throws on a second call. The options map must not be null, and each value is cast to the
     * type its key expects: Integer for the calibration interval, Long for the battery interval
     * and Boolean for the rest. A value of another type throws ClassCastException, and unknown
     * keys are ignored.
     */
    public static void init(Context application, LifecycleOwner lifecycleOwner, Map options) {
        if (instance != null) {
            throw new RuntimeException("Do not call multiple times the method CXColorcatchController.init(...)");
        }
        synchronized (CXColorcatchController.class) {
            instance = new CXColorcatchController();
            // Keeps the application context instead of the caller's context, so the reference does
            // not tie the instance to a shorter-lived component.
            instance.appContext = application.getApplicationContext();
            instance.usbMonitor = new UsbSession(application, instance);
            instance.bleSessionManager = new BleSessionManager(application, instance);
            instance.calibrationHelper = new Calibrator();
            DebugLog.log("CXColorcatch library version " + getInstance().libraryVersion + " successfully loaded");
            DebugLog.log("Load JNI Libraries");
            try {
                System.loadLibrary("cxlcms");
                DebugLog.log("Library cxlcms successfully loaded");
                // OpenCV is only loaded once the color management library is available
                try {
                    nu.pattern.OpenCV.loadLocally();
                    DebugLog.log("Library opencv_java3 version:" + Core.getVersionString() + " successfully loaded");
                } catch (Exception | UnsatisfiedLinkError e) {
                    DebugLog.log("Unable to load opencv_java3 library \n " + e);
                }
            } catch (Exception | UnsatisfiedLinkError e) {
                DebugLog.log("Unable to load cxlcms library \n " + e);
            }
            // Registration is what routes ON_START and ON_STOP to onStateChanged.
            lifecycleOwner.getLifecycle().addObserver(instance);
            // Options are applied after the helpers are built, so they overwrite the helpers'
            // defaults, for example calibrationHelper.saveOnSuccess.
            Iterator<String> iterator = options.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("CXColorcatchControllerOptionIntervalBetweenCalibrationInMinutesKey")) {
                    instance.calibrationIntervalMinutes = (Integer) options.get(key);
                } else if (key.equals("CXColorcatchControllerOptionBatteryMonitorIntervalInSecondsKey")) {
                    instance.batteryMonitorIntervalSeconds = (Long) options.get(key);
                } else if (key.equals("CXColorcatchControllerOptionSaveCC4CalibrationSettingsKey")) {
                    instance.calibrationHelper.saveOnSuccess = (Boolean) options.get(key);
                } else if (key.equals("CXColorcatchControllerOptionDisableRequestsDuringCC4ConnectionKey")) {
                    instance.disableRequestsDuringCC4Connection = (Boolean) options.get(key);
                } else if (key.equals("CXColorcatchControllerOptionEnableColorcatchPreConnectionKey")) {
                    instance.enablePreConnection = (Boolean) options.get(key);
                } else if (key.equals("CXColorcatchControllerOptionForceBLEScanningAtAppStartKey")) {
                    // This key writes paused, which startSession and onDisconnected read to start
                    // a BLE scan whatever the stored preference says.
                    instance.bleSessionManager.paused = (Boolean) options.get(key);
                } else if (key.equals("CXColorcatchControllerOptionBleEnabledKey")) {
                    instance.bleSessionManager.scanAllowed = (Boolean) options.get(key);
                }
            }
        }
    }

    /**
     * Appends to the shared static registry without removing duplicates. getSettingsFor,
     * findSettings and hasAttachment all read it, so modes must be added before startSession,
     * which registers receivers only for attachment types present at that moment.
     */
    public void addModes(MeasurementSettings[] modes) {
        for (MeasurementSettings m : modes) {
            MeasurementSettings.registry.add(m);
        }
    }

    /**
     * Reads the old state before writing the new one. With no device the old state counts as
     * disconnected and nothing is stored. An unchanged state is only logged, so listeners never
     * see a transition to the same state. For example, connected to videoMeasuring notifies each
     * state listener with (connected, videoMeasuring).
     */
    public final void setDeviceState(CCDevice.CCState ccState) {
        CCDevice.CCState temp = CCDevice.CCState.disconnected;
        if (ccDevice != null) {
            temp = ccDevice.getState();
            ccDevice.setState(ccState);
        }
        if (temp == ccState) {
            DebugLog.log("!!!!!!!!!! WARNING should notifyColorcatchStateDidChange but same state:" + temp);
        } else {
            CCDevice.CCState oldState = temp;
            DebugLog.log("********** notifyColorcatchStateDidChange from:" + oldState + " new:" + ccState);
            for (StateListener listener : stateListeners) {
                if(listener != null) {
                    listener.onStateChanged(oldState, ccState);
                }
            }
        }
    }

    /**
     * If a timer already exists, it is cancelled and this method calls itself to build a fresh
     * one. An interval of zero or less leaves the monitor stopped. The first run is immediate
     * (delay 0) and later runs come every intervalSeconds*1000 ms on the Timer's own thread, so 60
     * gives 60000 ms.
     */
    public void startBatteryMonitor(long intervalSeconds) {
        if (batteryMonitorTimer == null) {
            if (intervalSeconds > 0.0) {
                batteryMonitorTimer = new Timer();
                batteryMonitorTimer.schedule(new BatteryMonitorTask(this), 0, intervalSeconds * 1000);
                return;
            }
            return;
        }
        stopBatteryMonitor();
        if (intervalSeconds > 0.0) {
            startBatteryMonitor(intervalSeconds);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be rescheduled, so the field is cleared to make
     * startBatteryMonitor create a new one.
     */
    public void stopBatteryMonitor() {
        if (batteryMonitorTimer != null) {
            batteryMonitorTimer.cancel();
            batteryMonitorTimer = null;
        }
    }

    /**
     * Builds a device object from the stored address and model, using the model's code as the
     * index into the version tables. BLE models use the full constructor, and other models get the
     * same fields set afterwards. The result is then handed to prepareToConnect like any
     * discovered device.
     */
    public void connectPendingDevice() {
        if (deviceAddress != null) {
            CCDevice.ColorcatchModel model = this.model;
            Context context = appContext;
            CC4Device cc4 = null;
            if (model.getAttachmentType() == CCDevice.AttachmentType.ble) {
                cc4 = new CC4Device(deviceAddress, CC4Device.FPGA_VERSIONS[model.getCode()], CC4Device.FIRMWARE_VERSIONS[model.getCode()], model.getDisplayName(), this, null, context);
            } else {
                cc4 = new CC4Device(deviceAddress, this, null, context);
                cc4.modelName = model.getDisplayName();
                cc4.firmwareVersion = CC4Device.FPGA_VERSIONS[model.getCode()];
                cc4.hardwareVersion = CC4Device.FIRMWARE_VERSIONS[model.getCode()];
            }
            cc4.cpldVersion = CC4Device.STACK_VERSIONS[model.getCode()];
            cc4.model = model;
            cc4.setLastCalibrationTime(new Date().getTime());
            cc4.batteryLevel = 66;
            prepareToConnect(cc4);
        }
    }

    /**
     * Scans only if a registered mode uses a BLE model; otherwise the callback is never called.
     */
    public void withBleSession(ScanFinishedCallback callback) {
        if (hasAttachment(CCDevice.AttachmentType.ble)) {
            bleSessionManager.startBleScan(callback);
        }
    }

    /**
     * Sets sessionStarted on every call, but the body below runs only once because resumeOnStart
     * stays true afterwards. It enables the activity alias component without killing the app,
     * registers the USB detach and Bluetooth state receivers for the attachment types in use, and
     * may start a BLE scan.
     */
    public void startSession() {
        sessionStarted = true;
        if (!resumeOnStart) {
            appContext.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(appContext.getPackageName(), "alias." + "CXColorcatchActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            // Set before the receivers are registered, so later ON_START calls never register them
            // a second time.
            resumeOnStart = true;
            if (hasAttachment(CCDevice.AttachmentType.usb)) {
                ((Context) usbMonitor.contextRef.get()).registerReceiver(usbMonitor.detachReceiver, new IntentFilter("android.hardware.usb.action.USB_DEVICE_DETACHED"));
            }
            if (hasAttachment(CCDevice.AttachmentType.ble)) {
                BleSessionManager bleSessionManager = this.bleSessionManager;
                ((Context) bleSessionManager.contextRef.get()).registerReceiver(bleSessionManager.stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                BleSessionManager bleSessionManager2 = this.bleSessionManager;
                DebugLog.log("prepareSession");
                // Scans when paused is set or when the stored preference records an earlier BLE
                // connection; a missing preference counts as false.
                if (bleSessionManager2.paused || ((Context) bleSessionManager2.contextRef.get()).getSharedPreferences("bluetoothSettings", 0)
                        .getBoolean("com.renrito.cc4blehasconnected", false)) { // false if doesn't exist.
                    bleSessionManager2.startBleScan(null);
                }
            }
        }
    }

    public void connectToBleDevice(String deviceAddress) {
        bleSessionManager.connectToDevice(deviceAddress);
    }

    /**
     * Does nothing for the CC3 model or with no device. During an image transfer it sets the abort
     * flag and parks the completion in pendingCallback for the device to run later; otherwise it
     * returns the state to connected at once.
     */
    public void resetDevice() {
        if (ccDevice != null && ccDevice.getModel() != CCDevice.ColorcatchModel.CC3) {
            CC4Device cc4 = (CC4Device) ccDevice;
            ScanFinishedCallback completion = () -> setDeviceState(CCDevice.CCState.connected);
            if (cc4.imageReceiving) {
                cc4.imageAborted = true;
                cc4.pendingCallback = completion;
            } else {
                completion.onFinish();
            }
        }
    }

    @Override
    public CCDevice getDevice() {
        return ccDevice;
    }

    /**
     * Uses currentModeID if one was set before, otherwise the surface type of the first registered
     * settings for the device's model; an empty settings list makes get(0) throw.
     */
    public void startVideo2() {
        if (!measureInOneClickEnabled) {
            if (currentModeID == null) {
                if (ccDevice != null) {
                    startVideoWithModeID2((MeasurementSettings.getSettingsFor(ccDevice.getModel()).get(0)).getSurfaceType());
                    return;
                }
                throw new RuntimeException("Cannot call startVideo() when the colorcatch is not connected!");
            }
            startVideoWithModeID2(currentModeID);
            return;
        }
        throw new RuntimeException("Cannot call startVideo() when measureInOneClickEnabled is true");
    }

    /**
     * Requires the connected state. The state becomes videoMeasuring before listeners hear
     * onVideoPaused, and currentModeID is recorded before configureMode runs. configureMode sets
     * the device's default mode first, so getDefaultMode inside the callbacks below returns this
     * new mode's light setting.
     */
    public void startVideoWithModeID2(String modeID) {
        if (!measureInOneClickEnabled) {
            if (ccDevice == null || ccDevice.getState() != CCDevice.CCState.connected) {
                throw new RuntimeException("Cannot call startVideoWithModeID() when the colorcatch is not connected!");
            }
            DebugLog.log("CXColorcatchController:  Start Capturing with Mode: " + modeID);
            setDeviceState(CCDevice.CCState.videoMeasuring);
            DebugLog.log("********** notifyCC4WillStartVideo");
            for (VideoFrameListener listener : videoFrameListeners) {
                if(listener != null) {
                    listener.onVideoPaused();
                }
            }
            currentModeID = modeID;
            // Both branches build the same completion chain; this one differs only in logging the
            // forced mode.
            if (forceActualMode) {
                MeasurementSettings settings = MeasurementSettings.findSettings(modeID, ccDevice.getModel());
                // After the LED is set, a pending measurement wins: the flag is cleared and a
                // still image is reported with true. Otherwise measureOnNextCapture takes a still
                // image reported with false, and the default takes a video frame. Each path calls
                // notifyVideoStarted before onImageSent.
                final ScanFinishedCallback rawImageCompletion = () -> ((CC4Device) ccDevice).setLed(((CC4Device) ccDevice).getDefaultMode().getLightMode(), () -> {
                    if (measurementRequested) {
                        measurementRequested = false;
                        ((CC4Device) ccDevice).startImageCapture(() -> {
                            notifyVideoStarted();
                            onImageSent(true);
                        });
                    } else if (measureOnNextCapture) {
                        ((CC4Device) ccDevice).startImageCapture(() -> {
                            notifyVideoStarted();
                            onImageSent(false);
                        });
                    } else {
                        ((CC4Device) ccDevice).startVideoCapture(() -> {
                            notifyVideoStarted();
                            onImageSent(false);
                        });
                    }
                });
                DebugLog.log("CXColorcatchController:  Force Actual Mode " + settings.getSurfaceType());
                configureMode(settings, rawImageCompletion);
                return;
            }
            final ScanFinishedCallback rawImageCompletion = () -> ((CC4Device) ccDevice).setLed(((CC4Device) ccDevice).getDefaultMode().getLightMode(), () -> {
                if (measurementRequested) {
                    measurementRequested = false;
                    ((CC4Device) ccDevice).startImageCapture(() -> {
                        notifyVideoStarted();
                        onImageSent(true);
                    });
                } else if (measureOnNextCapture) {
                    ((CC4Device) ccDevice).startImageCapture(() -> {
                        notifyVideoStarted();
                        onImageSent(false);
                    });
                } else {
                    ((CC4Device) ccDevice).startVideoCapture(() -> {
                        notifyVideoStarted();
                        onImageSent(false);
                    });
                }
            });
            configureMode(MeasurementSettings.findSettings(modeID, ccDevice.getModel()), rawImageCompletion);
            return;
        }
        throw new RuntimeException("Cannot call startVideo(String modeID) when measureInOneClickEnabled is true");
    }

    /**
     * Requires the videoMeasuring state. If the current mode is already the device's default mode,
     * no reconfiguration is needed and the next frame is captured directly without
     * notifyModeChangeDuringVideo. Otherwise the mode is reapplied first, and notifyModeChangeDuringVideo runs only when
     * restartOnFinish is set.
     */
    public void continueVideo2() {
        if (!measureInOneClickEnabled) {
            if (ccDevice == null || ccDevice.getState() != CCDevice.CCState.videoMeasuring) {
                throw new RuntimeException("Cannot call continueVideo() when the colorcatch is not connected or not in video mode!");
            } else if (currentModeID.equals(((CC4Device) ccDevice).getDefaultMode().getSurfaceType())) {
                if (measurementRequested) {
                    measurementRequested = false;
                    ((CC4Device) ccDevice).startImageCapture(() -> onImageSent(true));
                } else if (measureOnNextCapture) {
                    ((CC4Device) ccDevice).startImageCapture(() -> onImageSent(false));
                } else {
                    ((CC4Device) ccDevice).startVideoCapture(() -> onImageSent(false));
                }
            } else {
                MeasurementSettings settings = MeasurementSettings.findSettings(currentModeID, ccDevice.getModel());
                final ScanFinishedCallback rawImageCompletion = () -> ((CC4Device) ccDevice).setLed(((CC4Device) ccDevice).getDefaultMode().getLightMode(), () -> {
                    if (measurementRequested) {
                        measurementRequested = false;
                        ((CC4Device) ccDevice).startImageCapture(() -> {
                            if (restartOnFinish) {
                                notifyModeChangeDuringVideo();
                            }
                            onImageSent(true);
                        });
                    } else if (measureOnNextCapture) {
                        ((CC4Device) ccDevice).startImageCapture(() -> {
                            if (restartOnFinish) {
                                notifyModeChangeDuringVideo();
                            }
                            onImageSent(false);
                        });
                    } else {
                        ((CC4Device) ccDevice).startVideoCapture(() -> {
                            if (restartOnFinish) {
                                notifyModeChangeDuringVideo();
                            }
                            onImageSent(false);
                        });
                    }
                });
                configureMode(settings, rawImageCompletion);
            }
        } else {
            throw new RuntimeException("Cannot call continueVideo() when measureInOneClickEnabled is true");
        }
    }

    /**
     * Attached devices finish at once. Otherwise the completion is parked in pendingCallback, the
     * device is marked busy and a command byte is queued and flushed. If the device is busy,
     * nothing is sent and onVideoStopped does not run from this call.
     */
    public void stopVideo2() {
        if (!measureInOneClickEnabled) {
            if (ccDevice == null || ccDevice.getState() != CCDevice.CCState.videoMeasuring) {
                throw new RuntimeException("Cannot call stopVideo() when the colorcatch is not connected or not in video mode!");
            }
            CC4Device cc4 = (CC4Device) ccDevice;
            ScanFinishedCallback videoStoppedCompletion = this::onVideoStopped;
            if (cc4.isAttached()) {
                videoStoppedCompletion.onFinish();
                return;
            }
            if (cc4.isNotBusy()) {
                cc4.pendingCallback = videoStoppedCompletion;
                cc4.busy = true;
                cc4.writer.addByte((byte) -94);
                cc4.writer.flushBuffer();
            }
            return;
        }
        throw new RuntimeException("Cannot call stopVideo() when measureInOneClickEnabled is true");
    }

    /**
     * Allowed only from connected; it only changes the state, and resumePendingState is what
     * starts the calibration helper for the calibrating state.
     */
    public void prepareCalibration2() {
        if (ccDevice == null || ccDevice.getState() != CCDevice.CCState.connected) {
            throw new RuntimeException("Cannot call prepareCalibration() when the colorcatch is measuring or updating or null!");
        }
        setDeviceState(CCDevice.CCState.calibrating);
    }

    /**
     * Returns true at once when the device reports isReady. Otherwise it compares the milliseconds
     * since the device timestamp with minutes*60000, strictly: with 20 minutes the threshold is
     * 1,200,000, so 25 minutes (1,500,000 ms) gives true and exactly 20 minutes gives false. The
     * product is int arithmetic and wraps for more than 35791 minutes. ccDevice must not be null.
     */
    public boolean shouldCalibrate() {
        if(ccDevice.isReady()) {
            return true;
        }
        Date dateTime = new Date();
        long currentTime = dateTime.getTime();
        long actualInterval = currentTime - ccDevice.getTimestamp();
        Locale locale = Locale.US;
        DebugLog.log("cc4ShouldBeCalibrate last time:" + ccDevice.getTimestamp() + " interval:" + actualInterval + " th:" + (calibrationIntervalMinutes * 60000));
        return actualInterval > (calibrationIntervalMinutes * 60000);
    }

    /**
     * Picks the result handler from the current state: connecting uses the connection-time
     * handler, calibrating uses the ordinary one, and any other state starts nothing.
     */
    public void resumePendingState() {
        if (ccDevice != null && ccDevice.getState() == CCDevice.CCState.connecting) {
            calibrationHelper.start2((CC4Device) ccDevice, this::handleConnectionCalibrationResult);
        } else if (ccDevice != null && ccDevice.getState() == CCDevice.CCState.calibrating) {
            calibrationHelper.start2((CC4Device) ccDevice, this::handleCalibrationResult);
        }
    }

    /**
     * Calibrating goes back to connected. Connecting without isReady finishes the connection
     * without calibrating. Every other case, including no device, throws.
     */
    public void cancelCalibration2() {
        if (ccDevice != null && ccDevice.getState() == CCDevice.CCState.calibrating) {
            setDeviceState(CCDevice.CCState.connected);
        } else if (ccDevice == null || ccDevice.getState() != CCDevice.CCState.connecting || ccDevice.isReady()) {
            throw new RuntimeException("cancelCalibration() can only be called when the colorcatch state is calibrating or when the state is connecting and does not need first time calibration!");
        } else {
            onDeviceConnected();
        }
    }

    /**
     * Only raises the flag after notifying listeners; the still image is taken by whichever
     * capture callback next reads measurementRequested.
     */
    public void doMeasurement() {
        if (!measureInOneClickEnabled) {
            if (ccDevice == null || ccDevice.getState() != CCDevice.CCState.videoMeasuring) {
                throw new RuntimeException("Cannot call doAMeasurement() when the colorcatch is not connected or not in video mode!");
            }
            DebugLog.log("********** notifyCC4WillDoMeasurement");
            for (VideoFrameListener listener : videoFrameListeners) {
                if(listener != null) {
                    listener.onVideoStopped();
                }
            }
            measurementRequested = true;
            return;
        }
        throw new RuntimeException("Cannot call doAMeasurement() when measureInOneClickEnabled is true");
    }

    /**
     * Checks every registered settings entry's model, so it returns false when no modes have been
     * added.
     */
    public boolean hasAttachment(CCDevice.AttachmentType type) {
        for (MeasurementSettings settings : MeasurementSettings.getAllSettings()) {
            if (settings.getModel().getAttachmentType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns ccDevice before changing state, so the old state reported is the new device's own
     * current state. Resets the pending measurement and the turn-off reason. Attached devices
     * continue to onWillConnect at once, while others wait for the device to call it.
     */
    @Override
    public void prepareToConnect(CCDevice device) {
        DebugLog.log("prepareToConnectColorcatch " + device.getAddress());
        ccDevice = device;
        setDeviceState(CCDevice.CCState.connecting);
        measurementRequested = false;
        turnOffReason = CCTurnOffReason.CCTurnOffReasonOther;
        if (ccDevice.isAttached()) {
            onWillConnect();
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        DebugLog.log("onStateChange : " + event);
        if (event.equals(Lifecycle.Event.ON_START)) {
            if (sessionStarted) {
                startSession();
            }
        } else if (event.equals(Lifecycle.Event.ON_STOP)) {
            LifecycleStopCallback onCancelCallback = new LifecycleStopCallback(this);
            if (ccDevice != null) {
                if (ccDevice.getState() == CCDevice.CCState.videoMeasuring || ccDevice.getState() == CCDevice.CCState.calibrating) {
                    CC4Device cc4 = (CC4Device) ccDevice;
                    if (cc4.imageReceiving) {
                        cc4.imageAborted = true;
                        cc4.pendingCallback = onCancelCallback;
                    } else {
                        onCancelCallback.onFinish();
                    }
                } else if (ccDevice.getState() != CCDevice.CCState.updating) {
                    onCancelCallback.onFinish();
                }
            } else {
                onCancelCallback.onFinish();
            }
        }
    }

    /**
     * In one-click mode from connected, the state becomes clickMeasuring and a chain runs: LED,
     * two quick captures, one image capture, then sendColorMeasurement. In any other case mode
     * listeners only get onModeChangeStarted. If one-click mode is enabled, ccDevice must not be
     * null.
     */
    @Override
    public void onTouchUp() {
        if (measureInOneClickEnabled && ccDevice.getState() == CCDevice.CCState.connected) {
            setDeviceState(CCDevice.CCState.clickMeasuring);
            DebugLog.log("********** notifyCC4WillSendColor");
            for (ImageListener listener : imageListeners) {
                if(listener != null) {
                    listener.onImageRequested();
                }
            }
            ((CC4Device) ccDevice).setLed(((CC4Device) ccDevice).getDefaultMode().getLightMode(), () -> ((CC4Device) ccDevice).startQuickCapture(() -> ((CC4Device) ccDevice).startQuickCapture(() -> ((CC4Device) ccDevice).startImageCapture(() -> sendColorMeasurement()))));
            return;
        }
        DebugLog.log("********** notifyCC4DidTouchUp");
        for (ModeListener listener : modeListeners) {
            if(listener != null) {
                listener.onModeChangeStarted();
            }
        }
        DebugLog.log("colorcatchButtonDidTouchUp");
    }

    /**
     * The completion samples the image centre with an argument of 20, returns the state to
     * connected and only then reports the colour. It uses the same attached, busy or
     * queued-command pattern as stopVideo2, so a busy device drops the request.
     */
    public final void sendColorMeasurement() {
        CC4Device cc4 = (CC4Device) ccDevice;
        ScanFinishedCallback stoppedVideoCompletion = () -> {
            ColorMeasurement measurement = ((CC4Device) ccDevice).image.sampleCenter(20);
            setDeviceState(CCDevice.CCState.connected);
            onColorSent(measurement);
        };
        if (cc4.isAttached()) {
            stoppedVideoCompletion.onFinish();
            return;
        }
        if (cc4.isNotBusy()) {
            cc4.pendingCallback = stoppedVideoCompletion;
            cc4.busy = true;
            cc4.writer.addByte((byte) -94);
            cc4.writer.flushBuffer();
        }
    }

    /**
     * Ignored entirely in one-click mode.
     */
    @Override
    public void onTouchDown() {
        if (!measureInOneClickEnabled) {
            DebugLog.log("********** notifyCC4DidTouchDown");
            for (ModeListener listener : modeListeners) {
                if(listener != null) {
                    listener.onModeChangeFinished();
                }
            }
            DebugLog.log("colorcatchButtonDidTouchDown");
        }
    }

    @Override
    public void onAlreadyConnected() {
        DebugLog.log("********** notifyColorcatchAlreadyConnected");
        for (ConnectionListener listener : connectionListeners) {
            if(listener != null) {
                listener.onAlreadyConnected();
            }
        }
        DebugLog.log("colorcatchAlreadyConnected");
    }

    @Override
    public void onNeedToReleaseButton() {
        DebugLog.log("********** notifyCC4NeedToReleaseButton");
        for (ConnectionListener listener : connectionListeners) {
            if(listener != null) {
                listener.onPressButtonRequired();
            }
        }
        DebugLog.log("userNeedToReleaseButton");
    }

    /**
     * Each frame goes to every listener with the flag. When the flag is true, every listener also
     * gets onVideoResumed, after all of them have received the frame.
     */
    public final void onImageSent(boolean calibrating) {
        CC4Image image = ((CC4Device) ccDevice).image;
        DebugLog.log("********** notifyCC4DidSendImage as measurement:" + calibrating);
        for (VideoFrameListener listener : videoFrameListeners) {
            if(listener != null) {
                listener.onVideoFrame(image, calibrating);
            }
        }
        if (calibrating) {
            DebugLog.log("********** notifyCC4DidDoMeasurement");
            for (VideoFrameListener listener : videoFrameListeners) {
                if(listener != null) {
                    listener.onVideoResumed();
                }
            }
        }
    }

    public void onColorSent(ColorMeasurement measurement) {
        DebugLog.log("********** notifyCC4DidSendColor");
        for (ImageListener listener : imageListeners) {
            if(listener != null) {
                listener.onMeasurementReady(measurement);
            }
        }
    }

    @Override
    public void onColorcatchesAvailable(Set<String> devices) {
        DebugLog.log("********** notifyColorcatchesAvailableDidUpdate");
        for (ColorcatchListener listener : colorcatchListeners) {
            if(listener != null) {
                listener.onDevicesAvailable(devices);
            }
        }
    }

    /**
     * With pre-connection enabled, the listeners are notified and the connection stops here until
     * continueConnection is called.
     */
    @Override
    public void onWillConnect() {
        DebugLog.log("colorcatchWillConnect");
        if (enablePreConnection) {
            DebugLog.log("********** notifyColorcatchDidPreConnect");
            for (ConnectionListener listener : connectionListeners) {
                if(listener != null) {
                    listener.onCalibrationCompleted();
                }
            }
        } else {
            continueConnection();
        }
    }

    /**
     * With complete device info and requests allowed, the first registered mode for the model is
     * configured and checkCalibrationAtConnection follows. If the model has no modes, the turn-off
     * reason is set to incompatible and the device is turned off, either through onDisconnected
     * when attached or with a queued command when not busy. Otherwise the device becomes connected
     * directly, without the battery monitor.
     */
    public final void continueConnection() {
        if (!((CC4Device) ccDevice).isInfoMissing() && !disableRequestsDuringCC4Connection) {
            DebugLog.log("continueColorcatchConnection");
            if (MeasurementSettings.getSettingsFor(ccDevice.getModel()).size() > 0) {
                MeasurementSettings settings = MeasurementSettings.getSettingsFor(ccDevice.getModel()).get(0);
                final ScanFinishedCallback rawImageCompletion = this::checkCalibrationAtConnection;
                DebugLog.log("CXColorcatchController:  Force Actual Mode " + settings.getSurfaceType());
                configureMode(settings, rawImageCompletion);
                return;
            }
            DebugLog.log("continueColorcatchConnection turnOffCC4");
            CC4Device cc4 = ((CC4Device) ccDevice);
            cc4.listener.setTurnOffReason(CCTurnOffReason.CCTurnOffReasonCCIncompatible);
            if (cc4.isAttached()) {
                cc4.listener.onDisconnected();
            } else if (cc4.isNotBusy()) {
                cc4.pendingCallback = null;
                cc4.busy = false;
                cc4.writer.addByte((byte)-30);
                cc4.writer.flushBuffer();
            }
        } else {
            DebugLog.log("continueColorcatchConnection prod");
            setDeviceState(CCDevice.CCState.connected);
            DebugLog.log("********** notifyColorcatchDidConnect");
            for (DisconnectListener listener : disconnectListeners) {
                if(listener != null) {
                    listener.onConnected();
                }
            }
        }
    }

    /**
     * On success the state returns to connected and the listeners are notified. On failure the
     * default mode's camera settings are applied again before the failure is reported, and the
     * state is left unchanged.
     */
    public final void handleCalibrationResult(CC4CalibrationStatus status, ArrayList<Integer> results) {
        if (status == CC4CalibrationStatus.Succeed) {
            setDeviceState(CCDevice.CCState.connected);
            DebugLog.log("********** notifyCC4CalibrationDidSucceed");
            for (CalibrationListener listener : calibrationListeners) {
                if(listener != null) {
                    listener.onCalibrationAborted();
                }
            }
        } else {
            MeasurementSettings settings = ((CC4Device) ccDevice).getDefaultMode();
            ScanFinishedCallback callback = () -> onCalibrationFailed(status);
            DebugLog.log("CXColorcatchController:  Force Actual Mode " + settings.getSurfaceType());
            configureMode(settings, callback);
        }
    }

    /**
     * On success the connection completes. On failure the default mode is reapplied first, and the
     * connection listeners then get the status while the state stays connecting.
     */
    public final void handleConnectionCalibrationResult(CC4CalibrationStatus status, ArrayList<Integer> results) {
        if (status == CC4CalibrationStatus.Succeed) {
            onDeviceConnected();
        } else {
            MeasurementSettings settings = ((CC4Device) ccDevice).getDefaultMode();
            ScanFinishedCallback callback = () -> {
                DebugLog.log("********** notifyCC4CalibrationAtConnectionDidFail");
                for (ConnectionListener listener : connectionListeners) {
                    if(listener != null) {
                        listener.onCalibrationStatus(status);
                    }
                }
            };
            DebugLog.log("CXColorcatchController:  Force Actual Mode " + settings.getSurfaceType());
            configureMode(settings, callback);
        }
    }

    /**
     * Stores the mode as the device default before anything else, so callbacks that read
     * getDefaultMode see it. Three asynchronous device steps are chained: camera settings, then
     * the preset register with the mode's gain, then the calibration exposure time. The caller's
     * callback runs only after the last step.
     */
    public final void configureMode(MeasurementSettings settings, ScanFinishedCallback callback) {
        ((CC4Device) ccDevice).defaultMode = settings;
        Locale locale = Locale.US;
        DebugLog.log("CXColorcatchController:  Config mode " + settings.getSurfaceType() + " for CC4Model " + settings.getModel().getDisplayName() + " with ICCProfilePath: " + settings.getIccProfile().getPath());
        CC4CalibrationSetting calSettings = ((CC4Device) ccDevice).getCalibrationSettings(settings);
        ((CC4Device) ccDevice).applyCameraSettings(settings, calSettings,
                () -> ((CC4Device) ccDevice).setPresetRegister(settings.getGainMode(),
                        () -> ((CC4Device) ccDevice).setExposureTime(calSettings.expositionTime, callback)));
    }

    /**
     * When calibration is due, the listeners are told and the state stays connecting until
     * resumePendingState or cancelCalibration2 moves it on.
     */
    public final void checkCalibrationAtConnection() {
        if (shouldCalibrate()) {
            DebugLog.log("********** notifyCC4NeedCalibrationAtConnection");
            for (ConnectionListener listener : connectionListeners) {
                if(listener != null) {
                    listener.onCalibrationFailed();
                }
            }
        } else {
            onDeviceConnected();
        }
    }

    /**
     * The battery monitor starts only under the same condition that let continueConnection
     * configure a mode.
     */
    public final void onDeviceConnected() {
        DebugLog.log("postCC4DidConnect");
        setDeviceState(CCDevice.CCState.connected);
        if (!((CC4Device) ccDevice).isInfoMissing() && !disableRequestsDuringCC4Connection) {
            startBatteryMonitor(batteryMonitorIntervalSeconds);
        }
        DebugLog.log("********** notifyColorcatchDidConnect");
        // A copy: this runs on the device's thread while the screens add and remove themselves.
        for (DisconnectListener listener : new ArrayList<>(disconnectListeners)) {
            if(listener != null) {
                listener.onConnected();
            }
        }
    }

    public final void onVideoStopped() {
        setDeviceState(CCDevice.CCState.connected);
        DebugLog.log("********** notifyCC4DidStopVideo");
        for (VideoFrameListener listener : videoFrameListeners) {
            if(listener != null) {
                listener.onVideoSetup();
            }
        }
    }

    /**
     * Reports the BLE manager's scanning flag.
     */
    public boolean isBleConnectedBefore(){
        return bleSessionManager.scanning;
    }

    @Override
    public void onBleScanStarted() {
        DebugLog.log("********** notifyBleSessionManagerDidStartScanning");
        for (ColorcatchListener listener : colorcatchListeners) {
            if(listener != null) {
                listener.onScanFinished();
            }
        }
    }

    @Override
    public void onBleScanStopped() {
        DebugLog.log("********** notifyBleSessionManagerDidStopScanning");
        for (ColorcatchListener listener : colorcatchListeners) {
            if(listener != null) {
                listener.onScanStarted();
            }
        }
    }

    /**
     * The state is set to disconnected while ccDevice is still present, so the device object is
     * updated and listeners get the real old state. Then the monitor stops, the helper lets go of
     * the device, connect is called on it and the reference is dropped. A started session resumes
     * BLE scanning, and listeners finally receive the reason.
     */
    @Override
    public void onDisconnected() {
        DebugLog.log("colorcatchDidDisconnect" + getTurnOffReason());
        setDeviceState(CCDevice.CCState.disconnected);
        stopBatteryMonitor();
        calibrationHelper.device = null;
        if (ccDevice != null) {
            ccDevice.connect();
            ccDevice = null;
        }
        if (resumeOnStart) {
            BleSessionManager bleSessionManager2 = this.bleSessionManager;
            DebugLog.log("prepareSession");
            if (bleSessionManager2.paused || ((Context) bleSessionManager2.contextRef.get()).getSharedPreferences("bluetoothSettings", 0)
                    .getBoolean("com.renrito.cc4blehasconnected", false)) { // false if doesn't exist.
                bleSessionManager2.startBleScan(null);
            }
        }

        // The reason is whatever setTurnOffReason stored last, or the default set in
        // prepareToConnect.
        CCTurnOffReason turnOffReason = getTurnOffReason();
        DebugLog.log("********** notifyColorcatchDidDisconnect");
        for (DisconnectListener listener : disconnectListeners) {
            if(listener != null) {
                listener.onDisconnected(turnOffReason);
            }
        }
    }

    public CCTurnOffReason getTurnOffReason() {
        return turnOffReason;
    }

    public final void onCalibrationFailed(CC4CalibrationStatus status) {
        DebugLog.log("********** notifyCC4CalibrationDidFail");
        for (CalibrationListener listener : calibrationListeners) {
            if(listener != null) {
                listener.onCalibrationResult(status);
            }
        }
    }

    /**
     * Sends the same notification as the failure callback built in
     * handleConnectionCalibrationResult.
     */
    public final void onCalibrationAtConnectionFailed(CC4CalibrationStatus status) {
        DebugLog.log("********** notifyCC4CalibrationAtConnectionDidFail");
        for (ConnectionListener listener : connectionListeners) {
            if(listener != null) {
                listener.onCalibrationStatus(status);
            }
        }
    }

    @Override
    public boolean hasDevice() {
        return ccDevice != null;
    }

    @Override
    public boolean isRequestsDisabled() {
        return disableRequestsDuringCC4Connection;
    }

    @Override
    public void setTurnOffReason(CCTurnOffReason turnOffReason) {
        this.turnOffReason = turnOffReason;
    }

    /**
     * Only clears active; no method in this class reads it except isCalibrationCheckEnabled.
     */
    public void disableCalibrationCheck() {
        active = false;
    }
    public boolean isCalibrationCheckEnabled() {
        return active;
    }
}
