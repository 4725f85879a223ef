/*
 * Sends an activity-destroyed event to the measurement service as a task built from the tracker's
 * sdk. When run, it fetches the service from that sdk, checks it for null, and passes the
 * converted activity and the inherited timestamp.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzdf;

import java.util.Objects;

/**
 * Reports the destruction of an activity to the measurement service.
 *
 */
public final class ActivityDestroyedCallback extends MeasurementTask {

  public final ActivityLifecycleTracker scionContext;
  public final Activity activity;

  public ActivityDestroyedCallback(ActivityLifecycleTracker scionContext, Activity activity) {
    // The sdk is read from the tracker here, so a null tracker fails at this call, before
    // requireNonNull runs.
    super(scionContext.sdk, true);
    this.activity = activity;
    this.scionContext = Objects.requireNonNull(scionContext);
  }

  @Override
  public final void onActivityDestroyed() throws RemoteException {
    ((MeasurementService) NullChecks.checkNotNull(scionContext.sdk.getService()))
        .onActivityDestroyedByScionActivityInfo(zzdf.h(activity), timestamp);
  }
}
