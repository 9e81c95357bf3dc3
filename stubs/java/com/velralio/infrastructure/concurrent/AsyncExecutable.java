// Stand-in for the host app's infrastructure library: AsyncExecutable, the owner of a background
// task. BaseAsyncTask/JSONAsyncTask deliver results to processTask only while isAlive() is true.
package com.velralio.infrastructure.concurrent;

public interface AsyncExecutable {
	Object asyncExecute(Object... obj);

	boolean isAlive();

	/** Called on the main thread with a finished task and its result. */
	default void processTask(BaseAsyncTask task, Object result) {
	}
}
