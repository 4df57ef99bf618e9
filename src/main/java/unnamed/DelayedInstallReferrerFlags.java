/*
 * Builds a boolean flag, false by default, from a flag factory bound to a content URI, and reports
 * whether the delayed install referrer path is enabled by reading it; support is always reported.
 */
package unnamed;

public final class DelayedInstallReferrerFlags implements ReferrerFlags {
  public static final BooleanFlag<Boolean> delayedInstallReferrerFlag;

  static {
    FlagFactory flagFactory = new FlagFactory(UriFactory.contentUri("com.google.android.gms.measurement"));
    delayedInstallReferrerFlag =
        BooleanFlag.create(flagFactory, "measurement.sdk.referrer.delayed_install_referrer_api", false);
    BooleanFlag.createLong(flagFactory, "measurement.id.sdk.referrer.delayed_install_referrer_api", 0L);
  }

  @Override
  public final boolean isDelayedInstallReferrerEnabled() {
    return delayedInstallReferrerFlag.get().booleanValue();
  }

  @Override
  public final boolean isSupported() {
    return true;
  }
}
