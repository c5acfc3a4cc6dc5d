package unnamed

/**
 * Click action that has no effect.
 */
class EmptyClickAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
