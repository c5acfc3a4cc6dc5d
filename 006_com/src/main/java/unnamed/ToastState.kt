/*
 * Holds a toast message and its duration; Hidden uses empty text and zero duration.
 */
package unnamed

data class ToastState(
  val message : String ,
  val duration : Long
) {
  companion object {
    val Hidden = ToastState( "" , 0L )
  }
}
