/*
 * One-shot delayed runner: start cancels any pending run, then after period milliseconds (100 by
 * default) posts the procedure to the given view's thread; cancel stops both the Timer and its
 * task.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

class WatchTimer {
	private static final long DEFAULT_TIME = 100;

	Runnable procedure;
	private TimerTask timerTask;
	private Timer timer;
	private long period;

	WatchTimer() {
        timer = new Timer();
		period = DEFAULT_TIME;
	}

	public void setProc(Runnable proc) {
		this.procedure = proc;
	}
	
	public void setDuration(long d) {
		period = d;
	}
	
	public void start(final View view) {
		this.cancel();
		// A cancelled Timer cannot schedule again, so each start creates a new one.
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				view.post(procedure);
			}
		};		
		timer.schedule(timerTask , period);
	}
	
	public void cancel() {
		if( timer==null )
			;
		else 
			timer.cancel();
		if( timerTask ==null )
			;
		else 
			timerTask.cancel();
		
		timer         = null;
		timerTask         = null;
	}
	

	
}
