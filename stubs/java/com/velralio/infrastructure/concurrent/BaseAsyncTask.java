// Stand-in for the host app's infrastructure library: BaseAsyncTask, a background task that
// carries an id, a type and a caller's param back to its owner's processTask.
package com.velralio.infrastructure.concurrent;

public abstract class BaseAsyncTask {
	protected final AsyncExecutable m_owner;
	private final int m_id;
	private final int m_type;
	private Object m_param;

	protected BaseAsyncTask(AsyncExecutable owner, int id, int type) {
		m_owner = owner;
		m_id = id;
		m_type = type;
	}

	public int getId() {
		return m_id;
	}

	public int getType() {
		return m_type;
	}

	public Object getParam() {
		return m_param;
	}

	public void setParam(Object param) {
		m_param = param;
	}
}
