/*
 * Query helpers that scan Iterables and Lists with Predicate or Func1 callbacks, either finding
 * items or building new ArrayLists. The OrDefault forms signal "nothing found" with null and the
 * strict forms throw, so a stored null item cannot be told apart from a missing one.
 */
package com.ixvevio.core.utility;

import com.ixvevio.core.common.Func1;
import com.ixvevio.core.common.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

public final class ListUtil {
    private ListUtil() {
    }

    public static <T> boolean isNullOrEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns null both for an empty iterable and when the first item is itself null.
     */
    public static <T> T firstOrDefault(Iterable<T> items) {
        for (T item : items) return item;
        return null;
    }

    public static <T> T firstOrDefault(Iterable<T> items, Predicate<T> predicate) {
        for (T item : items) {
            if (predicate.select(item)) return item;
        }
        return null;
    }

    /**
     * Throws NoSuchElementException when nothing matches and lets the IllegalStateException from
     * singleOrDefault through when several items match; a single matching null item also counts as
     * no match.
     */
    public static <T> T single(Iterable<T> items, Predicate<T> predicate) {
        final T result = singleOrDefault(items, predicate);
        if (result == null) throw new NoSuchElementException("No element matches the predicate");
        return result;
    }

    /**
     * Keeps scanning after the first hit so that a second match is caught. Example: items 1, 2, 3
     * with an "is odd" predicate throw when 3 is reached.
     */
    public static <T> T singleOrDefault(Iterable<T> items, Predicate<T> predicate) {
        T result = null;
        boolean found = false;
        for (T item : items) {
            if (predicate.select(item)) {
                if (found) throw new IllegalStateException("More than one element matches the predicate");
                found = true;
                result = item;
            }
        }
        return result;
    }

    /**
     * A matching null item counts as absent, because the test compares the found item against
     * null.
     */
    public static <T> boolean any(Iterable<T> items, Predicate<T> predicate) {
        return firstOrDefault(items, predicate) != null;
    }

    /**
     * The result is a new ArrayList and the input list is left unchanged.
     */
    public static <T> Iterable<T> where(List<T> items, Predicate<T> predicate) {
        final ArrayList<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.select(item)) result.add(item);
        }
        return result;
    }

    public static <TSource, T> List<T> select(Iterable<TSource> items, Func1<TSource, T> selector) {
        final ArrayList<T> result = new ArrayList<>();
        for (TSource item : items) result.add(selector.func(item));
        return result;
    }

    public static <T> T last(List<T> items) {
        if (items.isEmpty()) throw new NoSuchElementException("The list is empty");
        return items.get(items.size() - 1);
    }

    public static <T> T lastOrDefault(List<T> items) {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * Compares by reference, not equals, so an equal but distinct object is still added; each call
     * scans the whole list.
     */
    public static <T> void safeAddExact(List<T> items, T item) {
        for (T existing : items) {
            if (existing == item) return;
        }
        items.add(item);
    }
}
