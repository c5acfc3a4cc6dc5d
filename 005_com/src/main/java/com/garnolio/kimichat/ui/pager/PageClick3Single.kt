/*
 * Binds a page index to a nullable page handler as a no-argument callback, optionally routed
 * through singleClickAction.
 */
package com.garnolio.kimichat.ui.pager

import com.garnolio.kimichat.ui.singleClickAction

class PageClick3Single(
  private val singleClick: Boolean,
  private val onClick: ((page: Int) -> Unit)?,
  private val pageIndex: Int
) : Function0<Unit> {
  override fun invoke() {
    // With singleClick true the handler runs inside singleClickAction; otherwise every invoke
    // calls it directly with pageIndex.
    if (this.singleClick) {
      singleClickAction {
        onClick?.invoke(pageIndex)
      }
    } else {
      this.onClick?.invoke(this.pageIndex)
    }
  }
}
