package com.alvetor.ScaredStiffPinball.javaProject;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundPoolManager
{
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundPoolMap;
    private AudioManager  mAudioManager;
    private Context       mContext;
    
    /**
     * initSounds must run before any other method, since they all use the pool and map.
     */
    public SoundPoolManager(Context context)
    {
        mContext = context;
    }

 /** 
 * Populate the SoundPool
 */   
    public void initSounds()
    {
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0); //Up to 4 streams at one time.
        mSoundPoolMap = new HashMap<Integer, Integer>();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }
    
	/** 
	 * DISPOSE OF ALL THE SOUNDS
	 */   
	public void disposeSounds()
	{
	 // After release the pool must be recreated with initSounds before adding or playing.
	 mSoundPool.release();
	}

	/** 
	 * Add a new Sound to the SoundPool
	 */   
	public void addSound(int Index,int SoundID)
	{
	 // Loading is asynchronous; the returned ID may not play until loading completes.
	 int value = mSoundPool.load(mContext, SoundID, 1);
	 Log.i("pinball", String.format("value: %d", value));
	 mSoundPoolMap.put(Index, value);
	}

	/** 
	 * Play a given sound in the soundPool 
	 */   
	public void playSound(int index)
	{
	 int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	 Log.i("pinball", String.format("streamVolume: %d", streamVolume));
	 // SoundPool takes a gain from 0 to 1, so the volume index is scaled by its maximum.
	 float volume = (float) streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	 int SID;
	 // The index must have been added first; unboxing a missing entry throws NullPointerException.
	 SID = mSoundPoolMap.get(index);
	 Log.i("pinball", String.format("SID: %d", SID));
	 mSoundPool.play(SID, volume, volume, 1, 0, 1.0f);
	}
	
	/** 
	 * Play a given sound in an endless loop
	 */	
	public void playLoopedSound(int index) {
	  int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	  float volume = (float) streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	  // Loop count -1 repeats until stopped; the returned stream ID is discarded.
	  mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, -1, 1f);
	}
}
