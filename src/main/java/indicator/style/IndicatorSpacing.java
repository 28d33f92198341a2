/*
 * Two immutable spacing variants share one empty interface: a fixed distance between centres, or
 * an item spacing plus a cap on visible items. Each variant compares and hashes by its fields,
 * using the Float helpers for floats, and prints itself as Default(...) or Stretch(...). Callers
 * can tell the variants apart with instanceof.
 */
package indicator.style;

public interface IndicatorSpacing {
    final class DefaultSpacing implements IndicatorSpacing {
        private final float spaceBetweenCenters;

        public DefaultSpacing(float spaceBetweenCenters) {
            this.spaceBetweenCenters = spaceBetweenCenters;
        }

        public final float getSpaceBetweenCenters() {
            return this.spaceBetweenCenters;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof DefaultSpacing)) {
                return false;
            } else {
                IndicatorSpacing.DefaultSpacing other = (IndicatorSpacing.DefaultSpacing)obj;
                // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f, which agrees
                // with Float.hashCode, so equal objects always hash alike.
                return Float.compare(this.spaceBetweenCenters, other.spaceBetweenCenters) == 0;
            }
        }

        @Override
        public int hashCode() {
            return Float.hashCode(this.spaceBetweenCenters);
        }

        @Override
        public String toString() {
            return "Default(spaceBetweenCenters=" + this.spaceBetweenCenters + ')';
        }
    }

    final class StretchSpacing implements IndicatorSpacing {
        private final float itemSpacing;
        private final int maxVisibleItems;

        public StretchSpacing(float itemSpacing, int maxVisibleItems) {
            this.itemSpacing = itemSpacing;
            this.maxVisibleItems = maxVisibleItems;
        }

        public final float getItemSpacing() {
            return this.itemSpacing;
        }

        public final int getMaxVisibleItems() {
            return this.maxVisibleItems;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof StretchSpacing)) {
                return false;
            } else {
                IndicatorSpacing.StretchSpacing other = (IndicatorSpacing.StretchSpacing)obj;
                // The float test runs first and short-circuits, so both fields must match for
                // equality.
                return Float.compare(this.itemSpacing, other.itemSpacing) != 0 ? false : this.maxVisibleItems == other.maxVisibleItems;
            }
        }

        @Override
        public int hashCode() {
            // Example: itemSpacing 0.0f and maxVisibleItems 5 give 0 * 31 + 5 = 5.
            return Float.hashCode(this.itemSpacing) * 31 + Integer.hashCode(this.maxVisibleItems);
        }

        @Override
        public String toString() {
            return "Stretch(itemSpacing=" + this.itemSpacing + ", maxVisibleItems=" + this.maxVisibleItems + ')';
        }
    }
}
