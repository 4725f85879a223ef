/*
 * Stateless singleton TabDescriptor. Both getters return constants, so every caller sees the same
 * key and title resource.
 */
package unnamed;

import com.renrito.nipponpaintcolourcreations.R;

public final class LanguageSetting implements TabDescriptor {

  public static final LanguageSetting INSTANCE = new LanguageSetting();
  public static final String KEY = "setting_language";
  public static final int TITLE_RES = R.string.title;

  @Override
  public String getKey() {
    return KEY;
  }

  @Override
  public int getTitle() {
    return TITLE_RES;
  }
}
