package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.common.mutableEfficientListOf

/**
 * A list that calls [onEvict] for each element evicted from the list to keep the size from going
 * above [maxSize].
 */
class LruList<E>(
    private val maxSize: Int,
    private val onEvict: ((E) -> Unit)? = null,
) : MutableList<E> {

    private val delegate: MutableList<E> = mutableEfficientListOf<E>()

    override fun add(element: E): Boolean {
        // Removing first keeps each element at most once, so re-adding an existing element moves
        // it to the end instead of duplicating it.
        delegate.remove(element) // remove the element from the list if it has been added before
        delegate.add(element) // add the element to the end of the list
        // Trimming runs after the insert, so the new element counts toward maxSize. With maxSize
        // 0, every added element is evicted at once.
        trimToSize() // shrink the list to maxSize and call onEvict for each evicted element
        return true
    }

    override fun add(index: Int, element: E) {
        // The removal happens before the insert, so an element already placed before index ends up
        // one position further toward the front than index.
        val removed = delegate.remove(element) // remove the element from the list if it has been added before
        // An index equal to the size before removal means the end of the list.
        delegate.add(if (removed && index == delegate.size + 1) delegate.size else index, element) // add the element at the given index
        trimToSize() // shrink the list to maxSize and call onEvict for each evicted element
    }

    /**
     * Find the first element matching the predicate and return it, returns null if cannot find it.
     * If the element exists in the list, this operation touches it so it will least recently be evicted.
     *
     * @param predicate: to match the element
     * @return element found in list
     */
    fun find(predicate: (E) -> Boolean): E? {
        val index = delegate.indexOfFirst { predicate(it) }
        if (index == -1) {
            return null
        }

        // Removing and re-appending is what touches the element, so a successful find changes the
        // order.
        val item = delegate.removeAt(index)
        delegate.add(item)

        return item
    }

    /**
     * Mark an existing [element] so it will least recently be evicted.
     *
     * If the given [element] is not present in this list, this method does nothing and returns false.
     */
    fun touch(element: E): Boolean {
        // If remove fails, nothing is appended, so touch never adds an element that was not
        // already present.
        if (!delegate.remove(element)) {
            return false
        }

        // Add as most recently used.
        return delegate.add(element)
    }

    private fun trimToSize() {
        // Evicts from the front, so index 0 must always hold the least recently used element; add,
        // find and touch all move elements to the end.
        while (delegate.size > maxSize) {
            val eldestValue = delegate.removeAt(0) // remove the least recently used element
            onEvict?.invoke(eldestValue)
        }
    }

    override val size: Int get() = delegate.size
    override fun get(index: Int) = delegate.get(index)
    /**
     * These calls forward straight to the delegate. None of them calls trimToSize or onEvict, so
     * addAll and set can leave the list above maxSize or holding duplicates.
     */
    override fun removeAt(index: Int) = delegate.removeAt(index)
    override fun set(index: Int, element: E) = delegate.set(index, element)
    override fun clear() = delegate.clear()
    override fun remove(element: E) = delegate.remove(element)
    override fun removeAll(elements: Collection<E>) = delegate.removeAll(elements)
    override fun retainAll(elements: Collection<E>) = delegate.retainAll(elements)
    override fun contains(element: E) = delegate.contains(element)
    override fun containsAll(elements: Collection<E>) = delegate.containsAll(elements)
    override fun indexOf(element: E) = delegate.indexOf(element)
    override fun isEmpty() = delegate.isEmpty()
    override fun iterator() = delegate.iterator()
    override fun lastIndexOf(element: E) = delegate.lastIndexOf(element)
    override fun listIterator() = delegate.listIterator()
    override fun listIterator(index: Int) = delegate.listIterator(index)
    override fun subList(fromIndex: Int, toIndex: Int) = delegate.subList(fromIndex, toIndex)
    override fun addAll(elements: Collection<E>) = delegate.addAll(elements)
    override fun addAll(index: Int, elements: Collection<E>) = delegate.addAll(index, elements)
}
