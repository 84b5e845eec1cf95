// Stand-in for the async task library: runs a task off the main thread.
package com.task.async;

public class AsyncTasks {
    public static void run(Runnable task) {
        new Thread(task).start();
    }
}
