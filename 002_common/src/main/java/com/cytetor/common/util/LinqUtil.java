/*
 * Wraps an Iterable, or a primitive array boxed into a list, in a query object that filters, maps
 * and picks elements. Calling where reads no data: it returns a new query over the same source
 * with one more predicate. An element is kept only if every predicate matches. Predicates are
 * checked in the order they were added, and checking stops at the first that fails. Each terminal
 * call such as first, count or toList walks the source again from the start, so changes made to
 * the source between calls show up. Only select reads eagerly.
 */
package com.cytetor.common.util;

import com.cytetor.common.util.intf.IFunction;
import com.cytetor.common.util.intf.IPredicate;
import com.cytetor.common.util.intf.IQueryable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Linq<br/>
 * 选择，过滤，转换等操作
 */
public class LinqUtil {

    /**
     * 返回可查询集合
     * 
     * @param collection 集合
     * @return IQueryable
     */
    public static <T> IQueryable<T> toQueryable(Iterable<T> collection) {
        // The Iterable itself is kept, not copied, and no predicates are set, so every element
        // matches until where is called.
        return new Queryable<T>(collection);
    }

    /**
     * 返回可查询集合
     * 
     * @param arr 数组
     * @return IQueryable
     */
    public static IQueryable<Integer> toQueryable(int[] arr) {
        // Each value is boxed into a new list, so later writes to the array are not seen by the
        // query. An empty array gives an empty query, and a null array fails with a
        // NullPointerException in the for-each loop.
        List<Integer> list = new ArrayList<Integer>();
        for (int i : arr) {
            list.add(i);
        }
        return new Queryable<Integer>(list);
    }

    /**
     * 返回可查询集合
     * 
     * @param arr 数组
     * @return IQueryable
     */
    public static IQueryable<Short> toQueryable(short[] arr) {
        // This overload and the ones below follow the int version: each copies its array into a
        // boxed list, so the query does not depend on the array afterwards.
        List<Short> list = new ArrayList<Short>();
        for (short i : arr) {
            list.add(i);
        }
        return new Queryable<Short>(list);
    }

    /**
     * 返回可查询集合
     * 
     * @param arr 数组
     * @return IQueryable
     */
    public static IQueryable<Long> toQueryable(long[] arr) {
        List<Long> list = new ArrayList<Long>();
        for (long i : arr) {
            list.add(i);
        }
        return new Queryable<Long>(list);
    }

    /**
     * 返回可查询集合
     * 
     * @param arr 数组
     * @return IQueryable
     */
    public static IQueryable<Byte> toQueryable(byte[] arr) {
        List<Byte> list = new ArrayList<Byte>();
        for (byte i : arr) {
            list.add(i);
        }
        return new Queryable<Byte>(list);
    }

    /**
     * 返回可查询集合
     * 
     * @param arr 数组
     * @return IQueryable
     */
    public static IQueryable<Boolean> toQueryable(boolean[] arr) {
        List<Boolean> list = new ArrayList<Boolean>();
        for (boolean i : arr) {
            list.add(i);
        }
        return new Queryable<Boolean>(list);
    }

    /**
     * 返回可查询集合
     * 
     * @param arr 数组
     * @return IQueryable
     */
    public static IQueryable<Float> toQueryable(float[] arr) {
        List<Float> list = new ArrayList<Float>();
        for (float i : arr) {
            list.add(i);
        }
        return new Queryable<Float>(list);
    }

    /**
     * 返回可查询集合
     * 
     * @param arr 数组
     * @return IQueryable
     */
    public static IQueryable<Double> toQueryable(double[] arr) {
        List<Double> list = new ArrayList<Double>();
        for (double i : arr) {
            list.add(i);
        }
        return new Queryable<Double>(list);
    }

    /**
     * 可查询集合
     * 
     * @param <T> T
     */
    private static class Queryable<T> implements IQueryable<T> {

        /**
         * 集合
         */
        private Iterable<T> collection;

        /**
         * 过滤条件
         */
        private List<IPredicate<T>> predicates;

        /**
         * 初始化实例
         * 
         * @param collection 集合
         */
        public Queryable(Iterable<T> collection) {
            // This makes a root query: the source is stored by reference, and an empty predicate
            // list means the terminal calls match everything.
            this.collection = collection;
            this.predicates = new ArrayList<IPredicate<T>>();
        }

        /**
         * The parent's predicate list is copied before adding, so the parent query is unchanged.
         * Example: q2 = q.where(a) holds [a]; q3 = q2.where(b) holds [a, b], while q2 still holds
         * only [a]. All three share q's source.
         */
        public Queryable(Queryable<T> query, IPredicate<T> predicate) {
            this.collection = query.collection;
            this.predicates = new ArrayList<IPredicate<T>>(query.predicates);
            this.predicates.add(predicate);
        }

        public boolean contains(IPredicate<T> predicate) {
            // This depends on firstOrDefault returning null when nothing matches, so a matching
            // element that is itself null also gives false.
            return firstOrDefault(predicate) != null;
        }

        public T firstOrDefault() {
            for (T t : collection) {
                boolean isSelect = true;
                for (IPredicate<T> p : predicates) {
                    if (!p.isMatch(t)) {
                        isSelect = false;
                        break;
                    }
                }
                if (isSelect) {
                    return t;
                }
            }
            return null;
        }

        public T firstOrDefault(IPredicate<T> predicate) {
            for (T t : collection) {
                // The extra predicate is tested first and is never stored, so it applies to this
                // call only. The stored predicates are then checked as in firstOrDefault().
                if (predicate.isMatch(t)) {
                    boolean isSelect = true;
                    for (IPredicate<T> p : predicates) {
                        if (!p.isMatch(t)) {
                            isSelect = false;
                            break;
                        }
                    }
                    if (isSelect) {
                        return t;
                    }
                }
            }
            return null;
        }

        public T first() {
            // A null from firstOrDefault is turned into a RuntimeException, whether it came from
            // no match or from a null element.
            T t = firstOrDefault();
            if (t == null) {
                throw new RuntimeException("无法找到指定对象");
            }
            return t;
        }

        public T first(IPredicate<T> predicate) {
            T t = firstOrDefault(predicate);
            if (t == null) {
                throw new RuntimeException("无法找到指定对象");
            }
            return t;
        }

        /**
         * This cannot stop early: it scans the whole source and overwrites lastMatch at each hit.
         * For [1, 2, 3] with the predicate x > 1 it returns 3.
         */
        public T lastOrDefault() {
            T lastMatch = null;
            for (T t : collection) {
                boolean isSelect = true;
                for (IPredicate<T> p : predicates) {
                    if (!p.isMatch(t)) {
                        isSelect = false;
                        break;
                    }
                }
                if (isSelect) {
                    lastMatch = t;
                }
            }
            return lastMatch;
        }

        public T lastOrDefault(IPredicate<T> predicate) {
            T lastMatch = null;
            for (T t : collection) {
                if (predicate.isMatch(t)) {
                    boolean isSelect = true;
                    for (IPredicate<T> p : predicates) {
                        if (!p.isMatch(t)) {
                            isSelect = false;
                            break;
                        }
                    }
                    if (isSelect) {
                        lastMatch = t;
                    }
                }
            }
            return lastMatch;
        }

        public T last() {
            T t = lastOrDefault();
            if (t == null) {
                throw new RuntimeException("无法找到指定对象");
            }
            return t;
        }

        public T last(IPredicate<T> predicate) {
            T t = lastOrDefault(predicate);
            if (t == null) {
                throw new RuntimeException("无法找到指定对象");
            }
            return t;
        }

        public IQueryable<T> where(IPredicate<T> predicate) {
            // Nothing is read here. The new query holds this query's predicates plus the given
            // one.
            return new Queryable<T>(this, predicate);
        }

        public int count() {
            int s = 0;
            for (T t : collection) {
                boolean isSelect = true;
                for (IPredicate<T> p : predicates) {
                    if (!p.isMatch(t)) {
                        isSelect = false;
                        break;
                    }
                }
                if (isSelect) {
                    s++;
                }
            }
            return s;
        }

        public int count(IPredicate<T> predicate) {
            int s = 0;
            for (T t : collection) {
                if (predicate.isMatch(t)) {
                    boolean isSelect = true;
                    for (IPredicate<T> p : predicates) {
                        if (!p.isMatch(t)) {
                            isSelect = false;
                            break;
                        }
                    }
                    if (isSelect) {
                        s++;
                    }
                }
            }
            return s;
        }

        public List<T> toList() {
            // Builds a new ArrayList of the current matches in source order. The caller may change
            // it without touching the source.
            List<T> list = new ArrayList<T>();
            for (T t : collection) {
                boolean isSelect = true;
                for (IPredicate<T> p : predicates) {
                    if (!p.isMatch(t)) {
                        isSelect = false;
                        break;
                    }
                }
                if (isSelect) {
                    list.add(t);
                }
            }
            return list;
        }

        /**
         * The function runs right away, and only on elements that pass the stored predicates. The
         * result is a new root query over the mapped list with no predicates, so later where calls
         * test mapped values. Example: source [1, 2, 3] with where x > 1, then select x * 10,
         * gives a query over [20, 30].
         */
        public <TResult> IQueryable<TResult> select(IFunction<T, TResult> parseFunction) {
            List<TResult> list = new ArrayList<TResult>();
            for (T t : collection) {
                boolean isSelect = true;
                for (IPredicate<T> p : predicates) {
                    if (!p.isMatch(t)) {
                        isSelect = false;
                        break;
                    }
                }
                if (isSelect) {
                    list.add(parseFunction.execute(t));
                }
            }
            return new Queryable<TResult>(list);
        }

        public T[] toArray(T[] array) {
            // Delegates to List.toArray, which fills the given array when it is large enough and
            // otherwise allocates a new one of the same component type.
            return toList().toArray(array);
        }

        public Iterator<T> iterator() {
            // Iterates a snapshot list, so a for-each over the query runs the filter once, and
            // removing through this iterator leaves the source unchanged.
            return toList().iterator();
        }
    }
}
