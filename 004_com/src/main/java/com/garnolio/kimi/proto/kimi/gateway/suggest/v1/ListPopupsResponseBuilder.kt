/*
 * Turns a ListPopupsResponse into an editable list of per-popup builders, and back again. build()
 * calls build() on each one, so edits show up in the new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

public class ListPopupsResponseBuilder(response: ListPopupsResponse =
    ListPopupsResponse()) {
  public var popups: MutableList<PopupBuilder> = response.popups.map { it.newBuilder() }.toMutableList()

  public fun build(): ListPopupsResponse = ListPopupsResponse(
    popups = popups.map { it.build() },
  )
}
