/*
 * Runs log writes asynchronously on a bounded pool and buffers whatever the pool rejects.
 * addLogInfo submits an AccessDBThread. With 30 threads busy and 30 tasks queued, the rejection
 * handler moves the task's log entry into msgQueue. A scheduled job then takes one entry per
 * second and submits it again; if it is rejected again, it goes back into the queue.
 */
package com.zalvator.edu.sdk.mybatis.dbthreadpool;

import com.zalvator.edu.sdk.mybatis.entity.TSysLogInfo;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DBThreadPoolManager {

	/**
	 * Created eagerly; the pool sizes are compile-time constants, so they are in place even though
	 * this initializer runs first.
	 */
	private static DBThreadPoolManager instance = new DBThreadPoolManager();
	
	private static final int CORE_POOL_SIZE = 20;
	private static final int MAX_POOL_SIZE = 30;
	private static final int KEEP_ALIVE_TIME = 0;
	private static final int WORK_QUEUE_SIZE = 30;
	
	/**
	 * A thread-safe queue shared by the rejection handler and the scheduler thread.
	 */
	Queue<TSysLogInfo> msgQueue = new ConcurrentLinkedQueue<TSysLogInfo>();

	// Resubmits one rejected log entry per tick
	final Runnable accessBufferThread = new Runnable() {
		@Override
		public void run() {
			if (hasMoreAcquire()) {
				TSysLogInfo logInfo = msgQueue.poll();
				Runnable task = new AccessDBThread(logInfo);
				threadPool.execute(task);

			}
		}
	};
	
	// Buffers rejected tasks for later resubmission
	final RejectedExecutionHandler handler = new RejectedExecutionHandler() {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			msgQueue.offer(((AccessDBThread) r).getLogInfo());
		}
	};

	/**
	 * Fields initialize in declaration order, so handler has to be declared above, as it is passed
	 * in here.
	 */
	final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
			new ArrayBlockingQueue<Runnable>(WORK_QUEUE_SIZE), handler);

	final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(MAX_POOL_SIZE);

	final ScheduledFuture taskHandler = scheduler.scheduleAtFixedRate(
			accessBufferThread, 0, 1, TimeUnit.SECONDS);
	
	
	public static DBThreadPoolManager newInstance () {
		return instance;
	}
	
	private DBThreadPoolManager () {
		
	}
	
	private boolean hasMoreAcquire () {
		return !msgQueue.isEmpty();
	}

	public void addLogInfo (TSysLogInfo logInfo) {
		Runnable task = new AccessDBThread(logInfo);
		threadPool.execute(task);
	}
}
