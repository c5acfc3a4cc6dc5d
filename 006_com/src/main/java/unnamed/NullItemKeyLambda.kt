/*
 * Key function that returns null for any item it is given.
 */
package unnamed

object NullItemKeyLambda : (Any) -> Nothing? {
  override fun invoke(item: Any): Nothing? {
    return null
  }
}
