/*
 * Runs the activity with the engine shadowed and checks the game loop, the frame timer and the
 * sound paths. The loop steps the engine with a second argument of 1 at full rate, and with 2
 * while the view's frame-time average is high, until the throttle is reset. Frames feed that
 * average through onDrawFrame. The engine's sound buffers reach the audio track as the same
 * arrays. The track pauses, resumes and is released along with the activity.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;

import standins.ShadowScaredStiffPinballLib;
import standins.ShadowStreamingAudioTrack;

public class GameTest extends RunningGame
{
	@Test
	public void theGameStartsAndRuns() throws Exception
	{
		startGame();
		assertTrue(activity.getApplication() instanceof ParseReceiverClass);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call() { return ShadowStreamingAudioTrack.written.size() >= 2 && ShadowScaredStiffPinballLib.count("StepSync[0, 1, false, true]") >= 2; }
		});
		// Rotation 0 reaches the engine in Init. No offset is stored, so purchase updates start
		// from BEGINNING.
		assertTrue(ShadowScaredStiffPinballLib.told.contains("Init[0, 0, 0, false, false, false]"));
		assertTrue(ShadowScaredStiffPinballLib.told.contains("SetFireTV[false]"));
		assertSame(Offset.BEGINNING, PurchasingManager.mLastOffset);
	}

	@Test
	public void theGameLoopDropsTo30HzOnSlowFramesUntilTheThrottleIsReset() throws Exception
	{
		startGame();
		ScaredStiffPinballView.mElapsedTimeAvg = 23;
		waitUntilTold("StepSync[0, 2, false, true]");
		ScaredStiffPinballGameThread.ResetFPSThrotleStatic();
		assertEquals(0, ScaredStiffPinballView.mElapsedTimeAvg);
		// Cleared so that the wait below sees only steps taken after the reset.
		ShadowScaredStiffPinballLib.told.clear();
		waitUntilTold("StepSync[0, 1, false, true]");
	}

	@Test
	public void theGameLoopStartsAgainAfterItIsStopped() throws Exception
	{
		Callable<Boolean> ended = new Callable<Boolean>()
		{
			public Boolean call() { return !ScaredStiffPinballGameThread.mThis.isAlive(); }
		};
		// Runs the threads without an activity, in the order onCreate uses: sound thread, then
		// Update, then the game thread.
		new ScaredStiffPinballSoundThread();
		ScaredStiffPinballGameThread.Update();
		new ScaredStiffPinballGameThread();
		ScaredStiffPinballGameThread.StopThread();
		waitFor(ended);
		ShadowScaredStiffPinballLib.told.clear();
		ScaredStiffPinballGameThread.StartThread();
		waitUntilTold("StepSync[0, 1, false, true]");
		ScaredStiffPinballGameThread.StopThread();
		ScaredStiffPinballSoundThread.Finish();
		waitFor(ended);
	}

	@Test
	public void aFireTvIsToldToTheEngine() throws Exception
	{
		// The model AFTB is taken for a Fire TV.
		ShadowBuild.setModel("AFTB");
		startGame();
		assertTrue(ShadowScaredStiffPinballLib.told.contains("SetFireTV[true]"));
	}

	/** Frames that take 30 ms each. */
	@Implements(ScaredStiffPinballLib.class)
	public static class SlowFrames extends ShadowScaredStiffPinballLib
	{
		@Implementation
		public static void GPUThreadLoop()
		{
			ShadowScaredStiffPinballLib.GPUThreadLoop();
			// Robolectric's SystemClock.sleep advances its simulated clock, so each timed frame
			// measures exactly 30 ms.
			SystemClock.sleep(30);
		}
	}

	@Test
	@Config(shadows = SlowFrames.class)
	public void eachFrameRunsTheEngineAndFeedsTheFrameTimeAverage() throws Exception
	{
		startGame();
		// The view is the content frame's only child, because onCreate passes it to
		// setContentView.
		ScaredStiffPinballView view = (ScaredStiffPinballView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int frame=0;frame<120;frame++)
		{
			view.onDrawFrame(null);
		}
		assertEquals(120, ShadowScaredStiffPinballLib.count("GPUThreadLoop"));
		// 120 samples of 30 ms give 3600 / 120 = 30.
		assertEquals(30, ScaredStiffPinballView.mElapsedTimeAvg);
		ScaredStiffPinballView.ResetFPSThrotleStatic();
		assertEquals(0, ScaredStiffPinballView.mElapsedTimeAvg);
	}

	@Test
	public void theEnginesSoundBuffersStreamToTheTrackWhichFollowsTheActivity() throws Exception
	{
		startGame();
		waitFor(new Callable<Boolean>()
		{
			public Boolean call() { return ShadowStreamingAudioTrack.written.size() >= 1; }
		});
		assertTrue(ShadowScaredStiffPinballLib.told.contains("AndroidSetAudioTrackBufferSize[1024]"));
		assertEquals(1024, ShadowStreamingAudioTrack.written.get(0).length);
		// The track receives the engine's own buffer, not a copy.
		assertSame(ShadowScaredStiffPinballLib.filledBuffers.get(0), ShadowStreamingAudioTrack.written.get(0));
		AudioTrack track = ScaredStiffPinballAudioTrackManager.mThis.mTrack;
		controller.pause();
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
		controller.resume();
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
		stopGame();
		assertFalse(ScaredStiffPinballGameThread.mThis.isAlive());
		// Stopping the game releases the track, which leaves it uninitialized.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
	}

	/** A sound's resource id; Robolectric's SoundPool needs no real file. */
	private static final int SOUND = 42;

	@Test
	public void soundEffectsPlayOnceOrLoopedAndAreDisposedOf()
	{
		SoundPoolManager sounds = new SoundPoolManager(RuntimeEnvironment.getApplication());
		sounds.initSounds();
		sounds.addSound(3, SOUND);
		SoundPool pool = ReflectionHelpers.getField(sounds, "mSoundPool");
		sounds.playSound(3);
		sounds.playLoopedSound(3);
		ShadowSoundPool shadow = shadowOf(pool);
		// A loop count of 0 plays the sound once; -1 loops it until it is stopped.
		assertEquals(0, shadow.getResourcePlaybacks(SOUND).get(0).loop);
		assertEquals(-1, shadow.getResourcePlaybacks(SOUND).get(1).loop);
		sounds.disposeSounds();
		assertEquals(0, (int) ReflectionHelpers.getField(pool, "mState"));
	}
}
