/*
 * Wraps an int; the of factory yields null for zero or negative values.
 */
package unnamed;

public final class PositiveInt {

  public final int value;

  /**
   * Accepts any value, so only of enforces positivity: of(0) and of(-3) give null, and of(5) wraps
   * 5.
   */
  public PositiveInt(int value) {
    this.value = value;
  }

  /**
   * Returns a {@link PositiveInt} with the given value if the value is positive, otherwise returns
   * {@code null}.
   */
  public static PositiveInt of(int value) {
    return value > 0 ? new PositiveInt(value) : null;
  }

  /**
   * Returns the value.
   */
  public int getValue() {
    return value;
  }
}
