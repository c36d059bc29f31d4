/*
 * Opens a streaming 11025 Hz mono 16-bit AudioTrack, tells the native engine to fill 1024-sample
 * blocks and starts playback at once. writeBuffer pushes each block into the track, and pause and
 * resume forward to it.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class ScaredStiffPinballAudioTrackManager implements AudioTrack.OnPlaybackPositionUpdateListener
{
	public ScaredStiffPinballAudioTrackManager()
	{
		mThis = this;

		mMinSize = AudioTrack.getMinBufferSize(11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// For example, a reported minimum of 1024 bytes becomes 2048, while 2048 or more is kept
		// as is.
		if (mMinSize < 2048) mMinSize = mMinSize * 2; //Double small minimum buffer sizes.
	    mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 11025, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mMinSize, AudioTrack.MODE_STREAM);
	    mBufferSize = 1024;
		mNumFramesInBuffer = mMinSize;

		ScaredStiffPinballLib.AndroidSetAudioTrackBufferSize(mBufferSize); //Tell the native engine what buffer size to fill.
	    
	    mTrack.play();
	}
	
	public void pause() { mTrack.pause(); }
	public void resume() { mTrack.play(); }
	
	@Override
	public void onMarkerReached(AudioTrack track)
	{
	}
	
	@Override
	public void onPeriodicNotification(AudioTrack track)
	{
	}
	
	public void writeBuffer(short[] soundBuffer)
	{
	    // Writes the whole array from index zero, whatever its length.
	    mTrack.write(soundBuffer, 0, soundBuffer.length);
	}
	
	public int getBufferSize() { return mBufferSize; }

	/**
	 * Points at the most recently constructed manager.
	 */
	static ScaredStiffPinballAudioTrackManager mThis;
	AudioTrack mTrack;
	int mBufferSize;
	int mNumFramesInBuffer;
	int mMinSize;
}
