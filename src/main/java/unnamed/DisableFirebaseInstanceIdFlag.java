/*
 * Reads a boolean flag, default false, through a factory bound to a content URI;
 * isInstanceIdDisabled returns the flag's current value and isEnabled always returns true.
 */
package unnamed;

public final class DisableFirebaseInstanceIdFlag implements FlagSource {
  public static final BooleanFlag<Boolean> disableFirebaseInstanceIdFlag = BooleanFlag.create(new FlagFactory(UriFactory.contentUri("com.google.android.gms.measurement")), "measurement.integration.disable_firebase_instance_id", false);

  @Override
  public final boolean isInstanceIdDisabled() {
    return disableFirebaseInstanceIdFlag.get().booleanValue();
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }
}
