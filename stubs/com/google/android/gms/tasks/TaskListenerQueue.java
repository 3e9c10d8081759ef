// Stand-in for the Play services tasks library's internal listener queue (field TaskImpl.listenerQueue):
// add(listener) adds a listener, flush(task) tells every queued listener once.
package com.google.android.gms.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class TaskListenerQueue<T> {

	private final Object lock = new Object();
	private Queue<TaskListener<T>> queue;
	private boolean flushing;

	public void add(TaskListener<T> listener) {
		synchronized (lock) {
			if (queue == null) {
				queue = new ArrayDeque<>();
			}
			queue.add(listener);
		}
	}

	/** called once the task is complete; listeners added meanwhile are told by the same loop */
	public void flush(Task<T> task) {
		synchronized (lock) {
			if (queue == null || flushing) {
				return;
			}
			flushing = true;
		}
		while (true) {
			TaskListener<T> listener;
			synchronized (lock) {
				listener = queue.poll();
				if (listener == null) {
					flushing = false;
					return;
				}
			}
			listener.onComplete(task);
		}
	}
}
