package com.alvetor.ScaredStiffPinball.javaProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standins.ParseServerStandIn;

/**
 * Surefire runs each test class in a JVM of its own, so Parse's static state starts clean here.
 */
public class PushTest extends RunningGame
{
	@BeforeClass
	public static void startServer() throws Exception
	{
		ParseServerStandIn.start();
	}

	@Test
	public void theApplicationSubscribesToTheBroadcastChannel() throws Exception
	{
		assertTrue(ParseReceiverClass.hit);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pinball"))
				{
					if (item.msg.equals("successfully subscribed to the broadcast channel.")) return true;
				}
				return false;
			}
		});
		assertEquals(1, ParseServerStandIn.installations.size());
		// The installation is subscribed to one channel only, the one the log calls the broadcast
		// channel.
		assertEquals("[\"\"]", ParseServerStandIn.installations.get(0).get("channels").toString());
	}
}
