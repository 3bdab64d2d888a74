package com.cytetor.common.util.intf;

import java.util.Iterator;
import java.util.List;

/**
 *  IQueryable接口，类似于Linq中的IQueryable接口。
 * @param <T> 集合中数据的类型 
 */
public interface IQueryable<T> extends Iterable<T> {

	/**
	 * 是否包含符合条件的对象
	 * @param filter 过滤条件
	 * @return
	 */
	boolean contains(IPredicate<T> filter);
	/**
	 * 得到第一个对象
	 * @return
	 */
	T firstOrDefault();
	/**
	 * 得到第一个能符合条件的对象
	 * @param filter 过滤条件
	 * @return
	 */
	T firstOrDefault(IPredicate<T> filter);
	
	/**
	 * 得到集合中的第一个对象,如果没有数据，则抛出IndexOutOfBoundsException异常
	 * @return
	 */
	T first();
	/**
	 * 得到集合中的第一个符合条件的对象,如果没有数据，则抛出IndexOutOfBoundsException异常
	 * @param filter 过滤条件
	 * @return
	 */
	T first(IPredicate<T> filter);
	/**
	 * 得到最后一个对象,如果为NULL,则返回NULL
	 * @return
	 */
	T lastOrDefault();
	/**
	 * 得到最后一个符合条件的对象
	 * @param filter 过滤条件
	 * @return
	 */
	T lastOrDefault(IPredicate<T> filter);
	/**
	 * 得到最后一个对象,如果为NULL,则抛出IndexOutOfBoundsException异常
	 * @return
	 */
	T last();
	/**
	 * 得到最后一个符合条件的对象，如果没有返回，则抛出IndexOutOfBoundsException异常
	 * @param filter 过滤条件
	 * @return
	 */
	T last(IPredicate<T> filter);

	/**
	 * 对集合进行过滤
	 * @param filter 过滤条件
	 * @return
	 */
	IQueryable<T> where(IPredicate<T> filter);
	/**
	 * 得到集合元素个数
	 * @return
	 */
	int count();
	/**
	 * 得到满足条件的集合元素个数
	 * @param filter 过滤条件
	 * @return
	 */
	int count(IPredicate<T> filter);
	/**
	 * 得到一个List对象
	 * @return
	 */
	List<T> toList();
	
	<TResult> IQueryable<TResult> select(IFunction<T,TResult> selector);
	
	/**
	 * Takes an array because the erased type T cannot create a typed array itself. The argument
	 * supplies the runtime element type of the result.
	 */
	T[] toArray(T[] ts);
	/**
	 * 集合遍历器
	 */
	public Iterator<T> iterator();
}
