/*
 * Pairs a mutable int count with a ReentrantLock for callers to hold.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class LockCounter {
    public int count;
    public final ReentrantLock lock = new ReentrantLock();

    public LockCounter() {
    }
}
