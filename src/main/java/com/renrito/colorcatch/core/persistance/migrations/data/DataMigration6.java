/*
 * Merges swatches that share a swatchServerId. A map from server id to the swatch that survives is
 * filled in the order the swatches load. When a duplicate appears, one swatch of the pair is given
 * up and the other is kept. Colors of the given-up swatch move to the kept one, or are merged by
 * name with a color the kept swatch already has, with Color2 links redirected first. Pairs whose
 * statuses do not allow a merge are logged and left as they are.
 */
package com.renrito.colorcatch.core.persistance.migrations.data;

import android.util.Log;

import com.renrito.colorcatch.colordesign.data.models.ColorDao;
import com.renrito.colorcatch.core.persistance.migrations.DataMigration;
import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.Color2;
import unnamed.DaoSession;
import unnamed.ProjectStorage;

public class DataMigration6 implements DataMigration {
    @Override
    public Integer getVersion() {
        return 407000;
    }

    @Override
    public void runMigration(DaoSession session, Double oldVersion, Double newVersion) {

        // This will merge swatches that have the same swatchServerId
        List<Swatch> swatches = session.getSwatchDao().loadAll();
        Map<Long, Swatch> mergedSwatches = new HashMap<>();

        for(Swatch sw : swatches) {
            // The first swatch seen for a server id goes into the map; a later one with the same
            // id is merged against the map's entry.
            if (mergedSwatches.containsKey(sw.getSwatchServerId())) {
                Swatch sw2 = mergedSwatches.get(sw.getSwatchServerId());
                Swatch importedSwatch;
                Swatch enabledSwatch;

                // The map entry sw2 is given up only when it is Imported and its status differs
                // from sw's; otherwise sw is given up. For example, sw2 Imported and sw Enabled
                // removes sw2, while both Imported removes sw.
                if (sw2.getStatus() != sw.getStatus() && Objects.equals(sw2.getStatus(), Swatch.Status.Imported.getValue())) {
                    importedSwatch = sw2;
                    enabledSwatch = sw;
                } else {
                    importedSwatch = sw;
                    enabledSwatch = sw2;
                }

                // The merge goes ahead only when the kept swatch is Imported or Enabled and the
                // given-up swatch is Imported. Otherwise the pair is logged, both swatches stay,
                // and the map keeps its earlier entry.
                if ((!Objects.equals(enabledSwatch.getStatus(), Swatch.Status.Imported.getValue()) && !Objects.equals(enabledSwatch.getStatus(), Swatch.Status.Enabled.getValue())) || !Objects.equals(importedSwatch.getStatus(), Swatch.Status.Imported.getValue())) {
                    // Only imported or enabled swatches can be merged safely
                    Log.e("Migration", "The Duplicates Swatches are not imported, this should not happen!");
                    ProjectStorage.INSTANCE.logUnmergeable(""+ sw.getSwatchServerId(), sw.getName(), sw.getStatus(), sw2.getStatus());
                    continue;
                }

                // move the swatch colors to the main swatch
                List<SwatchColor> colors = importedSwatch.getSwatchColors();
                for (SwatchColor col : colors) {
                    // Colors are matched by name. A color with no match in the kept swatch is
                    // moved over as it is.
                    SwatchColor existing = enabledSwatch.findColorByName(col.getName());
                    if (existing == null) {
                        col.setSwatch(enabledSwatch);
                        col.update();
                        continue;
                    }

                    // Update the links to the swatch colors
                    List<Color2> links = session.getColorDao().queryBuilder()
                            .where(ColorDao.Properties.SwatchColorId.eq(col.getId()))
                            .list();

                    for (Color2 color : links) {
                        color.setSwatchColor(existing);
                        color.update();
                    }

                    col.delete();
                }

                // Clears the cached color list of the given-up swatch before its row is deleted.
                importedSwatch.resetSwatchColors();
                importedSwatch.delete();
                enabledSwatch.update();
                // The map now holds the kept swatch, so a third duplicate with the same server id
                // is merged against it.
                mergedSwatches.put(enabledSwatch.getSwatchServerId(), enabledSwatch);
                ProjectStorage.INSTANCE.logMerged(""+ sw.getSwatchServerId(), sw.getName());
                continue;
            }

            mergedSwatches.put(sw.getSwatchServerId(), sw);
        }
    }
}
