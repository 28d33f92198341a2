package app.flags

class FlagHolder(private val enabled: Boolean) {

    /**
     * Private companion, so sentinelOf is reachable only inside FlagHolder.
     */
    private companion object {
        /** Always yields null; the holder is only checked for null. */
        @JvmStatic
        fun sentinelOf(holder: FlagHolder): ReceiverBase? = null
    }
}
