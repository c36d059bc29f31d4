/*
 * Base class for the game tests. startGame clears the records of the engine and audio shadows and
 * takes the activity through create, start and resume. stopGame runs after each test, or earlier
 * if a test calls it. It takes the activity down and waits until the game thread has ended and the
 * audio track is released.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.media.AudioTrack;

import standins.ShadowScaredStiffPinballLib;
import standins.ShadowStreamingAudioTrack;

/**
 * Starts the game as the program does and stops it after each test, waiting for its threads to end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame
{
	protected ActivityController<ScaredStiffPinballActivity> controller;
	protected ScaredStiffPinballActivity activity;

	protected void startGame()
	{
		ShadowScaredStiffPinballLib.reset();
		ShadowStreamingAudioTrack.written.clear();
		controller = Robolectric.buildActivity(ScaredStiffPinballActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopGame() throws Exception
	{
		if (controller == null) return;
		controller.pause().stop().destroy();
		// Cleared so that the @After call following an explicit stopGame returns at once.
		controller = null;
		waitFor(new Callable<Boolean>()
		{
			public Boolean call() { return !ScaredStiffPinballGameThread.mThis.isAlive() && ScaredStiffPinballAudioTrackManager.mThis.mTrack.getState() == AudioTrack.STATE_UNINITIALIZED; }
		});
	}

	/** Idles the main looper until the condition holds, for five seconds at most. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception
	{
		for (int tries=0;tries<500 && !condition.call();tries++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Checked once more so that a condition that never held fails the test.
		assertTrue(condition.call());
	}

	protected static void waitUntilTold(final String call) throws Exception
	{
		waitFor(new Callable<Boolean>()
		{
			// Matches a whole recorded call, arguments included.
			public Boolean call() { return ShadowScaredStiffPinballLib.told.contains(call); }
		});
	}
}
