/*
 * Checks the query objects built by LinqUtil: filtering, mapping, and picking the first, last or
 * count of items, with or without a predicate. It also checks that a where query is lazy, reading
 * its source collection each time it is used instead of keeping a copy.
 */
package com.cytetor.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cytetor.common.util.intf.IQueryable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LinqUtilTest {

    @Test
    void queriesFilterMapAndPick() {
        IQueryable<Integer> odd = LinqUtil.toQueryable(new int[] { 1, 2, 3, 4, 5 }).where(i -> i % 2 == 1);
        assertEquals(Arrays.asList("#1", "#3", "#5"), odd.select(i -> "#" + i).toList());
        assertEquals(1, odd.first());
        assertEquals(5, odd.last());
        assertEquals(3, odd.count());
        // Of 1, 3 and 5, only 3 and 5 are greater than 1, so the count is 2.
        assertEquals(2, odd.count(i -> i > 1));
        assertEquals(3, odd.first(i -> i > 1));
        assertEquals(3, odd.last(i -> i < 5));
    }

    @Test
    void whereLeavesItsSourceQueryAloneAndFollowsTheCollection() {
        List<String> names = new ArrayList<>(Arrays.asList("ann", "bob"));
        IQueryable<String> all = LinqUtil.toQueryable(names);
        IQueryable<String> withA = all.where(s -> s.contains("a"));
        // This element is added after withA was built, yet withA still returns "carl", which shows
        // the filter runs when it is read.
        names.add("carl");
        assertEquals(3, all.count());
        assertEquals(Arrays.asList("ann", "carl"), withA.toList());

        assertNull(withA.firstOrDefault(s -> s.startsWith("b")));
        // With no match, firstOrDefault gives null but last throws.
        assertThrows(RuntimeException.class, () -> withA.last(s -> s.startsWith("b")));
    }
}
