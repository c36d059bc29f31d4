/*
 * Renders by calling the native engine once per frame and timing each call into a 120-sample ring.
 * mElapsedTimeAvg is the mean over all 120 slots, and the game loop reads it to choose its step
 * rate.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

/**
 * The game's surface; the native engine draws each frame, and the frame times feed the FPS throttle.
 */
public class ScaredStiffPinballView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	public static int mElapsedTimeAvg = 0;
	private static int[] mFrameSamples = new int[120];
	private static int mFrameSamplesIndex = 0;

	public ScaredStiffPinballView(Context context)
	{
		super(context);
		setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		long startTime = SystemClock.uptimeMillis();
		ScaredStiffPinballLib.GPUThreadLoop();
		mFrameSamples[mFrameSamplesIndex] = (int) (SystemClock.uptimeMillis() - startTime);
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
		// This is an integer mean over all slots, zeros included. A single 30 ms frame after a
		// reset gives 30/120 = 0, and 120 such frames give 30.
		mElapsedTimeAvg = tot / mFrameSamples.length;
	}

	public static void ResetFPSThrotleStatic()
	{
		for(int index=0;index<mFrameSamples.length;index++)
		{
			mFrameSamples[index] = 0;
		}
		mElapsedTimeAvg = 0;
		mFrameSamplesIndex = 0;
	}
}
