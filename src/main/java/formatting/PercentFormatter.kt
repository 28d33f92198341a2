/*
 * Formats floats as percent text by delegating to PercentFormatting with both fixed-size flags,
 * and reports a constant label.
 */
package formatting

public class PercentFormatter(
  private val fixedWidth: Boolean = false,
  private val fixedHeight: Boolean = false,
) : ValueFormatter {
  override val label: String
    get() = "10%"

  override fun format(f: Float): String =
    PercentFormatting.formatPercent(
      f,
      fixedWidth,
      fixedHeight,
    )

  public companion object
}
