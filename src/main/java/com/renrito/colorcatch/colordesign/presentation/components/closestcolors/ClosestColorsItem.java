/*
 * Models the two kinds of rows a closest-colors list can hold: a color row that wraps a
 * SampleRecord with two display flags and an optional swatch name, and a header row that carries a
 * title. Both are immutable value types whose equals, hashCode and toString cover every field, so
 * two rows compare equal whenever their contents match, whatever their identity.
 */
package com.renrito.colorcatch.colordesign.presentation.components.closestcolors;

import unnamed.Intrinsics;
import unnamed.SampleRecord;

/**
 * The shown code has exactly two implementations, so code that consumes a list tells rows apart
 * with instanceof checks against ColorItem and HeaderItem.
 */
public interface ClosestColorsItem {
    /**
     * A color entry within the list.
     *
     * @property item The [SampleRecord] associated with this color.
     * @property showSwatchNameInline Whether the swatch name is shown inline.
     * @property isInvisible Whether the color is marked invisible.
     */
    final class ColorItem implements ClosestColorsItem {
        /**
         * May be null: the constructor checks only item, and equals, hashCode and toString all
         * accept a null name.
         */
        public final String swatchName;
        public final SampleRecord item;
        public final boolean showSwatchNameInline;
        public final boolean isInvisible;

        /**
         * A null item is rejected by the check on the next line, while swatchName and both flags
         * are stored exactly as given.
         */
        public ColorItem(String swatchName, SampleRecord item, boolean showSwatchNameInline, boolean isInvisible) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.swatchName = swatchName;
            this.item = item;
            this.showSwatchNameInline = showSwatchNameInline;
            this.isInvisible = isInvisible;
        }

        public final SampleRecord getItem() {
            return this.item;
        }

        public final boolean isShowSwatchNameInline() {
            return this.showSwatchNameInline;
        }

        public final boolean isInvisible() {
            return this.isInvisible;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof ColorItem)) {
                return false;
            }
            ColorItem colorItem = (ColorItem) object;
            if (!Intrinsics.areEqual(this.swatchName, colorItem.swatchName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.item, colorItem.item)) {
                return false;
            }
            if (this.showSwatchNameInline != colorItem.showSwatchNameInline) {
                return false;
            }
            return this.isInvisible == colorItem.isInvisible;
        }

        /**
         * Folds the fields in declaration order with multiplier 31, and a null name counts as 0.
         * For example, with a null name, an item hash h and both flags false, the result is ((0*31
         * + h)*31 + 1237)*31 + 1237, because Boolean.hashCode(false) is 1237 and
         * Boolean.hashCode(true) is 1231.
         */
        @Override
        public int hashCode() {
            String swatchName = this.swatchName;
            return ((((((swatchName == null ? 0 : swatchName.hashCode()) * 31) + this.item.hashCode()) * 31)
                    + Boolean.hashCode(this.showSwatchNameInline)) * 31)
                    + Boolean.hashCode(this.isInvisible);
        }

        @Override
        public String toString() {
            String swatchName = this.swatchName;
            SampleRecord item = this.item;
            boolean showSwatchNameInline = this.showSwatchNameInline;
            boolean isInvisible = this.isInvisible;
            // The label is "Color(", not the class name, so log output shows rows as Color(...)
            // and Header(...).
            return "Color(swatchName=" + swatchName + ", item=" + item + ", showSwatchNameInline=" + showSwatchNameInline
                    + ", isInvisible=" + isInvisible + ")";
        }
    }
    /**
     * A header entry within the list.
     *
     * @property title The title of the header.
     */
    final class HeaderItem implements ClosestColorsItem {

        public final String title;

        /**
         * Because a null title is rejected here, hashCode can call title.hashCode() without a null
         * guard.
         */
        public HeaderItem(String title) {
            Intrinsics.checkNotNullParameter(title, "title");
            this.title = title;
        }

        public final String getTitle() {
            return this.title;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof HeaderItem)) {
                return false;
            }
            HeaderItem headerItem = (HeaderItem) object;
            if (!Intrinsics.areEqual(this.title, headerItem.title)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.title.hashCode();
        }

        @Override
        public String toString() {
            String str = this.title;
            return "Header(title=" + str + ")";
        }
    }
}
