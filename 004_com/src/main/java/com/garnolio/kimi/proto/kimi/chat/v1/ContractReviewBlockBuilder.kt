/*
 * Mutable copy of a block's fields; build turns the CharSequence id and url into Strings in a new
 * block.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class ContractReviewBlockBuilder(block: ContractReviewBlock = ContractReviewBlock()) {
    var status: ContractReviewBlock.Status = block.status
    var id: CharSequence = block.id
    var url: CharSequence = block.url

    fun build(): ContractReviewBlock = ContractReviewBlock(status, id.toString(), url.toString())
}
