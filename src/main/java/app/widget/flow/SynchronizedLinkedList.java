/*
 * Extends LinkedList so that each overridden add, remove, clear, lookup and size method runs while
 * holding one shared lock. get clamps out-of-range indices instead of throwing.
 */
package app.widget.flow;

import java.util.LinkedList;

/**
 * 线程安全的LinkedList
 */
public class SynchronizedLinkedList<E> extends LinkedList<E> {
    /**
     * The one lock object every overridden method synchronizes on; callers can synchronize on it
     * too to group several calls.
     */
    public byte[] lock = {0};

    @Override
    public void addFirst(E e) {
        synchronized (lock) {
            super.addFirst(e);

        }
    }

    @Override
    public void addLast(E e) {
        synchronized (lock) {
            super.addLast(e);

        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();

        }
    }


    @Override
    public E get(int location) {
        synchronized (lock) {
            int size = super.size();
            if (size > 0) {

                // Out-of-range indices are clamped: with size 3, get(5) returns index 2 and
                // get(-1) returns index 0; an empty list returns null.
                return super.get(location >= size ? size - 1 : location > 0 ? location : 0);
            } else {
                return null;
            }
        }
    }


    @Override
    public int indexOf(Object object) {
        synchronized (lock) {
            return super.indexOf(object);
        }

    }

    @Override
    public boolean isEmpty() {
        synchronized (lock) {
            return super.isEmpty();
        }
    }


    @Override
    public E remove() {
        synchronized (lock) {
            return super.remove();

        }

    }

    @Override
    public E removeFirst() {
        synchronized (lock) {
            return super.removeFirst();

        }
    }

    @Override
    public E removeLast() {
        synchronized (lock) {
            return super.removeLast();

        }
    }


    @Override
    public int size() {
        synchronized (lock) {
            return super.size();

        }
    }

}
