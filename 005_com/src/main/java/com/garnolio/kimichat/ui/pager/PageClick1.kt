/*
 * Binds a page index to a nullable page handler as a no-argument callback; a null handler makes
 * invoking do nothing.
 */
package com.garnolio.kimichat.ui.pager

class PageClick1(private val onClick: ((page: Int) -> Unit)?, private val pageIndex: Int) : Function0<Unit> {
  override fun invoke() {
    this.onClick?.invoke(this.pageIndex)
  }
}
