// Stand-in for AndroidX CircularArray, the double-ended queue: plain, held as a queue of tags.
package androidx.collection;

/**
 * Declares no members, unlike AndroidX CircularArray with addFirst, addLast, popFirst and popLast.
 */
public class CircularArray<E> {
}
