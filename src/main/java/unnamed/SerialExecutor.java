/*
 * Runs tasks one at a time, in submission order, on the wrapped executor. execute queues each task
 * inside a TaskRunnable wrapper and, under the shared mutex, starts one only when none is active;
 * scheduleNext polls the next wrapper, records it as active and hands it on.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {
    public volatile Runnable active;
    public final Executor executor;
    public final Object mutex;
    public final ArrayDeque tasks;

    public SerialExecutor(ExecutorService executorService) {
        this.executor = executorService;
        this.tasks = new ArrayDeque();
        this.mutex = new Object();
    }

    public final boolean hasPending() {
        boolean isEmpty;
        synchronized (this.mutex) {
            isEmpty = this.tasks.isEmpty();
        }
        return !isEmpty;
    }

    public final void scheduleNext() {
        synchronized (this.mutex) {
            Runnable runnable = (Runnable) this.tasks.poll();
            // When the queue is empty this sets active to null, which lets the next execute call
            // start work again.
            this.active = runnable;
            if (runnable != null) {
                this.executor.execute(runnable);
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (this.mutex) {
            this.tasks.add(new TaskRunnable(this, runnable, 9, 0));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
