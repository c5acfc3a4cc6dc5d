package unnamed

/**
 * Maps an index to the key of the item at that position.
 */
class ItemKeyLambda(private val key : (Any ) -> Any , private val items : List<Any> ) :
  (Int) -> Any {
  override fun invoke(p1 : Int) : Any {
    return key( items[ p1 ])
  }
}
