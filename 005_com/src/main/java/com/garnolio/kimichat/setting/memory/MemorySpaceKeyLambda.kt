/*
 * Gives a list index its key by passing the index and its item to the supplied function.
 */
package com.garnolio.kimichat.setting.memory

class MemorySpaceKeyLambda(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
