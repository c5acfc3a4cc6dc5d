/*
 * Adapts a key function and item list into an index-to-key lookup.
 */
package unnamed

class ItemKeyLambda(private val key : (Any ) -> Any , private val items : List<Any> ) :
  (Int) -> Any {
  override fun invoke(index : Int) : Any {
    return key( items[ index ])
  }
}
