/*
 * Holds the reference panel's state for one message: visibility, load status, the selected indices
 * and reference id, the fetched reference items, the open document and its page index.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.GetRagRefsV3

data class RagRefState(
  val show: Boolean = false,
  val loadFinish: Boolean = false,
  val msgId: String = "",
  val zIdx: Int = 0,
  val sIdx: Int = 0,
  val refIndex: Int = 0,
  val refId: String = "",
  val refs: MutableList<GetRagRefsV3.Resp.Item> = mutableListOf(),
  val doc: GetRagRefsV3.Resp.Item.RefDoc = GetRagRefsV3.Resp.Item.RefDoc(),
  val pageIndex: Int = 0,
)
