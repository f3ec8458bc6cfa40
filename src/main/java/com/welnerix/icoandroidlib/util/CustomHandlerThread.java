/*
 * Thread subclass that only carries a Handler fixed at construction, an optional array of extra
 * parameters and a stop flag; it does not override run, and nothing here reads the flag.
 */
package com.welnerix.icoandroidlib.util;

import android.os.Handler;

public class CustomHandlerThread extends Thread {

	private Handler	handler;

	private Object[] otherParameters;
	
	private boolean stop;

	public CustomHandlerThread(Handler handler) {
		super();
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public Object[] getOtherParameters() {
		return otherParameters;
	}
	
	public void setOtherParameters(Object[] otherParameters) {
		this.otherParameters = otherParameters;
	}
	
	public void setStop(boolean stop) {
		this.stop = stop;
	}
	
	public boolean isStop() {
		return stop;
	}

}
