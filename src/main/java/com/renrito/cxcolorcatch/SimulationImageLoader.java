/*
 * Loads a simulated capture. After a 300 ms pause it reads a JSON image named after the device
 * model and installs it as device.image. It then clears imageReceiving and runs the callback, if
 * one was given.
 */
package com.renrito.cxcolorcatch;

import android.content.Context;

import unnamed.ScanFinishedCallback;

public final class SimulationImageLoader implements Runnable {
    public final CC4Device device;
    public final ScanFinishedCallback callback;

    public SimulationImageLoader(CC4Device device, ScanFinishedCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Interruption only prints the stack trace; the image still loads.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CC4Image CC4Image = new CC4Image((Context) device.contextRef.get(), "simulationImage_" + device.model.getCode() + ".json");
        device.image = CC4Image;
        device.imageReceiving = false;
        if (callback != null) {
            callback.onFinish();
        }
    }

}
