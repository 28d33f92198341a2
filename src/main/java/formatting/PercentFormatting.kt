package formatting

import kotlin.math.roundToInt

object PercentFormatting {
    /** The value rounded to a whole percent, e.g. 42.6f gives "43%"; the flags leave the text as it is. */
    fun formatPercent(value: Float, fixedWidth: Boolean, fixedHeight: Boolean): String =
        "${value.roundToInt()}%"
}
