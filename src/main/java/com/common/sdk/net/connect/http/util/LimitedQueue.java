/*
 * Bounded FIFO queue whose offer never turns an element away: when full, it removes the oldest
 * element from the head, hands it to the optional listener, then appends the new one. offer and
 * poll run under one ReentrantLock. size and contains synchronize on the queue object instead of
 * taking that lock, and the backing list is itself a synchronized list. peek and iterator throw
 * UnsupportedOperationException.
 */
package com.common.sdk.net.connect.http.util;

import com.common.sdk.net.connect.interfaces.IQueueFull;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LimitedQueue<E> extends AbstractQueue<E> {

	public List<E> items = Collections.synchronizedList(new ArrayList<E>());

	public final int capacity;

  /**
   * notified with the dropped element when the queue is full
   */
  private IQueueFull<E> queueFullListener;

	public LimitedQueue(int capacity) {
    this(capacity, null);
	}

  public LimitedQueue(int capacity, IQueueFull<E> queueFullListener) {
    this.capacity = capacity;
    this.queueFullListener = queueFullListener;
    // The lock is created here because the field is final and both constructors funnel into this
    // one.
    lock = new ReentrantLock();
  }

	@Override
	public synchronized int size() {
		return items.size();
	}

	@Override
	public synchronized boolean contains(Object o) {
		if (!items.isEmpty()) {
			return items.contains(o);
		} else {
			return false;
		}
	}

  /**
   * Main lock guarding all access
   */
  final ReentrantLock lock;

	@Override
	public boolean offer(E e) {
    final ReentrantLock lock = this.lock;
    lock.lock();

    try {
      int count = items.size();
      // capacity must be at least 1, or this branch calls remove(0) on an empty list. Example with
      // capacity 3 and items [a, b, c]: offering d removes a, passes a to the listener, and leaves
      // [b, c, d].
      if (count >= capacity) {// remove the first item
        E removeItem = items.remove(0);
        if (queueFullListener != null) {
          queueFullListener.queueFullWhenOffer(removeItem);
        }
      }

      // The new element is appended in both cases. AbstractQueue.add calls offer and throws
      // IllegalStateException when offer returns false, so add on a full queue still drops the
      // head and appends before throwing.
      items.add(e);

      // true only when nothing had to be dropped
      return count < capacity;
    } finally {
      lock.unlock();
    }
	}



	@Override
	public E poll() {
    final ReentrantLock lock = this.lock;
    lock.lock();


    try {
      // An empty queue yields null. The inherited remove() turns that null into
      // NoSuchElementException.
      if (!items.isEmpty()) {
        return items.remove(0);
      }
      return null;
    } finally {
      lock.unlock();
    }
	}

	@Override
	public E peek() {
		throw new UnsupportedOperationException();
	}


	@Override
	public Iterator<E> iterator() {
		// Inherited AbstractCollection methods that walk the iterator, such as toString, also
		// throw here.
		throw new UnsupportedOperationException();
	}
}
