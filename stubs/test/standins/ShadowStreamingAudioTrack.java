/*
 * Stand-in for the device's audio output: Robolectric's ShadowAudioTrack, which does not see
 * write(short[]), plus a record of each buffer of samples written that way.
 */
package standins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import android.media.AudioTrack;

@Implements(AudioTrack.class)
public class ShadowStreamingAudioTrack extends ShadowAudioTrack
{
	public static final List<short[]> written = Collections.synchronizedList(new ArrayList<short[]>());

	@Implementation
	protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking)
	{
		// Ignores offset, format and blocking: keeps the whole array, not a copy, and reports
		// every short as written.
		written.add(audioData);
		return sizeInShorts;
	}
}
