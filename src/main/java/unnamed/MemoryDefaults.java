/*
 * Defines NONE as zero, and loading this class also references libcore.io.Memory.
 */
package unnamed;

import libcore.io.Memory;

public abstract class MemoryDefaults {
  public static final int NONE;

  // Referencing Memory makes class initialization fail where libcore.io.Memory is missing
  static {
    NONE = 0;
    Class<Memory> memoryClass = Memory.class;
  }
}
