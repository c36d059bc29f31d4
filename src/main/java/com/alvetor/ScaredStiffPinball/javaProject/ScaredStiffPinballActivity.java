/*
 * Hosts the game: onCreate builds the purchase database and the GL view, initialises the native
 * engine with the display rotation, then creates the sound thread and, after Update, the game
 * thread. Pause, resume and destroy are passed on to the engine, the sound thread and the view.
 * onStart registers the store observer that later answers purchase requests. The static methods
 * let the engine open dialogs and start purchases; they all go through mThis, so onCreate must
 * have run first.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import java.util.List;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.InputDevice;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.alvetor.ScaredStiffPinball.javaProject.AmazonInAppPurchase.MyAmazonPurchasingObserver;
import com.alvetor.ScaredStiffPinball.javaProject.inAppPurchase.PurchaseDatabase;

/**
 * Main activity: shows the game view and starts the engine, the sound thread and the game thread.
 */
public class ScaredStiffPinballActivity extends FragmentActivity
{
	/**
	 * Set in onCreate; the static methods dereference it, so calling them any earlier throws a
	 * NullPointerException.
	 */
	public static ScaredStiffPinballActivity mThis;
	public static final String TAG = "pinball";
	/**
	 * Only the latest message is kept: a second call before the UI thread runs the first
	 * overwrites it.
	 */
	public static String mTextMessage = "";
	public static int counter2 = 0;
	public JoystickStateHelper mJoystickStateHelper;
	public PurchaseDatabase mPurchaseDatabase;
	private ScaredStiffPinballView mView;
	private ScaredStiffPinballSoundThread mSoundThread;

	/**
	 * Lists the axes of a joystick's motion ranges.
	 */
	public static class JoystickStateHelper
	{
		/**
		 * One entry per motion range, in the device's order; a device with no ranges gives an
		 * empty array.
		 */
		public int[] mAxesEnumerations;

		public JoystickStateHelper(InputDevice device)
		{
			List<InputDevice.MotionRange> ranges = device.getMotionRanges();
			mAxesEnumerations = new int[ranges.size()];
			for(int index=0;index<mAxesEnumerations.length;index++)
			{
				mAxesEnumerations[index] = ranges.get(index).getAxis();
			}
		}
	}

	/**
	 * An exact, case-sensitive match on the manufacturer; a null MANUFACTURER gives false.
	 */
	static public boolean IsKindleDeviceStatic() { return "Amazon".equals(android.os.Build.MANUFACTURER); }

	/**
	 * goCode 0 is a purchase just made, 1 one restored by purchase updates; no product is named.
	 */
	public void ProcessNewPurchase(boolean success, boolean restored)
	{
		// The second argument is always -1 here, and success passes through unchanged.
		ScaredStiffPinballLib.SetPurchaseState(restored ? 1 : 0, -1, success);
	}

	/**
	 * Called by the engine to ask for text: shows the text entry dialog with its message as the title.
	 */
	static public void ShowEditNameDialogStatic(String message)
	{
		mTextMessage = message;
		mThis.runOnUiThread(new Runnable()
		{
			public void run() { new EditNameDialog().show(mThis.getSupportFragmentManager(), "EditNameDialog"); }
		});
	}

	/**
	 * Called by the engine to map the controller's buttons.
	 */
	static public void ShowButtonMappingDialogStatic()
	{
		mThis.runOnUiThread(new Runnable()
		{
			public void run() { new ButtonMappingDialog(mThis).show(); }
		});
	}

	/**
	 * Called by the engine's store screen to buy an item.
	 */
	static public void InitiatePurchaseRequestStatic(String sku)
	{
		// The result does not come back here: the store answers the observer registered in
		// onStart.
		PurchasingManager.initiatePurchaseRequest(sku);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mThis = this;
		mPurchaseDatabase = new PurchaseDatabase(this);
		mView = new ScaredStiffPinballView(this);
		setContentView(mView);
		ScaredStiffPinballLib.Init(getWindowManager().getDefaultDisplay().getRotation(), 0, 0, false, false, false);
		mSoundThread = new ScaredStiffPinballSoundThread();
		// Set before the thread starts, so its loop never spins waiting for it.
		ScaredStiffPinballGameThread.Update();
		new ScaredStiffPinballGameThread();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		PurchasingManager.registerObserver(new MyAmazonPurchasingObserver());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ScaredStiffPinballLib.Pause();
		mSoundThread.pauseAudio();
		mView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mSoundThread.resumeAudio();
		mView.onResume();
		// Zeroes the frame-time average, so the game loop goes back to its full step rate instead
		// of a rate chosen from frames measured before the pause.
		ScaredStiffPinballGameThread.ResetFPSThrotleStatic();
	}

	@Override
	protected void onDestroy()
	{
		// The game thread, which steps the engine, is stopped before the sound thread and the
		// engine are finished.
		ScaredStiffPinballGameThread.StopThread();
		ScaredStiffPinballSoundThread.Finish();
		ScaredStiffPinballLib.Finish();
		super.onDestroy();
	}
}
