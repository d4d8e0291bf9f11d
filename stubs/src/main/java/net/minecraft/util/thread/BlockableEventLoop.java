// Stand-in for Minecraft 1.20.1 (not the real class): work queued for a main thread, which runs it
// when the game drains the queue.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop implements Executor {
  private final Queue<Runnable> tasks = new ArrayDeque<>();

  @Override
  public void execute(final Runnable task) {
    tasks.add(task);
  }

  public void runAllTasks() {
    for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
      task.run();
    }
  }
}
