/*
 * Holds one lazily created, process-wide registry plus a fixed empty instance. Every instance this
 * constructor builds has an empty extension map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistry {
  public static final ExtensionRegistry emptyInstance = new ExtensionRegistry(true);
    /**
     * volatile lets the unsynchronized first read in getInstance see a registry that another
     * thread has fully built and published.
     */
    public static volatile ExtensionRegistry globalInstance;
    public final Map extensions;

  public ExtensionRegistry(boolean empty){
    this.extensions = Collections.emptyMap();
  }
    public static ExtensionRegistry getInstance() {
      ExtensionRegistry sr = globalInstance;
      if (sr != null) {
          return sr;
      }
      synchronized (ExtensionRegistry.class) {
          // Reading again under the class lock stops two threads that both saw null from each
          // loading a registry.
          sr = globalInstance;
          if (sr == null) {
              ProtoRuntime lowerer = ProtoRuntime.INSTANCE;
              sr = RegistryLoader.load(ExtensionRegistry.class);
              globalInstance = sr;
          }
      }
      return sr;
    }
    public final ProtoExtension findExtensionByNumber(ProtoMessage pb, int number) {
      ObjectIntKey key = new ObjectIntKey(pb, number);
      ArgumentChecks.checkValue(this.extensions.get(key));
      return null;
    }
}
