/*
 * Exposes one boolean flag, "measurement.ga.ga_app_id" with default false, read through a
 * content-URI flag factory; isAvailable always reports true.
 */
package unnamed;

public final class GaAppIdFlags implements FlagProvider {

  public static final BooleanFlag<Boolean> GA_APP_ID;

  static {
    FlagFactory factory = new FlagFactory(UriFactory.contentUri("com.google.android.gms.measurement"));
    GA_APP_ID = BooleanFlag.create(factory, "measurement.ga.ga_app_id", false);
  }

  @Override
  public final boolean getBooleanValue() {
    return GA_APP_ID.get().booleanValue();
  }

  @Override
  public final boolean isAvailable() {
    return true;
  }

}
