/*
 * Alert dialog that consumes every key press and, on each generic motion event, lazily builds the
 * activity's shared joystick helper from the event's device. It then copies the current value of
 * each axis that helper lists into a 32-slot float array.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ButtonMappingDialog extends AlertDialog
{
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	return true;
	}
	
	private float[] testValues = new float[32]; 
	public ButtonMappingDialog(Context context)
	{
		super(context);
		
    	for(int index=0;index<testValues.length;index++){testValues[index] = 0.0f;}
	}
   
	@Override
	@SuppressLint("NewApi")
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// Axis reads on motion events need API level 12, so older systems skip straight to
		// returning false.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			if (ScaredStiffPinballActivity.mThis.mJoystickStateHelper == null)
			{
				InputDevice device = event.getDevice();
				if (device != null)
				{
					ScaredStiffPinballActivity.mThis.mJoystickStateHelper = new ScaredStiffPinballActivity.JoystickStateHelper(device);
				}
			}
			
			int axisCount = ScaredStiffPinballActivity.mThis.mJoystickStateHelper.mAxesEnumerations.length;
		
			for(int index=0;index<axisCount;index++)
			{
				int axis = ScaredStiffPinballActivity.mThis.mJoystickStateHelper.mAxesEnumerations[index];
				testValues[index] = event.getAxisValue(axis);
			}
		}
		// Returning false leaves the motion event unhandled.
		return false;
	}
}
