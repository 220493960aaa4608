/*
 * Singly linked listener list without duplicates: additions are synchronized and appended at the
 * tail, while readers walk the volatile head without a lock.
 */
package com.velvovik.sdk.base

/** Singly linked listener list; callers may walk [head] themselves. */
class EventList<T> : Iterable<T> {
    class Node<T>(@JvmField val value: T, @JvmField var next: Node<T>?)

    @Volatile
    @JvmField
    var head: Node<T>? = null

    @Synchronized
    fun addListener(listener: T) {
        var node = head ?: run { head = Node(listener, null); return }
        while (true) {
            // Matches by equals(), so adding A, B, A leaves A → B.
            if (node.value == listener) return
            node = node.next ?: break
        }
        node.next = Node(listener, null)
    }

    /**
     * Offers no removal; it sees nodes appended after iteration began.
     */
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var node = head
        override fun hasNext() = node != null
        override fun next(): T {
            val current = node ?: throw NoSuchElementException()
            node = current.next
            return current.value
        }
    }
}
