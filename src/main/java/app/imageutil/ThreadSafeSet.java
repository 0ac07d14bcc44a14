/*
 * Abstract collection whose members live in a synchronized HashSet. Each change holds both the
 * instance lock and the set's own lock. Iteration runs over a snapshot copy, so adds or removes
 * made during a loop do not change what it visits.
 */
package app.imageutil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ThreadSafeSet implements Iterable {
    protected final HashMap entries = new HashMap();
protected final Set items = Collections.synchronizedSet(new HashSet<>());

    @Override // java.lang.Iterable
    public synchronized Iterator iterator() {
        return snapshot().iterator();
    }

    public synchronized void add(Object obj) {
        synchronized (this.items) {
            this.items.add(obj);
        }
    }

    public synchronized HashSet snapshot() {
        HashSet hashSet;
        synchronized (this.items) {
            hashSet = new HashSet(this.items);
        }
        return hashSet;
    }
    public synchronized void remove(Object obj)
    {
        synchronized (this.items) {
            this.items.remove(obj);
        }
    }
}
