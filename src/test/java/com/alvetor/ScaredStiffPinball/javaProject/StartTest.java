package com.alvetor.ScaredStiffPinball.javaProject;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;

import standins.ShadowScaredStiffPinballLib;
import standins.ShadowStreamingAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	ActivityController<ScaredStiffPinballActivity> controller;

	@Before
	public void start()
	{
		ShadowScaredStiffPinballLib.reset();
		ShadowStreamingAudioTrack.written.clear();
		controller = Robolectric.buildActivity(ScaredStiffPinballActivity.class).setup();
	}

	@After
	public void stop()
	{
		controller.pause().stop().destroy();
	}

	@Test
	public void theGameStartsAndRuns() throws Exception
	{
		assertTrue(ShadowScaredStiffPinballLib.told.contains("Init[0, 0, 0, false, false, false]"));
		for (int tries=0;tries<100 && ShadowStreamingAudioTrack.written.size() < 2;tries++)
		{
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(ShadowScaredStiffPinballLib.count("StepSync[0, 1, false, true]") >= 2);
		assertSame(ShadowScaredStiffPinballLib.filledBuffers.get(0), ShadowStreamingAudioTrack.written.get(0));
		assertSame(Offset.BEGINNING, PurchasingManager.mLastOffset);
	}
}
