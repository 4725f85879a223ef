/*
 * Decides whether a Swatch counts as custom. A swatch qualifies only when its status differs from
 * the Imported status value and its server id is not in a fixed exclusion list; both tests must
 * pass.
 */
package com.renrito.colorcatch.swatches.data.models;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class SwatchFilters {
    public static final boolean isCustomSwatch(Swatch swatch) {
        Intrinsics.checkNotNullParameter(swatch, "<this>");
        // Swatch ids that never count as custom
        Long[] excludedIds = {24L, 25L, 26L, 27L, 28L, 29L, 464L, 477L, 572L, 646L, 471L, 470L, 476L, 473L, 469L, 472L, 578L, 579L, 577L, 581L, 582L, 583L, 584L, 442L, 494L, 610L, 612L, 613L, 614L, 615L, 616L, 617L, 618L, 619L, 620L, 621L, 647L, 636L, 742L, 744L, 635L, 92L, 622L, 649L, 650L, 651L, 652L, 657L, 660L, 672L, 673L, 674L, 675L, 676L, 677L, 678L, 679L, 680L, 681L, 687L, 688L, 689L, 690L, 691L, 692L, 693L, 694L, 695L, 704L, 708L, 709L, 710L, 711L, 712L, 713L, 736L, 735L, 731L, 728L, 265L, 732L, 730L, 729L, 733L, 734L, 737L, 740L, 747L, 758L, 768L, 771L, 775L, 777L, 778L, 779L, 780L, 757L, 852L, 812L, 813L, 814L, 815L, 816L, 30L, 853L, 854L, 855L, 856L, 857L, 858L, 859L, 889L, 890L, 893L, 894L, 895L, 896L, 897L, 898L, 51L, 422L, 423L, 847L, 867L, 1036L, 1052L, 1096L, 1154L, 927L, 726L, 1047L, 1048L};
        Integer status = swatch.getStatus();
        int importedStatus = Swatch.Status.Imported.getValue();
        // A null status passes the status test. For example, a swatch with a null status and a
        // server id outside the list yields true, while a swatch with the Imported status yields
        // false whatever its id.
        return (status == null || status.intValue() != importedStatus) && !ArraysKt.contains(excludedIds, swatch.getSwatchServerId());
    }
}
