/*
 * A bounded LIFO blocking queue: offer and put insert at the head, and poll, take, peek and
 * drainTo read from the head, so the newest element comes out first. When the queue is full, an
 * insert evicts the oldest element (the tail) and passes it to the optional IQueueFull listener
 * instead of blocking or refusing, so offer returns true whenever it returns. Head operations and
 * inserts run under one ReentrantLock, whose notEmpty condition wakes take. size and contains lock
 * the object's monitor instead.
 */
package com.sohu.sohuipc.control.d;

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

public class BlockingLimitedStackQueue<E>
        extends AbstractQueue<E>
        implements BlockingQueue<E> {

    private IQueueFull<E> fullListener;

    /**
     * Index 0 is the head and holds the newest element. The last index holds the oldest, which is
     * evicted first.
     */
    public List<E> items = Collections.synchronizedList(new ArrayList<>());

    /**
     * Largest size the queue keeps; an insert into a full queue evicts the tail first.
     */
    public final int capacity;

    final ReentrantLock lock;

    /**
     * Signalled on every insert, waking one thread blocked in take.
     */
    private final Condition notEmpty;

    public BlockingLimitedStackQueue(int capacity) {
        this(capacity, null);
    }

    public BlockingLimitedStackQueue(int capacity, IQueueFull<E> fullListener) {
        this.capacity = capacity;
        this.fullListener = fullListener;
		/*
         * Create our locks and conditions to allow for synchronisation when
		 * using our global dataset.
		 */
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean contains(Object element) {
        return !items.isEmpty() && items.contains(element);
    }

    /**
     * The caller must hold lock, because notEmpty.signal requires it. Example with capacity 3 and
     * items [C, B, A]: adding D removes A, reports A to the listener and leaves [D, C, B].
     */
    private void addToFront(E element) {

        if (items.size() >= capacity) {
            int len = items.size();
            E tail = items.remove(len - 1);
            if (null != fullListener) {
                fullListener.queueFullWhenOffer(tail);
            }
        }
        LogUtils.d("BlockingLimitedStackQueue", "size is : " + items.size());
        items.add(0, element);
        notEmpty.signal();
    }

    /**
     * Returns null on an empty list instead of throwing; poll passes that null on.
     */
    private E removeFront() {
        if (!items.isEmpty()) {
            E head = items.remove(0);

            return head;
        }
        return null;
    }

    @Override
    public boolean offer(E element) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            addToFront(element);
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public E poll() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return removeFront();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (items.isEmpty()) {
                return null;
            }
            E rel = items.get(0);
            return rel;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    /**
     * Drains everything: Integer.MAX_VALUE is then cut down to the current size.
     */
    public int drainTo(Collection<? super E> c) {
        return drainTo(c, Integer.MAX_VALUE);
    }

    /**
     * Moves up to maxElements items from the head into c, newest first. Example: with [D, C, B]
     * and a limit of 2, c receives D then C, and [B] remains. A null collection or a limit of zero
     * or less returns 0, and draining into this queue itself throws IllegalArgumentException.
     */
    public int drainTo(Collection<? super E> c, int maxElements) {
        if (c == null) {
            return 0;
        }
        if (c == this) {
            throw new IllegalArgumentException();
        }
        if (maxElements <= 0) {
            return 0;
        }
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int n = Math.min(maxElements, items.size());
            for (int i = 0; i < n; i++) {
                // A new iterator on each pass points at the current head, so removing through it
                // takes the elements in head order.
                Iterator<E> it = items.iterator();
                c.add(it.next());
                it.remove();
            }
            return n;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Timed offer and timed poll are not supported and throw on every call.
     */
    @Override
    public boolean offer(E e, long timeout, TimeUnit unit)
            throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void put(E e) throws InterruptedException {
        // Never waits: a full queue accepts the element by dropping its tail.
        offer(e);
    }

    /**
     * Example: capacity 5 with 3 items gives 2. This reads the list without taking lock.
     */
    @Override
    public int remainingCapacity() {
        return capacity - items.size();
    }

    /**
     * Waits interruptibly and rechecks in a loop, so a spurious wakeup, or another taker that
     * emptied the queue first, sends the thread back to await.
     */
    @Override
    public E take() throws InterruptedException {
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            while (items.size() == 0) {
                notEmpty.await();
            }
            return removeFront();
        } finally {
            lock.unlock();
        }
    }


}
