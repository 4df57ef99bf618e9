package unnamed;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceGroup;

/**
 * Preference listener bound to a preference group and its owner
 */
public class GroupListener
        implements Preference.OnPreferenceClickListener
{
    ///////////////////
    // INSTANCE VARIABLES

    public final PreferenceGroupAdapter owner;

    public final PreferenceGroup group;

    ///////////////////
    // CONSTRUCTORS

    public GroupListener(PreferenceGroupAdapter owner, PreferenceGroup group)
    {
        // Both fields are final and set only here, so a listener stays bound to one owner and one
        // group.
        this.owner = owner;
        this.group = group;
    }

    ///////////////////
    // LISTENER

    /**
     * A click shows every child of the group and has the owner lay the list out anew.
     */
    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        group.setInitialExpandedChildrenCount(Integer.MAX_VALUE);
        owner.onPreferenceHierarchyChange(preference);
        return true;
    }
}
