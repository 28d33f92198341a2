package formatting

/** A value formatter with a sample label (PercentFormatter implements it). */
interface ValueFormatter {
    val label: String

    fun format(f: Float): String
}
