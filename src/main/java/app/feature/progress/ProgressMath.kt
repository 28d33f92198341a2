package app.feature.progress

import kotlin.math.ceil

/**
 * Sums of progress steps, which are whole numbers.
 */
object ProgressMath {

    /**
     * The whole steps a boost of the given size adds: any part of a step counts as one, so a
     * feature short of its target always moves.
     */
    @JvmStatic
    fun boostProgress(value: Double): Int = ceil(value).toInt()
}
