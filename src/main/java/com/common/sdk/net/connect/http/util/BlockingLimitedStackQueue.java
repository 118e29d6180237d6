package com.common.sdk.net.connect.http.util;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.interfaces.IQueueFull;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * LIFO queue. offer pushes to the front and poll and take remove from the front, so the newest
 * element is served first. When full, the last and oldest element is dropped and handed to the
 * listener. offer and put never block.
 */
public class BlockingLimitedStackQueue<E> extends AbstractQueue<E> implements BlockingQueue<E> {

	private static final String LOG_TAG = "BlockingLimitedStackQueue";
	public List<E> items = Collections.synchronizedList(new ArrayList<E>());

	public final int capacity;

  /**
   * notified with the dropped element when the queue is full
   */
  private IQueueFull<E> queueFullListener;

	public BlockingLimitedStackQueue(int capacity) {
    this(capacity, null);
	}

  public BlockingLimitedStackQueue(int capacity, IQueueFull<E> queueFullListener) {
    this.capacity = capacity;
    this.queueFullListener = queueFullListener;
    lock = new ReentrantLock();
    notEmpty = lock.newCondition();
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
   * Inserts the specified element at the front of this deque, dropping
   * the last element first if the capacity is reached.
   */
  private void addFirst(E e) {
    // Note: This method is called only when holding lock
    if (items.size() >= capacity) {
      // Dropping before the insert keeps the size at or below capacity.
      int pos = items.size() - 1;  // remove the last item
      E removeE = items.remove(pos);
      if (queueFullListener != null) {
        // The listener runs while lock is held, so a slow listener delays every offer, poll and
        // take.
        queueFullListener.queueFullWhenOffer(removeE);
      }
    }
    LogUtils.d(LOG_TAG, "size is : " + items.size());
    items.add(0, e);
    // One signal per insert is enough, because each take removes exactly one element.
    notEmpty.signal();
  }

  /**
   * Removes the first element, or returns {@code null} if this deque
   * is empty, no signal.
   */
  private E pollFirstOrNull() {
    // Note: This method is called only when holding lock
    return (items.isEmpty()) ? null : items.remove(0);
  }


	@Override
	public boolean offer(E e) {
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      addFirst(e);
      // Always returns true, even when an element was dropped to make room.
      return true;
    } finally {
      lock.unlock();
    }
	}

	@Override
	public E poll() {
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      return pollFirstOrNull();
    } finally {
      lock.unlock();
    }
	}

	@Override
	public E peek() {
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      return items.isEmpty() ? null : items.get(0);
    } finally {
      lock.unlock();
    }
	}

	@Override
	public Iterator<E> iterator() {
		return items.iterator();
	}

  /**
   * Main lock guarding all access
   */
  final ReentrantLock lock;

  /**
   * Condition for waiting takes
   */
  private final Condition notEmpty;


  /**
   * @throws ClassCastException            {@inheritDoc}
   * @throws IllegalArgumentException      {@inheritDoc}
   */
  @Override
  public int drainTo(Collection<? super E> c) {
    return drainTo(c, Integer.MAX_VALUE);
  }


  /**
   * @throws ClassCastException            {@inheritDoc}
   * @throws IllegalArgumentException      {@inheritDoc}
   */
  @Override
  public int drainTo(Collection<? super E> c, int maxElements) {
    // A null target returns 0 instead of throwing. Draining into itself is rejected.
    if (c == null)
      return 0;
    if (c == this)
      throw new IllegalArgumentException();
    if (maxElements <= 0)
      return 0;
    final ReentrantLock lock = this.lock;
    lock.lock();
    try {
      // Drains from the front, so elements are moved newest first. For example, draining 3 of 5
      // leaves the 2 oldest.
      int n = Math.min(maxElements, items.size());
      Iterator<E> it = items.iterator();
      for (int i = 0; i < n; i++) {
        c.add(it.next());
        it.remove();
      }
      return n;
    } finally {
      lock.unlock();
    }
  }


  /**
   * Not supported.
   */
  @Override
  public boolean offer(E e, long timeout, TimeUnit unit)
      throws InterruptedException {

    throw new UnsupportedOperationException();
  }


  /**
   * Not supported.
   */
  @Override
  public E poll(long timeout, TimeUnit unit) throws InterruptedException {
    throw new UnsupportedOperationException();
  }


  @Override
  public void put(E e) throws InterruptedException {

    // Never waits for space; like offer, it may drop the oldest element.
    offer(e);
  }


  /**
   * Returns the number of additional elements that this queue can ideally
   * (in the absence of memory or resource constraints) accept without
   * blocking. This is always equal to the initial capacity of this queue
   * less the current {@code size} of this queue.
   * <p>Note that you <em>cannot</em> always tell if an attempt to insert
   * an element will succeed by inspecting {@code remainingCapacity}
   * because it may be the case that another thread is about to
   * insert or remove an element.
   */
  @Override
  public int remainingCapacity() {
    return capacity - items.size();
  }

  @Override
  public E take() throws InterruptedException {

    final ReentrantLock lock = this.lock;
    lock.lockInterruptibly();
    try {
      // The loop re-checks after spurious wake-ups. An interrupt while waiting throws
      // InterruptedException, and the finally block releases the lock.
      while (items.size() == 0)
        notEmpty.await();
      return pollFirstOrNull();
    } finally {
      lock.unlock();
    }
  }

}
