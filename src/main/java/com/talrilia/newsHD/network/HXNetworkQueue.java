/*
 * Runs HTTP requests on a fixed pool of four HXRequestThread workers through one shared queue
 * object. addRequestTask pushes onto a stack, so the newest waiting request is handed out first.
 * The queue's own thread wakes every 100 ms and, while tasks are waiting, gives one to each idle
 * worker and marks that worker as working, which wakes it. destory stops the workers, drops
 * waiting tasks and ends the loop; a later getInstance builds a new queue.
 */
package com.talrilia.newsHD.network;

import java.util.Stack;
import java.util.Vector;

/**
 * 
 * 自定义网络线程Queue，用于发送网络请求
 */
public class HXNetworkQueue extends Thread {
	private static HXNetworkQueue instance = null;
	private static int corePoolSize = 4;
	private boolean isRunning = false;
	private Vector<HXRequestThread> usedThreads;
	private Stack<HXHTTPRequest> requestTasks;

	private HXNetworkQueue() {
		super();
		usedThreads = new Vector<HXRequestThread>();
		// Workers start at construction and wait until they are given work.
		for (int ii = 0; ii < corePoolSize; ii++) {
			usedThreads.add(new HXRequestThread(ii));
		}
		requestTasks = new Stack<HXHTTPRequest>();
		isRunning = true;
		start();
	}

	/**
	 *HXNetworkQueue的单例模式 
	 */
	public static synchronized HXNetworkQueue getInstance() {
		if (instance == null) {
			instance = new HXNetworkQueue();
		}
		return instance;
	}

	public void addRequestTask(HXHTTPRequest task) {
		if (task != null) {
			synchronized (requestTasks) {
				requestTasks.push(task);
				requestTasks.notify();
			}
		}
	}

	public void removeAllRequestTask() {
		synchronized (requestTasks) {

			if (!requestTasks.isEmpty()) {
				requestTasks.removeAllElements();
			}
			requestTasks.notify();
		}
	}

	/**
	 * 唤醒工作线程，执行任务栈装实例的请求信息
	 */
	private void notifyThread() {
		synchronized (requestTasks) {
			synchronized (usedThreads) {
				for (int ii = 0; ii < corePoolSize; ii++) {
					HXRequestThread requestThread = usedThreads.elementAt(ii);
					// Each idle worker takes at most one task per pass; tasks beyond the number of
					// idle workers wait for a later pass.
					if (!requestThread.isWorking() && !requestTasks.isEmpty()) {
						HXHTTPRequest request = requestTasks.pop();
						requestThread.setTask(request);
						requestThread.setWorking(true);
					}
				}
			}
		}
	}

	public void run() {

		while (isRunning) {
			if (!requestTasks.isEmpty()) {
				notifyThread();
			}
			try {
				sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	public void destory() {
		// Uses the class lock, which static synchronized getInstance also holds, so no new
		// instance can be handed out while this one is being cleared.
		synchronized (HXNetworkQueue.class) {
			if (instance == this) {
				instance = null;
			}
		}
		removeAllRequestTask();
		synchronized (usedThreads) {
			for (int ii = 0; ii < corePoolSize; ii++) {
				HXRequestThread requestThread = usedThreads.elementAt(ii);
				requestThread.stopThread();
			}
			usedThreads.removeAllElements();
		}
		isRunning = false;
		try {
			this.interrupt();
		} catch (Exception e) {
		}
	}
}
