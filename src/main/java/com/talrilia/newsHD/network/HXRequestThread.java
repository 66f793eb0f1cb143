/*
 * A worker thread that blocks in wait() until setWorking(true) notifies it, runs its assigned
 * HXHTTPRequest on itself through doRequest, then marks itself idle again. The task must be set
 * before the working flag, the order HXNetworkQueue uses, so the run loop finds it. stopThread
 * ends the loop and interrupts any wait.
 */
package com.talrilia.newsHD.network;

/**
 * 
 * 网络请求线程
 * 
 */
public class HXRequestThread extends Thread {
	public int threadID;
	private boolean isWorking = false;

	private boolean isRunning = false;

	private HXHTTPRequest requestTask = null;

	public HXRequestThread(int id) {
		super();
		threadID = id;
		isRunning = true;
		start();
	}

	/**
	 * 判断当前线程是否处在工作状态
	 * 
	 * @return boolean 是否工作
	 */
	public synchronized boolean isWorking() {
		return isWorking;
	}

	/**
	 * 设置是否工作
	 * 
	 * @param isWorking
	 *            boolean
	 */
	public synchronized void setWorking(boolean isWorking) {
		this.isWorking = isWorking;

		if (this.isWorking) {
			notify();
		}
	}

	/**
	 * 设置任务，并取消之前的任务
	 * 
	 */
	public void setTask(HXHTTPRequest requestTask) {
		if (this.requestTask != null) {
			this.requestTask.cancle();
		}
		this.requestTask = requestTask;
	}

	public void run() {
		while (isRunning) {
			if (!isWorking) {
				try {
					synchronized (this) {
						// Rechecked under the lock, so a setWorking(true) that arrives between the
						// two checks is not missed.
						if (!isWorking) {
							wait();
						}
					}
				} catch (InterruptedException e) {
				}
			} else {
				if (requestTask != null) {
					requestTask.doRequest();
				}
				// The finished task stays in requestTask until setTask replaces it.
				this.setWorking(false);
			}
		}
	}

	/**
	 * 停止当前线程，并将当前工作状态设定为false；
	 *
	 */
	public synchronized void stopThread() {
		if (requestTask != null) {
			requestTask.cancle();
		}
		this.setWorking(false);
		this.isRunning = false;
		try {
			this.interrupt();
		} catch (Exception e) {
		}
	}
}
