/*
 * Keeps one set of listeners per kind of device event, with add and remove methods for each and
 * two notify methods that walk a set. The sets are HashSets, so adding the same listener twice
 * keeps one entry, removing an absent one does nothing, and notification order is not defined.
 * Nothing here synchronizes, so adds, removes and notifications need to happen on one thread or
 * under outside locking.
 */
package com.renrito.cxcolorcatch;

import java.util.HashSet;
import java.util.Set;

import unnamed.ArgumentChecks;
import unnamed.DebugLog;

public abstract class ListenerRegistry {

    /**
     * The 5 is only an initial capacity, and the sets grow as needed. A HashSet also accepts one
     * null entry, which notifyVideoStarted skips.
     */
    public final HashSet<ModeListener> modeListeners = new HashSet<>(5);
    public final HashSet<VideoFrameListener> videoFrameListeners = new HashSet<>(5);
    public final HashSet<ImageListener> imageListeners = new HashSet<>(5);
    public final HashSet<ColorcatchListener> colorcatchListeners = new HashSet<>(5);
    public final HashSet<DisconnectListener> disconnectListeners = new HashSet<>(5);
    public final HashSet<StateListener> stateListeners = new HashSet<>(5);
    public final HashSet<CalibrationListener> calibrationListeners = new HashSet<>(5);
    /**
     * addMeasurementListener fills this set with ValueListener objects.
     */
    public final HashSet<ValueListener> measurementListeners = new HashSet<>(5);
    public final HashSet<Object> deviceListeners = new HashSet<>(5);
    public final HashSet<ConnectionListener> connectionListeners = new HashSet<>(5);

    public interface ValueListener {
        void onValueChanged(int grayScale);
    }
    public interface ModeListener {
        void onModeChangeStarted();
        void onModeChangeFinished();
    }
    public interface VideoFrameListener {
        void onVideoSetup();
        void onVideoPaused();
        void onVideoStarted();
        void onVideoStopped();
        void onVideoResumed();
        void onVideoFrame(CC4Image image, boolean saved);
    }
    public interface ImageListener {
        void onImageRequested();
        void onMeasurementReady(ColorMeasurement measurement);
    }

    /**
     * The activity implements ConnectionListener, ColorcatchListener and DisconnectListener. None
     * of their methods is called in this class; the only listener call made here is
     * VideoFrameListener.onVideoStarted.
     */
    public interface ConnectionListener {
        void onAlreadyConnected();
        void onCalibrationFailed();
        void onPressButtonRequired();
        void onCalibrationStatus(CC4CalibrationStatus status);
        void onCalibrationCompleted();
    }

    public interface ColorcatchListener {
        void onDevicesAvailable(Set<String> ids);
        void onScanStarted();
        void onScanFinished();
    }

    public interface DisconnectListener {
        void onConnected();
        void onDisconnected(CCTurnOffReason reason);
    }

    public interface CalibrationListener {
        void onCalibrationAborted();
        void onCalibrationResult(CC4CalibrationStatus result);
    }

    public interface StateListener {
        /**
         * Receives both the old and the new state, so a listener can react to a specific
         * transition.
         */
        void onStateChanged(CCDevice.CCState oldState, CCDevice.CCState newState);
    }

    /**
     * Each remove pairs with an add below and matches the listener by equals and hashCode; the
     * activity relies on this in onStop.
     */
    public void removeMeasurementListener(ValueListener listener) {
        this.measurementListeners.remove(listener);
    }

    public void removeColorcatchListener(ListenerRegistry.ColorcatchListener listener) {
        this.colorcatchListeners.remove(listener);
    }

    public void removeModeListener(ModeListener listener) {
        this.modeListeners.remove(listener);
    }

    public void removeVideoFrameListener(VideoFrameListener listener) {
        this.videoFrameListeners.remove(listener);
    }

    public void removeCalibrationListener(CalibrationListener listener) {
        this.calibrationListeners.remove(listener);
    }

    public void removeImageListener(ImageListener listener) {
        this.imageListeners.remove(listener);
    }

    public void removeStateListener(StateListener l) {
        this.stateListeners.remove(l);
    }

    public void removeDisconnectListener(DisconnectListener l) {
        this.disconnectListeners.remove(l);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        this.connectionListeners.remove(listener);
    }


    /**
     * Walks deviceListeners and only passes each entry to ArgumentChecks.check; no listener method
     * is called.
     */
    public final void notifyModeChangeDuringVideo()
    {
        DebugLog.log("********** notifyCC4DidChangeModeDuringVideo");

        for (Object l : this.deviceListeners) {
            ArgumentChecks.check(l);

        }
    }

    public void addMeasurementListener(ValueListener l) {
        this.measurementListeners.add(l);
    }

    public void addColorcatchListener(ListenerRegistry.ColorcatchListener l) {
        this.colorcatchListeners.add(l);
    }

    public void addModeListener(ModeListener listener) {
        this.modeListeners.add(listener);
    }

    public void addVideoFrameListener(VideoFrameListener l) {
        this.videoFrameListeners.add(l);
    }

    public void addCalibrationListener(CalibrationListener l) {
        this.calibrationListeners.add(l);
    }

    public void addImageListener(ImageListener listener) {
        this.imageListeners.add(listener);
    }

    public void addStateListener(StateListener ls) {
        this.stateListeners.add(ls);
    }

    public void addDisconnectListener(DisconnectListener ls) {
        this.disconnectListeners.add(ls);
    }

    public void addConnectionListener(ConnectionListener listener) {
        this.connectionListeners.add(listener);
    }

    public final void notifyVideoStarted()
    {
        DebugLog.log("********** notifyCC4DidStartVideo");

        // Calls onVideoStarted on every non-null entry. A listener that adds or removes a
        // video-frame listener inside the callback makes the HashSet iterator throw
        // ConcurrentModificationException.
        for (Object cl: this.videoFrameListeners)
        {
            VideoFrameListener l = (VideoFrameListener) cl;
            if (l != null)
            {
                l.onVideoStarted();
            }
        }
    }

}
