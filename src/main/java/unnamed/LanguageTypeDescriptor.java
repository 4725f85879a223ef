/*
 * A value type descriptor tagged LANG; its parse wraps the raw string unchanged in a
 * LanguageValue.
 */
package unnamed;

public class LanguageTypeDescriptor extends ValueTypeDescriptor {
  public LanguageTypeDescriptor() {
    super(LanguageValue.class, "LANG", DescriptorCategory.LANGUAGE);
  }

  @Override
  public LanguageValue parse(String str) {
    return new LanguageValue(str);
  }
}
