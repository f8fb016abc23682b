/*
 * A scope object that holds an ISuspendable's updates off. Each instance raises the target's
 * shared suspender count on creation and lowers it on dispose. Only the dispose that brings the
 * count to zero calls resumeUpdates, and only while resumeTargetOnClose is still true.
 */
package com.ixvevio.core.framework;

import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.concurrent.locks.Lock;

public final class UpdateSuspender extends DisposableBase implements IUpdateSuspender {
	private final ISuspendable suspendable;
	private boolean resumeTargetOnClose;
	
	public UpdateSuspender(final ISuspendable suspendable) {
		this.suspendable = suspendable;
		this.resumeTargetOnClose = true;
		
		suspendable.getUpdateSuspenderCount().incrementAndGet();
	}
	
	public static boolean getIsSuspended(ISuspendable suspendable) {
		return suspendable.getUpdateSuspenderCount().get() != 0;
	}
	
	public static void using(ISuspendable suspendable, Runnable runnable) {
		try {
			try (IUpdateSuspender ignored = suspendable.suspendUpdates()) {
				runnable.run();
			}
		} catch (Exception ignored) {
			IxveVioDebugLogger.instance().handleException(ignored);
		}
	}
	
	/**
	 * The write lock is taken inside the suspended scope and released before the suspender closes;
	 * exceptions go to the debug logger and are not rethrown.
	 */
	public static void using(ISuspendableWithLock suspendable, Runnable runnable) {
		try (IUpdateSuspender ignored = suspendable.suspendUpdates()) {
			Lock lock = suspendable.getLock().writeLock();
			
			lock.lock();
			try {
				runnable.run();
			} finally {
				lock.unlock();
			}
		} catch (Exception ignored) {
			IxveVioDebugLogger.instance().handleException(ignored);
		}
	}
	
	@Override
	public void dispose() {
		// With two nested suspenders the count goes from 2 to 1 with no resume, then from 1 to 0
		// and resumes; with the flag false the count still drops but the target is not resumed.
		if (suspendable.getUpdateSuspenderCount().decrementAndGet() == 0 && resumeTargetOnClose) {
			suspendable.resumeUpdates(this);
		}
	}
	
	@Override
	public final boolean getResumeTargetOnClose() {
		return resumeTargetOnClose;
	}
	
	@Override
	public boolean isSuspended() {
		return getIsSuspended(suspendable);
	}
	
	@Override
	public final void setResumeTargetOnClose(boolean resumeTargetOnClose) {
		this.resumeTargetOnClose = resumeTargetOnClose;
	}
}
