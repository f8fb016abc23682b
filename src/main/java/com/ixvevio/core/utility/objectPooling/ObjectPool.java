package com.ixvevio.core.utility.objectPooling;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.framework.ICleanable;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Generic object pool class.
 * The object pool, instead of releasing unused cleanables to the garbage collector,
 * keeps them in a queue for further reusing. This approach reduces the memory allocation burden on
 * the garbage collector, when the stream of incoming cleanables is potentially infinite.
 * <p/>
 * An instance of the cleanable factory class specifies how to create new cleanable instances, when
 * the object pool is empty at the time of the cleanable requests.
 * {@link ICleanable#clear()} is called on a cleanable when it is put back into the object pool.
 *
 */
public final class ObjectPool<T extends ICleanable> {

	private final Object lock = new Object();
	private final Queue queue;
	private final Factory<T> factory;
	/**
	 * Counts only objects created by factories; returned objects are not counted, so this is not
	 * the current pool size.
	 */
	private int count;

	/**
	 * Creates a new instance of the cleanable object pool.
	 *
	 * @param factory The object factory.
	 */
	public ObjectPool(final Factory<T> factory) {
		this.factory = factory;
		queue = new LinkedList();
	}

	/**
	 * Checks whether this object pool is empty.
	 *
	 * @return whether this object pool is empty.
	 */
	public final boolean isEmpty() {
		// Read without the lock, so the result can be stale if another thread is calling put or
		// get.
		return queue.isEmpty();
	}
	
	/**
	 * Adds a cleanable to this object pool.
	 *
	 * @param cleanable Cleanable to add.
	 */
	public final void put(final T cleanable) {
		// Cleared before entering the lock so that clear() code never runs while the pool is held;
		// a null argument throws here.
		cleanable.clear();
		synchronized (lock) {
			// No duplicate check: putting the same instance twice lets two callers later get the
			// same object.
			queue.add(cleanable);
		}
	}

	/**
	 * Retrieves a cleanable from this object pool
	 * Creates a new instance using the cleanable factory, if none available.
	 *
	 * @return Cleanable instance.
	 */
	public final T get() {
		return get(factory);
	}

	/**
	 * Retrieves a cleanable from this object pool
	 * Creates a new instance using the specified factory, if none available.
	 *
	 * @param factory Cleanable factory.
	 * @return Cleanable instance.
	 */
	public final T get(final Factory<T> factory) {
		synchronized (lock) {
			if (queue.size() > 0) {
				return (T) queue.remove();
			}
			// Incremented before create(), so a factory that throws still leaves the count raised
			// by one.
			count++;
			return factory.create();
		}
	}
	
	/**
	 * Gets the number of objects this Object Pool has created through its factories.
	 */
	public final int size() {
		// Read without the lock.
		return count;
	}

}
