/*
 * Application subclass that, as the process starts, initializes the Parse SDK, subscribes in the
 * background to the broadcast push channel and logs the outcome.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import android.app.Application;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

public class ParseReceiverClass extends Application
{
	public static boolean hit = false;
	@Override
	public void onCreate()
	{
	  super.onCreate();
	 
	  Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

	  ParsePush.subscribeInBackground("", new SaveCallback() {
	    @Override
	    public void done(ParseException e) {
	      if (e == null) {
	        Log.i("pinball", "successfully subscribed to the broadcast channel.");
	      } else {
	        Log.i("pinball", "failed to subscribe for push", e);
	      }
	    }
	  });
	  
	  // Set as soon as subscription is requested, before its result arrives.
	  hit = true;
	}
}
