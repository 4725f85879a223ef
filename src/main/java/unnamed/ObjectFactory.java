/*
 * Factory contract that creates a TransportBackend from a CreationContext.
 */
package unnamed;

import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;

public interface ObjectFactory {
  TransportBackend create(CreationContext id);
}
