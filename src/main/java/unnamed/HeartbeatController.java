/*
 * Records usage heartbeats and hands them out as one compressed header payload. flushHeartbeats
 * stores the current time with a user agent, and getHeartbeatsPayload drains every stored entry
 * into gzip-plus-Base64 JSON. Both run their storage work on the injected executor while holding
 * this object's monitor. Storage comes through a LazyValueProvider, so HeartbeatStorage is only
 * built on first use. Both methods skip storage entirely while the device user is still locked.
 */
package unnamed;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeartbeatController implements HeartbeatHeaderSource, HeartbeatInfoSource {
    public final ValueProvider clockProvider;
    public final Context context;
    public final Executor executor;
    public final Set providers;
    public final ValueProvider storageProvider;

    public static ComponentSpec component() {
        QualifiedType executor = QualifiedType.of(BackgroundMarker.class, Executor.class);
        // Factory arguments follow the second constructor's order: context, the app handle's
        // persistence key as the storage name, the consumer set, the user agent provider and the
        // qualified background executor.
        return ComponentSpec.builder(HeartbeatController.class, new Class[]{HeartbeatHeaderSource.class, HeartbeatInfoSource.class}).add(DependencySpec.required(Context.class)).add(DependencySpec.required(AppHandle.class)).add(DependencySpec.setOf(HeartbeatConsumer.class)).add(DependencySpec.requiredProvider(UserAgentSource.class)).add(DependencySpec.requiredQualified(executor)).factory(container -> new HeartbeatController((Context) container.get(Context.class), ((AppHandle) container.get(AppHandle.class)).getPersistenceKey(), container.setOf(HeartbeatConsumer.class), container.getProvider(UserAgentSource.class), (Executor) container.getQualified(executor))).build();
    }

    @Override
    public PendingResult getHeartbeatsPayload() {
        // Credential-protected storage is unavailable until the user unlocks, so a locked user
        // gets an already completed empty string and storage is not touched.
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return PendingResults.completed("");
        }
        return PendingResults.call(this.executor, () -> {
            synchronized (this) {
                HeartbeatStorage storage = (HeartbeatStorage) this.storageProvider.get();
                // Reading and deleting inside one synchronized block means no heartbeat can show
                // up in two payloads, and no store can land between the read and the delete.
                List<HeartbeatResult> heartbeats = storage.getAllHeartbeats();
                storage.deleteAllHeartbeats();
                JSONArray jSONArray = new JSONArray();
                for (int i = 0; i < heartbeats.size(); i++) {
                    HeartbeatResult result = heartbeats.get(i);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("agent", result.getAgent());
                    jSONObject.put("dates", new JSONArray(result.getUsedDates()));
                    jSONArray.put(jSONObject);
                }
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("heartbeats", jSONArray);
                jSONObject2.put("version", "2");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // gzip the JSON, then encode it as URL-safe Base64 without padding or line wraps
                Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                // These nested catches act like try-with-resources: on failure the stream is
                // closed, any close error is attached as suppressed, and the first error is
                // rethrown.
                try {
                    GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream);
                    try {
                        gZIPOutputStream.write(jSONObject2.toString().getBytes("UTF-8"));
                    } catch (Throwable th) {
                        try {
                            gZIPOutputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    // Closing gzip writes its trailer and closing the Base64 stream flushes its
                    // last partial group, so reading the buffer before both closes would give
                    // truncated text.
                    gZIPOutputStream.close();
                } catch (Throwable th3) {
                    try {
                        base64OutputStream.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                    throw th3;
                }
                base64OutputStream.close();
                return byteArrayOutputStream.toString("UTF-8");
            }
        });
    }

    public PendingResult flushHeartbeats() {
        // With no registered HeartbeatConsumer nothing is stored at all.
        if (this.providers.size() <= 0) {
            return PendingResults.completed(null);
        }
        if (!UserManagerCompat.isUserUnlocked(this.context)) {
            return PendingResults.completed(null);
        }
        return PendingResults.call(this.executor, () -> {
            // The provider held in clockProvider is cast to UserAgentSource, and the stored pair
            // is the wall-clock time in milliseconds plus that agent string.
            synchronized (this) {
                ((HeartbeatStorage) this.storageProvider.get()).storeHeartbeat(System.currentTimeMillis(), ((UserAgentSource) this.clockProvider.get()).getUserAgent());
                return null;
            }
        });
    }

    public HeartbeatController(ValueProvider storageProvider, Set providers, Executor executor, ValueProvider clockProvider, Context context) {
        this.storageProvider = storageProvider;
        this.providers = providers;
        this.executor = executor;
        this.clockProvider = clockProvider;
        this.context = context;
    }

    public HeartbeatController(Context context, String packageName, Set providers, ValueProvider clockProvider, Executor executor) {
        this(new LazyValueProvider(() -> new HeartbeatStorage(context, packageName)), providers, executor, clockProvider, context);
    }
}
