package com.garnolio.kimichat.setting.memory

// Every memory item shares the default (null) content type.
class MemorySpaceContentTypeLambda(val items: List<Any>) : Function1<Int, Any?> {
    /**
     * Always returns null, so every row shares one content type and can reuse any other row's
     * layout.
     */
    override fun invoke(i: Int): Any? {
        val item = items[i]
        return null
    }
}
