package unnamed;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

/**
 * Preference listener bound to a preference group and its owner
 */
public class GroupListener
        implements Preference.e
{
    ///////////////////
    // INSTANCE VARIABLES

    public final PreferenceOwner owner;

    public final PreferenceGroup group;

    ///////////////////
    // CONSTRUCTORS

    public GroupListener(PreferenceOwner owner, PreferenceGroup group)
    {
        // Both fields are final and set only here, so a listener stays bound to one owner and one
        // group.
        this.owner = owner;
        this.group = group;
    }
}
