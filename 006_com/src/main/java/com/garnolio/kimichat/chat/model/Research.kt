/*
 * Holds a serializable research record of steps, each with search targets and result messages, and
 * wraps those messages as SearchPlusItem either across all steps or for one target.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class Research(
    val steps: List<Step> = emptyList(),
    val status: String = ""
) {
    val isEmpty: Boolean get() = steps.isEmpty()
    /**
     * Only the exact status "done" counts, so the default empty status reads as not done.
     */
    val isDone: Boolean get() = status == "done"
    val totalUrls: Int get() = steps.sumOf { it.urls.size }
    
    @Serializable
    data class Step(
        val title: String = "",
        val targets: List<String> = emptyList(),
        val urls: List<SearchPlusMessage> = emptyList(),
        val status: String = ""
    ) {
        val isDone: Boolean get() = status == "done"
        /**
         * A step with targets but no urls is still not empty.
         */
        val isEmpty: Boolean get() = targets.isEmpty() && urls.isEmpty()
        
        fun getSearchPlusItems(target: String): List<SearchPlusItem> {
            // Keeps only messages whose target equals the argument exactly, in their original
            // order.
            return urls.filter { it.target == target }.map { 
                SearchPlusItem(msg = it)
            }
        }
    }
    
    fun getSearchPlusItems(): List<SearchPlusItem> {
        // Flattens in step order and ignores targets.
        return steps.flatMap { step ->
            step.urls.map { SearchPlusItem(msg = it) }
        }
    }
}
