/*
 * Broadcast receiver that hands every received intent to its UsbSession's handleIntent, ignoring
 * the context and doing no filtering of its own.
 */
package com.renrito.cxcolorcatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.UsbSession;

public final class IntentForwarder extends BroadcastReceiver {
    public final UsbSession handler;

    public IntentForwarder(UsbSession usbSession) {
        handler = usbSession;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      handler.handleIntent(intent);
    }
}
