// Stand-in for the BungeeCord proxy's task scheduler (the proxy is not served here): runs plug-in tasks
// on a daemon thread, now or after a delay. What nothing calls throws UnsupportedOperationException.
package stubs.bungee;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

final class HostScheduler implements TaskScheduler {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(work -> {
        final Thread thread = new Thread(work, "Proxy scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger lastId = new AtomicInteger();

    private record Task(int getId, Plugin getOwner, Runnable getTask, Future<?> future) implements ScheduledTask {
        @Override
        public void cancel() {
            future.cancel(false);
        }
    }

    @Override
    public ScheduledTask runAsync(final Plugin owner, final Runnable task) {
        return schedule(owner, task, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public ScheduledTask schedule(final Plugin owner, final Runnable task, final long delay, final TimeUnit unit) {
        // Every task shares one daemon thread here, so a long task holds back the rest; BungeeCord
        // runs them on the owning plug-in's pool and rejects a null owner, which this stub
        // accepts.
        return new Task(lastId.incrementAndGet(), owner, task, executor.schedule(task, delay, unit));
    }

    @Override public void cancel(final int id) { throw new UnsupportedOperationException(); }
    @Override public void cancel(final ScheduledTask task) { throw new UnsupportedOperationException(); }
    @Override public int cancel(final Plugin owner) { throw new UnsupportedOperationException(); }
    @Override public ScheduledTask schedule(final Plugin owner, final Runnable task, final long delay, final long period, final TimeUnit unit) { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
