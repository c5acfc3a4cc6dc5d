package unnamed

// Default content type for lazy list items: none
object NullContentType : (Any?) -> Nothing? {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?) = null
}
