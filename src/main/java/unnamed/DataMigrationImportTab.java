/*
 * Singleton tab descriptor whose getters return fixed constants through INSTANCE: the tag
 * "data_migration_import" and a string resource id for the title.
 */
package unnamed;

import com.renrito.nipponpaintcolourcreations.R;

public final class DataMigrationImportTab implements TabDescriptor {

    public static final DataMigrationImportTab INSTANCE = new DataMigrationImportTab();
    public static final String tag = "data_migration_import";
    public static final int title = R.string.title;

    @Override // unnamed.TabDescriptor
    public String getTag() {
        return tag;
    }

    @Override // unnamed.TabDescriptor
    public int getTitle() {
        return title;
    }
}
