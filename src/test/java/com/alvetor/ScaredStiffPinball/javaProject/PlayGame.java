/*
 * Starts the activity with the engine shadowed and lets it run for about three seconds: 150 ticks
 * of 20 ms, with the main looper idled each tick so posted work such as store answers can run. It
 * then prints how many engine steps and audio buffers it saw and tears the activity down.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standins.ParseServerStandIn;
import standins.ShadowScaredStiffPinballLib;
import standins.ShadowStreamingAudioTrack;

/**
 * Starts the game under Robolectric: mvn -B test -Dtest=PlayGame
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame
{
	@BeforeClass
	public static void startServer() throws Exception
	{
		// Sends Robolectric's log output to the console.
		ShadowLog.stream = System.out;
		ParseServerStandIn.start();
	}

	@Test
	public void play() throws Exception
	{
		ActivityController<ScaredStiffPinballActivity> controller = Robolectric.buildActivity(ScaredStiffPinballActivity.class).setup();
		for (int tick=0;tick<150;tick++)
		{
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("Engine steps taken: " + ShadowScaredStiffPinballLib.count("StepSync"));
		System.out.println("Audio buffers written: " + ShadowStreamingAudioTrack.written.size());
		controller.pause().stop().destroy();
	}
}
