package unnamed;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * DataStore serializer that persists SessionData as JSON text. readFrom turns the stored bytes
 * into a string and parses it, writeData does the reverse, and getDefaultValue supplies a freshly
 * generated session when nothing is stored yet. Parse failures surface as CorruptionException; the
 * other throwables are rethrown unchanged through sneakyThrow, because these methods declare no
 * checked exceptions.
 */
public final class SessionSerializer implements Serializer {
   public final SessionGenerator sessionGenerator;

   public SessionSerializer(SessionGenerator sessionGenerator) {
      Intrinsics.h(sessionGenerator, "sessionGenerator");
      this.sessionGenerator = sessionGenerator;
   }

   public SessionData getDefaultValue() {
      // A new session from generateSession(null) is the only value given; the remaining
      // constructor arguments are left to the constructor's defaults.
      return new SessionData(this.sessionGenerator.generateSession(null), null, null, 6, null);
   }

   public Object readFrom(InputStream stream, Continuation continuation) {
      try {
         try {
            JsonFormat json = JsonFormat.DEFAULT;
            // The whole stream is read into memory and decoded before parsing begins, so a
            // truncated file fails in the parse step.
            String text = StringCodec.decodeToString(StreamUtils.readBytes(stream));
            json.getModule();
            SessionData data = (SessionData)json.decodeFromString((DeserializationStrategy)SessionData.Companion.serializer(), text);
            return data;
         } catch (Exception e) {
            // Any parse or decode failure becomes CorruptionException, the type DataStore uses to
            // mark stored data as corrupt.
            throw new CorruptionException("Cannot parse session data", e);
         }
      } catch (Throwable thrown) {
         // CorruptionException is a checked IOException, so it is rethrown here without a throws
         // clause.
         throw sneakyThrow(thrown);
      }
   }

   public Object writeData(SessionData data, OutputStream stream, Continuation continuation) {
      try {
         byte[] bytes = StringCodec.encodeToBytes(JsonFormat.DEFAULT.encodeToString((SerializationStrategy)SessionData.Companion.serializer(), data));
         stream.write(bytes);
         // Unit.INSTANCE is the completed result of the suspend-style call.
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public Object writeTo(Object value, OutputStream stream, Continuation continuation) {
      // Untyped entry point of the Serializer interface; the value must be a SessionData.
      return this.writeData((SessionData)value, stream, continuation);
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
