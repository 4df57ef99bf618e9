/*
 * Wraps a platform AudioAttributes (API 21 and later), so two wrappers are equal and hash alike
 * exactly when their wrapped attributes do. The legacy stream type plays no part in either.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

@TargetApi(21)
public class AudioAttributesWrapper implements AudioAttributesSupport
{
    /**
     * The wrapped platform attributes.
     */
    public AudioAttributes audioAttributes;

    /**
     * The legacy stream type
     */
    public int legacyStreamType = -1;

    @Override
    public boolean equals(Object o)
    {
        // Null and any other type are unequal.
        if (!(o instanceof AudioAttributesWrapper))
        {
            return false;
        }
        AudioAttributesWrapper that = (AudioAttributesWrapper) o;
        return this.audioAttributes.equals(that.audioAttributes);
    }

    @Override
    public int hashCode()
    {
        return audioAttributes.hashCode();
    }

    @Override
    public String toString()
    {
        return "AudioAttributesCompat: audioattributes=" + audioAttributes;
    }

}
