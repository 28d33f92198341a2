package rng

import kotlin.random.Random

/**
 * The random source of the random action screen (RandomActionActivity): every look and step of a
 * run is drawn from [random].
 */
object RandomSource {
    val random = Source()

    class Source : Random() {
        override fun nextBits(bitCount: Int): Int = Random.Default.nextBits(bitCount)

        /** Whether the done mark is a Lottie animation rather than a picture. */
        fun useLottie(): Boolean = nextBoolean()
    }
}
