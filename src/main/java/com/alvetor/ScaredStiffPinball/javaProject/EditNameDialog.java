/*
 * Text-entry dialog fragment that asks the user for a line of text in answer to the engine's
 * current message. onCreateView shows that message as the title, switches to masked input when the
 * message names a password, and opens the soft keyboard. onEditorAction then hands the typed text
 * to the native engine on Done and dismisses the dialog.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class EditNameDialog extends DialogFragment implements TextView.OnEditorActionListener
{
    public static Context mThis = null;
    private EditText mEditTextField;
    private TextView myTextView;
    private String mTextMessage = "";

public EditNameDialog()
{
// Empty constructor required for DialogFragment
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
{
	Log.i("pinball", "STARTING STEP (3 LOOP)");
    View view = inflater.inflate(R.layout.alert_dialog_text_entry, container);
    mEditTextField = (EditText) view.findViewById(R.id.alert_dialog_text_field);
    // The password check below reads this instance's copy of the engine's message.
    mTextMessage = ScaredStiffPinballActivity.mTextMessage;
    getDialog().setTitle(ScaredStiffPinballActivity.mTextMessage);
    // Not cancelable, so back or an outside touch cannot close it; only the Done path below
    // dismisses it.
    setCancelable(false);
    
    mEditTextField.setSingleLine();
    mEditTextField.setImeOptions(EditorInfo.IME_ACTION_DONE);
    
    // The match is case-sensitive: "Enter password" or "Mot de passe" turns on masking, while
    // "Password:" alone does not.
    if (mTextMessage.contains("password") || mTextMessage.contains("de passe") || mTextMessage.contains("Passwort") || mTextMessage.contains("contraseña"))
    {
    	mEditTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//Using for password request
    }
    else
    {
    	mEditTextField.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    mEditTextField.requestFocus();
    // Opens the soft keyboard together with the dialog so typing can start at once.
    getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    mEditTextField.setOnEditorActionListener(this);
    return view;
}

@Override
public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
{
	if (EditorInfo.IME_ACTION_DONE == actionId)
	{
	    Log.i("pinball", "STARTING STEP (1 LOOP)");
		String inputText = mEditTextField.getText().toString();
		
		if (inputText != null)
		{
	        ScaredStiffPinballLib.SetUserInputText(inputText);
		}
		else
		{
	        ScaredStiffPinballLib.SetUserInputText("");
		}
		
    	// Clears the field before dismissing so nothing typed lingers in the view.
    	mEditTextField.setText("");
		this.dismiss();
		return true;
	}
	return false;
}

public interface EditNameDialogListener
{
    void onFinishEditDialog(String inputText);
}
}
