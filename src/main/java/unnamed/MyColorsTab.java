/*
 * Singleton navigation tab whose getters return fixed constants, with the my_colors string as its
 * title. The selection flag is the only mutable state.
 */
package unnamed;

import com.renrito.nipponpaintcolourcreations.R;

public final class MyColorsTab implements NavigationTab {

    public static final MyColorsTab INSTANCE = new MyColorsTab();
    /**
     * This flag is static and shared by every caller, so setting it marks this tab selected
     * everywhere; isSelected just reads it.
     */
    public static boolean selected;

    public static final String tabName = "my_colors_tab";

    public static final String tag = "my_colors_tab";
    public static final int titleRes = R.string.my_colors;
    public static final int iconRes = 2131230999;
    public static final int position = 8;
    /**
     * Always null, so getBadge never returns a value for this tab.
     */
    public static final Integer badge = null;

    @Override // unnamed.NavigationTab
    public String getName() {
        return tabName;
    }

    @Override // unnamed.NavigationTab
    public boolean isSelected() {
        return selected;
    }

    @Override // unnamed.NavigationTab
    public int getIconRes() {
        return iconRes;
    }

    @Override // unnamed.NavigationTab
    public Integer getBadge() {
        return badge;
    }

    @Override // unnamed.NavigationTab
    public String getTag() {
        return tag;
    }

    @Override // unnamed.NavigationTab
    public int getTitle() {
        return titleRes;
    }
}
