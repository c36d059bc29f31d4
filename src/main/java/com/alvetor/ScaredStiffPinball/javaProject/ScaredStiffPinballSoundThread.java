/*
 * Audio thread that owns the AudioTrack manager and an output array sized from its buffer size. It
 * polls every 1 ms for the game thread's mGetNextBuffer request, then has the native engine fill
 * audio and writes the current array to the track. FillNextSoundBuffer can swap in another array,
 * and after the loop ends the thread releases the track.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

public class ScaredStiffPinballSoundThread extends Thread
{
	public ScaredStiffPinballSoundThread()
	{
		mFinished = false;
		mAudioTrackManager = new ScaredStiffPinballAudioTrackManager();
		int bufferSize = mAudioTrackManager.getBufferSize();
		mSoundBuffer = new short[bufferSize];
	    mThis = this;

	    this.start();
	}
	
	public void pauseAudio() { mAudioTrackManager.pause(); };
	public void resumeAudio() { mAudioTrackManager.resume(); };
	
	@Override
	public void run()
	{
		setName("Sound thread");
		mRunning = true;
		
		while(!mFinished)
		{
			if (mGetNextBuffer)
			{
				ScaredStiffPinballLib.FillBufferNative();
				
				if (mFinished) break;
				
				mAudioTrackManager.writeBuffer(mSoundBuffer);
				if (mFinished) break;
			}
			else
			{
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			
			// Requests raised while filling or writing are merged into this one.
			mGetNextBuffer = false;
			
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mAudioTrackManager.mTrack.release();
		
		mRunning = false;
	}
	
	/**
	 * Targets only the latest instance.
	 */
	static public void Finish() { mThis.mFinished = true; }
	static public boolean IsRunning() { return mThis.mRunning; }
	
	public static void FillNextSoundBuffer(short[] soundBuffer)
	{ 
		mThis.mSoundBuffer = soundBuffer;
	}
	
	private ScaredStiffPinballAudioTrackManager mAudioTrackManager;
	public static boolean mGetNextBuffer = false;
	private boolean mRunning;
	private boolean mFinished = false;

	private short[] mSoundBuffer;

	private static ScaredStiffPinballSoundThread mThis;
}
