/*
 * Runs a per-mode colour calibration over every MeasurementSettings entry for the device model,
 * chaining ScanFinishedCallback continuations instead of making blocking calls. start2 binds a
 * device and listener and calibrates the first mode. A simulated device (no writer) only stores each mode's
 * existing coefficients; otherwise startMode and adjustExposure iterate exposure until the chosen
 * channel reaches its target, then derive gains. onModeFinished advances the shared index to the
 * next mode, and finish or calibrateAll reports to the listener and clears device, which is what
 * lets start2 run again.
 */
package com.renrito.cxcolorcatch;

import android.graphics.Point;

import com.renrito.cxcolors.RGBColor;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.CalibrationListener;
import unnamed.CC4CalibrationSetting;
import unnamed.DebugLog;
import unnamed.Exposition;
import unnamed.ModeCalibrationStatus;
import unnamed.ScanFinishedCallback;

public final class Calibrator {
    /**
     * Holds the wall-clock start in milliseconds while a mode runs; a successful mode overwrites
     * it with the elapsed milliseconds.
     */
    public long calibrationDuration;
    public boolean saveOnSuccess = true;
    public Date startTime;
    /**
     * Same pattern for one capture in adjustExposure: first the start time, then the capture
     * duration.
     */
    public long measureTime;
    /**
     * One SessionStamp per successful mode, handed to the listener when the run ends; start2 sizes
     * it to the mode count.
     */
    public ArrayList results;
    /**
     * Working settings of the mode in progress; startMode reloads them from the device, and a
     * failed exposure loop reloads them again.
     */
    public CC4CalibrationSetting settings;
    /**
     * Captures made in the current mode's exposure loop; startMode resets it and adjustExposure
     * compares it with getBitDepth() as the cap.
     */
    public int iterations;
    public CalibrationListener listener;
    public CC4Device device;
    /**
     * Position of the next mode in the model's settings list; it is incremented right after each
     * get, so it is 1 while the first mode runs.
     */
    public int index;
    /**
     * Outcome of the current mode, replaced by calibrateMode for every mode.
     */
    public ModeCalibrationStatus status;

    /**
     * Ends the run with the current mode's result. The callback clears index and device before
     * notifying, so start2 accepts a new run once the listener is called. If the device is neither
     * simulated nor able to take a command, no callback runs and device stays set.
     */
    public final void finish() {
        ScanFinishedCallback callback = new ScanFinishedCallback() {
            @Override
            public void onFinish() {
                index = 0;
                device = null;
                if (listener != null) {
                    listener.onCalibrationFinished(status.result, results);
                }

            }
        };
        // Run the callback directly or queue it behind device command -94.
        if (device.isAttached()) {
            callback.onFinish();
            return;
        }
        if (device.isNotBusy()) {
            device.pendingCallback = callback;
            device.busy = true;
            device.writer.addByte((byte) -94);
            device.writer.flushBuffer();
        }
    }

    public final void calibrateMode(final MeasurementSettings mode) {
        DebugLog.log("CC4Calibrator:  Calibrate Mode " + mode.getSurfaceType());

        // Start timestamp for this mode; adjustExposure turns it into a duration on success.
        calibrationDuration = new Date().getTime();

        String serialNumber = device.serialNumber;
        // The return value is dropped here; startMode calls it again and uses the result to decide
        // whether to reset exposure.
        device.isReady();

        // A fresh status per mode, so expositions and result never carry over from the previous
        // mode.
        status = new ModeCalibrationStatus(mode);

        // When the device is simulated (no writer), no image is captured: the remaining modes are handled by
        // recursing through this branch, and after the last one calibrateAll runs.
        if (device.isAttached()) {
            // Store the coefficients the mode already carries.
            CC4CalibrationSetting loadedSettings = device.getCalibrationSettings(mode);

            loadedSettings.redGain = mode.redCoefficient;
            loadedSettings.greenGain = mode.greenCoefficient;
            loadedSettings.blueGain = mode.blueCoefficient;
            // mode.steps becomes the stored exposure time.
            loadedSettings.expositionTime = mode.steps;

            device.saveCalibration(loadedSettings);

            // index < size means modes remain; with three modes index goes 1, 2, 3, and the call
            // that sees 3 falls through to calibrateAll.
            if (index < MeasurementSettings.getSettingsFor(device.model).size()) {
                final MeasurementSettings mode2 = (MeasurementSettings) MeasurementSettings.getSettingsFor(device.model).get(index);
                index++;
                calibrateMode(mode2);
                return;
            }
            // calibrateAll is started on its own thread rather than called inline at the bottom of
            // the recursion.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    calibrateAll();
                }
            });
            thread.start();


            return;
        }

        // Inverted modes first check the target: a capture under nine LEDs, at the mode's own gain
        // and exposure, must reach every channel limit before calibration starts.
        if (mode.isInverted()) {
            final CC4CalibrationSetting mCC4CalibrationSetting = device.getCalibrationSettings(mode);
            device.applyCameraSettings(mode, mCC4CalibrationSetting, new ScanFinishedCallback() {
                @Override
                public void onFinish() {
                    device.setPresetRegister(mode.getGainMode(), new ScanFinishedCallback() {
                        @Override
                        public void onFinish() {
                            device.setExposureTime(mode.getExposureTime(), new ScanFinishedCallback() {
                                @Override
                                public void onFinish() {
                                    device.setLed(LedMode.MODE_9_LEDS, new ScanFinishedCallback() {
                                        @Override
                                        public void onFinish() {
                                            device.startImageCapture(new ScanFinishedCallback() {
                                                @Override
                                                public void onFinish() {
                                                    // Frame grabbing done.
                                                    // Go grab the color at the center of the image.

                                                    RGBColor targetColor = device.image.measureDominantColor(mode.getChannel(), new Point(mode.getWidth() - mode.getMargin(), mode.getHeight() - mode.getMargin()), new Point(mode.getWidth() + mode.getMargin(), mode.getHeight() + mode.getMargin()));

                                                    // The sampled square spans margin on each side of
                                                    // (getWidth(), getHeight()); width 320, height 240
                                                    // and margin 10 give corners (310,230) and
                                                    // (330,250). adjustExposure uses the same square.
                                                    DebugLog.log(String.format(Locale.US, "CC4Calibrator:  Check card: R:%.1f G:%.1f B:%.1f", targetColor.red, targetColor.green, targetColor.blue));
                                                    DebugLog.log(String.format(Locale.US, "CC4Calibrator:  Limit card: R:%.1f G:%.1f B:%.1f", mode.getRedTarget(), mode.getGreenTarget(), mode.getBlueTarget()));

                                                    // A color below its limit means the target is not in position.
                                                    if (targetColor.red < mode.getRedTarget() || targetColor.green < mode.getGreenTarget() || targetColor.blue < mode.getBlueTarget()) {
                                                        // finish reports this failure and ends the whole
                                                        // run; later modes are not tried.
                                                        status.result = CC4CalibrationStatus.FailTargetNotInPosition;
                                                        finish();
                                                    } else {
                                                        startMode(mode);
                                                    }
                                                }
                                            });

                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // Non-inverted modes skip the target check.
            startMode(mode);
        }

    }

    /**
     * One pass of the exposure loop. It sets settings.expositionTime, captures, reads the mode's
     * channel in the centre square, then either derives gains or rescales exposure and calls
     * itself again from inside the capture callback. The callback runs once per mode, on success
     * or on giving up.
     */
    public final void adjustExposure(final MeasurementSettings mode, final ScanFinishedCallback callback) {
        device.setExposureTime(settings.expositionTime, new ScanFinishedCallback() {
            @Override
            public void onFinish() {
                measureTime = new Date().getTime();
                device.startImageCapture(new ScanFinishedCallback() {
                    @Override
                    public void onFinish() {
                        // Capture duration in milliseconds.
                        measureTime = new Date().getTime() - measureTime;

                        RGBColor medium = device.image.measureDominantColor(mode.getChannel(), new Point(mode.getWidth() - mode.getMargin(), mode.getHeight() - mode.getMargin()), new Point(mode.getWidth() + mode.getMargin(), mode.getHeight() + mode.getMargin()));
                        // The sampleBayer and measureStdDev results feed only the log lines below.
                        ColorMeasurement rgba = device.image.sampleBayer(new Point(mode.getWidth(), mode.getHeight()), mode.getMargin());
                        RGBColor std = device.image.measureStdDev(new Point(mode.getWidth() - mode.getMargin(), mode.getHeight() - mode.getMargin()), new Point(mode.getWidth() + mode.getMargin(), mode.getHeight() + mode.getMargin()), true);

                        // Counted before the checks, so the first capture makes it 1.
                        iterations++;

                        int exposure = settings.expositionTime;

                        Exposition exposition = new Exposition();
                        // One Exposition per capture is appended to the mode's status.
                        status.expositions.add(exposition);

                        double delta = Math.abs(medium.getComponent(mode.getChannel()) - mode.getCorrectedReading());
                        DebugLog.log(String.format(Locale.US, "CC4Calibrator:  Center Color intent: %.1f (tolerance:%.1f ∂:%.2f) on Chanel:%s R:%.1f G:%.1f B:%.1f", mode.getCorrectedReading(), mode.getThreshold(), delta, mode.getChannel().getName(), medium.red, medium.green, medium.blue));
                        DebugLog.log(String.format(Locale.US, "CC4Calibrator:  medium R:%.1f G:%.1f B:%.1f  std dev: R:%.1f G:%.1f B:%.1f ", rgba.getRawColor().red, rgba.getRawColor().green, rgba.getRawColor().blue, std.red, std.green, std.blue));

                        // Within tolerance: derive the digital gains.
                        if (Math.abs(medium.getComponent(mode.getChannel()) - mode.getCorrectedReading()) < mode.getThreshold()) {

                            DebugLog.log("CC4Calibrator: Calibrate Digital Gains");

                            status.result = CC4CalibrationStatus.Succeed;
                            // Each gain is scale × (reference − integrationTime) / (measured −
                            // integrationTime); scale 1, red reading 200, integration time 10 and
                            // measured red 105 give 190/95 = 2.0.
                            settings.redGain = (float) (mode.getScaleFactor() * ((mode.getRedReading() - mode.getIntegrationTime()) / (medium.red - mode.getIntegrationTime())));
                            settings.greenGain = (float) (mode.getScaleFactor() * ((mode.getGreenReading() - mode.getIntegrationTime()) / (medium.green - mode.getIntegrationTime())));
                            settings.blueGain = (float) (mode.getScaleFactor() * ((mode.getBlueReading() - mode.getIntegrationTime()) / (medium.blue - mode.getIntegrationTime())));

                            // From here calibrationDuration holds elapsed milliseconds, which
                            // onModeFinished logs.
                            calibrationDuration = new Date().getTime() - calibrationDuration;
                            SessionStamp result = new SessionStamp(mode, device);
                            results.add(result);

                            DebugLog.log(String.format(Locale.US, "CC4Calibrator:  Calibration mode %s succeeded exp.: %d  Gains R:%.2f  G:%.2f  B:%.2f", mode.getSurfaceType(), settings.expositionTime, settings.redGain, settings.greenGain, settings.blueGain));

                            // With saveOnSuccess false the new gains live only in settings.
                            if (saveOnSuccess) {
                                device.saveCalibration(settings);
                            }

                            callback.onFinish();

                            return;
                        }

                        // Out of tolerance: scale the exposure time and iterate.
                        DebugLog.log("CC4Calibrator:  Calibrate Exposition");

                        // Exposure scales by target over measured, each offset by 10; target 180
                        // and measured 95 give 170/85 = 2.0, so exposure 500 becomes 1000.
                        double step = (mode.getCorrectedReading() - 10.0) / (medium.getComponent(mode.getChannel()) - 10.0);

                        // A reading of 255 is clipped, so the ratio would be at least
                        // (230−10)/(255−10) ≈ 0.90; the fixed 0.8 cuts exposure by 20% instead.
                        if (medium.getComponent(mode.getChannel()) == 255 && mode.getCorrectedReading() >= 230) {
                            DebugLog.log("CC4Calibrator:  Apply over exposition factor");
                            step = 0.8f;
                        }

                        // ceil rounds up, so 3 × 1.1 = 3.3 becomes 4 and small exposures still
                        // grow.
                        long newExposureTime = (int) Math.ceil(settings.expositionTime * step);
                        DebugLog.log(String.format(Locale.US, "CC4Calibrator:  Exp time:%d factor:%.2f newExp:%d", settings.expositionTime, step, newExposureTime));

                        // Gives up after getBitDepth() captures, or when the exposure sits at
                        // 1537863 and would stay there.
                        if ((iterations == mode.getBitDepth()) || (newExposureTime == 1537863 && settings.expositionTime == 1537863)) {
                            status.result = CC4CalibrationStatus.FailInfiniteLoop;

                            // Give up and fall back to the stored settings.
                            settings = device.getCalibrationSettings(mode);
                            // onModeFinished then sees a result other than Succeed and calls
                            // finish.
                            callback.onFinish();
                            return;
                        }

                        // Apply the new exposure time.
                        settings.expositionTime = (int) newExposureTime;

                        // Each pass recurses through nested callbacks and adds one to iterations.
                        adjustExposure(mode, callback);
                    }
                });
            }
        });
    }

    /**
     * Entry point for a whole run; the first mode is taken at index 0 and index then points past
     * it.
     */
    public final void start2(CC4Device parent, CalibrationListener listener) {
        if (device != null) {
            // device is cleared only by the finish and calibrateAll callbacks, so a second call
            // before either has run ends here.
            throw new RuntimeException("calibrateColorcatch() can only be called when there no other calibration");
        }
        device = parent;
        this.listener = listener;
        // calibrateAll logs total run time against this.
        startTime = new Date();
        index = 0;
        results = new ArrayList(MeasurementSettings.getSettingsFor(device.model).size());

        final MeasurementSettings mode2 = (MeasurementSettings) MeasurementSettings.getSettingsFor(device.model).get(index);
        index++;
        calibrateMode(mode2);
    }

    /**
     * Ends a run in which every mode succeeded. It stamps the last calibration time, logs total
     * milliseconds since startTime, clears state and reports Succeed with all collected results,
     * using the same direct-or-queued dispatch as finish.
     */
    public final void calibrateAll() {
        ScanFinishedCallback callback = new ScanFinishedCallback() {
            @Override
            public void onFinish() {
                index = 0;
                device.setLastCalibrationTime(new Date().getTime());
                DebugLog.log(String.format(Locale.US, "CC4Calibrator:  Time to calibrate all : %d ms", (new Date().getTime() - startTime.getTime())));
                device = null;

                if (listener != null) {
                    listener.onCalibrationFinished(CC4CalibrationStatus.Succeed, results);
                }
            }
        };
        // Run the callback directly or queue it behind device command -94.
        if (device.isAttached()) {
            callback.onFinish();
            return;
        }
        if (device.isNotBusy()) {
            device.pendingCallback = callback;
            device.busy = true;
            device.writer.addByte((byte) -94);
            device.writer.flushBuffer();
        }
    }

    /**
     * Continuation after adjustExposure; any result other than Succeed ends the run through
     * finish.
     */
    public final void onModeFinished(MeasurementSettings mode) {
        if (status.result == CC4CalibrationStatus.Succeed) {
            // Continue with the next mode or finish.
            DebugLog.log(String.format(Locale.US, "CC4Calibrator:  Time to calibrate mode %s: %ds   iterations: %d", mode.getSurfaceType(), calibrationDuration, iterations));

            // Same remaining-modes check as in calibrateMode.
            if (index < MeasurementSettings.getSettingsFor(device.model).size()) {
                MeasurementSettings _mode = (MeasurementSettings) MeasurementSettings.getSettingsFor(device.model).get(index);
                index++;
                calibrateMode(_mode);
            } else {
                // After the last mode, it becomes the device default and its working settings are
                // applied once more before calibrateAll.
                device.defaultMode = mode;

                device.applyCameraSettings(mode, settings, new ScanFinishedCallback() {
                    @Override
                    public void onFinish() {
                        Calibrator.this.calibrateAll();
                    }
                });

            }
        } else {
            finish();
        }
    }

    /**
     * Prepares one mode, then runs camera settings, gain preset, the mode's LEDs and a capture in
     * that order before adjustExposure, whose completion leads to onModeFinished.
     */
    public final void startMode(final MeasurementSettings mode) {
        settings = device.getCalibrationSettings(mode);

        // Gains restart at 1.0 so the loop's measurements are not scaled by earlier gains.
        settings.redGain = 1.0f;
        settings.greenGain = 1.0f;
        settings.blueGain = 1.0f;
        // Exposure restarts at getWavelength() for an uncalibrated mode or when the device has never
        // been calibrated (isReady); otherwise the stored exposure is kept as the first guess.
        if (!mode.isCalibrated() || device.isReady()) {
            settings.expositionTime = mode.getWavelength();
        }

        iterations = 0;

        device.applyCameraSettings(mode, settings, new ScanFinishedCallback() {
            @Override
            public void onFinish() {
                device.setPresetRegister(mode.getGainMode(), new ScanFinishedCallback() {
                    @Override
                    public void onFinish() {
                        device.setLed(mode.getLightMode(), new ScanFinishedCallback() {
                            @Override
                            public void onFinish() {
                                device.startImageCapture(new ScanFinishedCallback() {
                                    @Override
                                    public void onFinish() {
                                        adjustExposure(mode, new ScanFinishedCallback() {
                                            @Override
                                            public void onFinish() {
                                                onModeFinished(mode);
                                            }
                                        });

                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

}
