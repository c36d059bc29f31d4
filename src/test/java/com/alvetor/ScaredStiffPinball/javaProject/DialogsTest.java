/*
 * Checks the two dialogs the engine can open. The text dialog sends the typed text to the engine
 * only on Done, then clears its field and closes; it makes the field a password field for a
 * password prompt. The button-mapping dialog consumes Back and builds the joystick helper from the
 * device of the first joystick event.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.text.InputType;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import standins.ShadowScaredStiffPinballLib;

public class DialogsTest extends RunningGame
{
	private EditText askForText(String message)
	{
		ScaredStiffPinballActivity.ShowEditNameDialogStatic(message);
		// The dialog fragment's show commits its transaction through the main looper, so the
		// looper must be idled before the dialog exists.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, shadowOf(dialog).getTitle());
		return (EditText) dialog.findViewById(R.id.alert_dialog_text_field);
	}

	@Test
	public void doneHandsTheTypedTextToTheEngineAndCloses() throws Exception
	{
		startGame();
		EditText field = askForText("Enter your name");
		assertEquals(1, field.getMaxLines());
		assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
		field.setText("Ann");
		// Next leaves the dialog open; only Done hands the text over.
		field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowScaredStiffPinballLib.count("SetUserInputText"));
		assertTrue(ShadowScaredStiffPinballLib.told.contains("SetUserInputText[Ann]"));
		assertEquals("", field.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		field = askForText("Enter your password");
		// The input type follows the prompt: a password prompt masks the field.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Done with nothing typed still reaches the engine, with empty text.
		assertTrue(ShadowScaredStiffPinballLib.told.contains("SetUserInputText[]"));
	}

	@Test
	public void buttonMappingConsumesKeysAndSamplesTheJoysticksAxes() throws Exception
	{
		startGame();
		ScaredStiffPinballActivity.ShowButtonMappingDialogStatic();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ButtonMappingDialog);
		// Back returns true and the dialog stays open, so that key cannot dismiss it.
		assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(dialog.isShowing());

		InputDevice device = InputDeviceBuilder.newBuilder().setSources(InputDevice.SOURCE_JOYSTICK)
			.addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0)
			.addMotionRange(MotionEvent.AXIS_GAS, InputDevice.SOURCE_JOYSTICK, 0, 1, 0, 0, 0).build();
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
		event.setSource(InputDevice.SOURCE_JOYSTICK);
		shadowOf(event).setDevice(device);
		dialog.onGenericMotionEvent(event);
		ScaredStiffPinballActivity.JoystickStateHelper helper = activity.mJoystickStateHelper;
		assertEquals(MotionEvent.AXIS_X, helper.mAxesEnumerations[0]);
		assertEquals(MotionEvent.AXIS_GAS, helper.mAxesEnumerations[1]);
		// A second event keeps the first helper rather than building a new one.
		dialog.onGenericMotionEvent(event);
		assertSame(helper, activity.mJoystickStateHelper);
	}
}
