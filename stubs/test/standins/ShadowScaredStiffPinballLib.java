/*
 * Stand-in for the native engine libScaredStiffPinball, which this project does not rebuild: a
 * Robolectric shadow of ScaredStiffPinballLib that records each call it is told, as
 * "Name[arguments]", and fills sound buffers with silence. Its renderer is not rebuilt either.
 */
package standins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.alvetor.ScaredStiffPinball.javaProject.ScaredStiffPinballLib;
import com.alvetor.ScaredStiffPinball.javaProject.ScaredStiffPinballSoundThread;

@Implements(ScaredStiffPinballLib.class)
public class ShadowScaredStiffPinballLib
{
	public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());
	public static final List<short[]> filledBuffers = Collections.synchronizedList(new ArrayList<short[]>());
	private static int mBufferSize;

	private static void tell(String name, Object... args) { told.add(name + Arrays.toString(args)); }

	public static int count(String call)
	{
		int count = 0;
		synchronized (told)
		{
			for (String entry : told)
			{
				if (entry.startsWith(call)) count++;
			}
		}
		return count;
	}

	public static void reset()
	{
		told.clear();
		filledBuffers.clear();
	}

	@Implementation
	public static void Init(int rotation, int simType, int fruitType, boolean door, boolean steer, boolean paused) { tell("Init", rotation, simType, fruitType, door, steer, paused); }
	@Implementation
	public static void StepSync(int width, int frames, boolean landscape, boolean visible) { tell("StepSync", width, frames, landscape, visible); }
	@Implementation
	public static void SetFireTV(boolean isFireTV) { tell("SetFireTV", isFireTV); }
	@Implementation
	public static void SetUserInputText(String str) { tell("SetUserInputText", str); }
	@Implementation
	public static void SetPurchaseState(int goCode, int prodId, boolean success) { tell("SetPurchaseState", goCode, prodId, success); }
	@Implementation
	public static void Pause() { tell("Pause"); }
	@Implementation
	public static void Finish() { tell("Finish"); }
	@Implementation
	public static void GPUThreadLoop() { tell("GPUThreadLoop"); }

	@Implementation
	public static void AndroidSetAudioTrackBufferSize(int bufferSize)
	{
		mBufferSize = bufferSize;
		tell("AndroidSetAudioTrackBufferSize", bufferSize);
	}

	@Implementation
	public static void FillBufferNative()
	{
		// The buffer is all zeros, sized by the last AndroidSetAudioTrackBufferSize call, or empty
		// before any such call.
		short[] buffer = new short[mBufferSize];
		filledBuffers.add(buffer);
		ScaredStiffPinballSoundThread.FillNextSoundBuffer(buffer);
	}
}
