/*
 * Stores a coroutine context as a chain that grows to the left. Each node holds one element plus
 * the context to its left, which is either another node or a single element. Lookups walk from the
 * newest element leftward and return the first match. fold visits the leftmost element first.
 * minusKey rebuilds only the nodes above the removed element. Equality ignores order: it compares
 * sizes, then checks each element of one chain against the other.
 */
package coroutine.context

import java.io.Serializable

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

internal class CombinedContext(
        private val element: Element,
        private val left: CoroutineContext
) : CoroutineContext, Serializable {

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // The key belongs to this element: only the left part remains
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Nothing was removed further left, so this node is reused unchanged rather than
            // copied.
            newLeft === left -> this
            // The left side became empty, so the lone element is the whole context and needs no
            // wrapper node.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    // Number of elements in the chain
    private fun size(): Int {
        var cur = this
        // Starts at 2 because this node holds one element and the end of the chain is one more. A
        // chain of two nodes ending in a single element gives 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: Element): Boolean =
            get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The end of the chain is a single element, which must also be present in this
                // context.
                return contains(next as Element)
            }
        }
    }

    // Equal when both chains hold the same elements, in any order
    override fun equals(other: Any?): Boolean =
            this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
            "[" + fold("") { acc, element ->
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            } + "]"
}
