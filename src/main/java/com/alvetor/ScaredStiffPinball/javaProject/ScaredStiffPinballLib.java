/*
 * Loads the ScaredStiffPinball native library once, when the class is first initialized. It
 * declares the native entry points the Java side uses to drive the game engine: setup, frame
 * stepping, input, audio, purchases, ads and Facebook data.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import java.io.FileDescriptor;

public class ScaredStiffPinballLib
{
    static
    {
        // If the library cannot be loaded, initialization of this class fails and no method here
        // can be called.
        System.loadLibrary("ScaredStiffPinball");
    }

    public static native void Init(int rotation, int simType, int fruitType, boolean door, boolean steer, boolean paused);
    public static native void pbaCheck(boolean paused);
    public static native void GetUserIdCB(String str);
    /**
     * The only synchronized method here: calls lock the class object, so two threads stepping at
     * once run one after the other.
     */
    public static synchronized native void StepSync(int width, int frames, boolean landscape, boolean visible);
    public static native void Finish();
    public static native void InitFileInfo(FileDescriptor fd, long offset, long length, String fileName);
    public static native void SetFacebookUserData(String str, String str2, String str3);
    /**
     * The dialog sends typed text here when Done is pressed.
     */
    public static native void SetUserInputText(String str);
    public static native void Pause();
    public static native void FacebookLoginError(boolean flag);
    public static native void Step(int buttons, int x, boolean down, boolean consumed);
    public static native void GPUThreadLoop();
    public static native void ConfigurationChanging();
    public static native void pinfo(String str);
    public static native void SetUserInputYesNo(int i);
    public static native boolean TrapKeyEvent(int keyCode, float x, float y);
    public static native void TrapPointerEvent(boolean down, int i, int keyCode, float x, float y, int j, int k);
    /**
     * The sound thread calls this before each buffer write.
     */
    public static native void FillBufferNative();
    public static native void ReloadResources();
    public static native void startLoginThread();
    public static native void updateInfo(int i, int j, boolean flag, boolean flag2);

    public static native void TrapAccelerometerEvent(float x, float y, float z);
    public static native void MapKey(int keyCode, int button);
    public static native void SetPurchaseState(int goCode, int prodId, boolean success);
    public static native void SetFacebookFriendsUserData(int countOfFriends, String[] names, String[] userIDs);
    public static native void AdDismissedCB(int AdCode);
    /**
     * The game thread sets this from the device model when it is built.
     */
    public static native void SetFireTV(boolean isFireTV);
    
    public static native void PurchasedDLCPack(int packNum);
    
    public static native void AndroidSetAudioTrackBufferSize(int bufferSize); //Tells the native engine the audio buffer size.
}
