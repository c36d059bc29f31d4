/*
 * Game loop thread that steps the native engine once per pass, asks the sound thread for one audio
 * buffer per step and sleeps off the rest of a target frame time. It starts at 60 passes per
 * second and falls back to 30, stepping two frames per pass, when its rolling average or the
 * view's average runs too high. Static flags shared with the activity start, stop and gate the
 * loop, and mThis holds the newest instance.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import android.os.SystemClock;

public class ScaredStiffPinballGameThread extends Thread
{	
    public static int mElapsedTimeAvg = 0;
    private int mFrameRateDropCount = 0;
    /**
     * Ring of the last 120 frame times in ms; it starts as zeros, so the average climbs slowly
     * after start or reset.
     */
    private int[] mFrameSamples = new int[120];
    private int mFrameSamplesIndex = 0;
    private boolean mRunning60 = true;
    private int mDesiredTime = 17;
    private int mElapsedTime;
    private long mEndTime;
    private long mStartTime;
    private boolean mResetFPSThrotleLastFrame = false;

    public static long timeSince;
    public static boolean mUpdate = false;

	public ScaredStiffPinballGameThread()
	{
        if (android.os.Build.MODEL.equals("AFTB") || android.os.Build.MODEL.equals("AFTM")) //Fire TV models
        {
        	ScaredStiffPinballLib.SetFireTV(true);
        }
        else
        {
        	ScaredStiffPinballLib.SetFireTV(false);
        }
	    mThis = this;
	    mFinished = false;
	    // mThis is set before start, so run and the static helpers already see this instance.
	    this.start();
	}

	public void ResetFPSThrotle()
	{
		mRunning60 = true;
		mDesiredTime = 17;
		mResetFPSThrotleLastFrame = true;
		mFrameRateDropCount = 0;
		for(int index=0;index<mFrameSamples.length;index++)
		{
			mFrameSamples[index] = 0;
		}
		mElapsedTimeAvg = 0;
		mFrameSamplesIndex = 0;
	
		ScaredStiffPinballView.ResetFPSThrotleStatic();		
	}
	
	public static void ResetFPSThrotleStatic(){mThis.ResetFPSThrotle();}

	static public boolean IsRunning() { return mThis.mRunning; }
	
	static public void StartThread()
	{
		mCreated = true;
		if (!mThis.mRunning)
		{
			mFinished = false;
			mUpdate = true; //Set before starting so the loop sees it.
			new ScaredStiffPinballGameThread(); //A thread starts only once, so a new one takes over.
		}
	}
	
	static public void StopThread()
	{
		mCreated = false;
		mFinished = true;
		mUpdate = false;
		mThis.mRunning = false;
	}

	static ScaredStiffPinballGameThread mThis;
	static public void Update() { mUpdate = true; }
	static boolean started = false;
	static boolean skip = false;
	static int counter = 120;
	static boolean mFinished = false;
	public static int counter2 = 0;
	public static long earlier = 0;
	public static boolean mCreated = false;

	@Override
	public void run()
	{
	    if (ScaredStiffPinballActivity.IsKindleDeviceStatic())
	    	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
	    else
		    android.os.Process.setThreadPriority(-3);

		setName("Game thread (CPU)");

		while(!mFinished)
		{
		    mRunning = true;

		    // While updates are off, the loop spins without sleeping, re-setting mRunning on every
		    // pass.
		    if (!mUpdate) {continue;}

			mStartTime = SystemClock.uptimeMillis();
			
			if (counter > 0)
			{
				counter--;
			}
			else
			{
				skip = false;
			}
			
			ScaredStiffPinballActivity.counter2++;
			if (mRunning60)
				ScaredStiffPinballLib.StepSync(0, 1, false, true);
			else
				ScaredStiffPinballLib.StepSync(0, 2, false, true);
			counter2++;
	    	ScaredStiffPinballSoundThread.mGetNextBuffer = true;
			
			//Stop right away if we're finished.
			if (mFinished)
			{
				// Returning here skips the tail that clears mRunning and finishes the sound
				// thread.
				return;
			}

			//FPS throttle code
			mEndTime = SystemClock.uptimeMillis();
			mElapsedTime = (int) (mEndTime - mStartTime);
			
			if (!mResetFPSThrotleLastFrame)
			{
				mFrameSamples[mFrameSamplesIndex] = mElapsedTime;
				mFrameSamplesIndex++;
				if (mFrameSamplesIndex >= mFrameSamples.length)
				{
					mFrameSamplesIndex = 0;
				}
				int tot = 0;
				for(int index=0;index<mFrameSamples.length;index++)
				{
					tot += mFrameSamples[index];
				}
				// Integer average over all 120 slots: a total of 2400 ms gives 20.
				mElapsedTimeAvg = tot / mFrameSamples.length;
			
				// && binds tighter, so this reads (60 mode and average above 18 ms) or view
				// average above 22 ms; only ResetFPSThrotle returns to 60.
				if ((mRunning60 && mElapsedTimeAvg > mDesiredTime + 1 || ScaredStiffPinballView.mElapsedTimeAvg > 22))
				{
					mRunning60 = false;
					mDesiredTime = 33;
				}
			}
			else
			{
				mResetFPSThrotleLastFrame = false;
			}
			
			// A 10 ms step at a 17 ms target sleeps 7 ms; slower steps do not sleep.
			if (mElapsedTime < mDesiredTime)
			{
				try {
					Thread.sleep(mDesiredTime - mElapsedTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		mRunning = false;
		ScaredStiffPinballSoundThread.Finish();
	}

	public void Finish()
	{
	    mFinished = true;
	}

	private boolean mRunning;
}
