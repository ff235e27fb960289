package unnamed

interface ClassProvider : i72 {
    /**
     * Exposes a plain Java Class for code that needs reflection.
     */
    fun getJavaClass(): Class<*>
}
