// Stand-in, not Bukkit (see README): the console server's scheduler, run by its ticks.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

class ConsoleScheduler implements BukkitScheduler {
	private final Logger logger;
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	ConsoleScheduler(Logger logger) {
		this.logger = logger;
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
		Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay));
		tasks.add(task);
		return task;
	}

	/** Advances one tick and runs each task that is due, in the order it was scheduled. */
	void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.due <= currentTick && tasks.remove(task)) {
				try {
					task.runnable.run();
				} catch (Throwable e) {
					logger.log(Level.SEVERE, "A task of " + task.plugin.getName() + " generated an exception", e);
				}
			}
		}
	}

	private final class Task implements BukkitTask {
		final Plugin plugin;
		final Runnable runnable;
		final long due;

		Task(Plugin plugin, Runnable runnable, long due) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.due = due;
		}

		public void cancel() {
			tasks.remove(this);
		}
	}
}
