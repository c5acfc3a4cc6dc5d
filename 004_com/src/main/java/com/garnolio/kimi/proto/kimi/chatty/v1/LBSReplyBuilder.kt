/*
 * Mutable counterpart of LBSReply: it copies both coordinates in and builds a new LBSReply from
 * them.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

class LBSReplyBuilder(reply: LBSReply = LBSReply()) {
    var latitude: Double = reply.latitude
    var longitude: Double = reply.longitude

    fun build(): LBSReply = LBSReply(latitude = latitude, longitude = longitude)
}
