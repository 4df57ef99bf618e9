/*
 * Holds adapters between framework menu types and compat menu types. Here there is only one: an
 * action provider wrapper that keeps the framework provider it was built around.
 */
package unnamed;

import android.content.Context;

public final class MenuItemWrapper {

    /**
     * Lets a framework action provider stand where the compat one is expected.
     */
    public static class ActionProviderWrapper extends ActionProvider {
        /**
         * Stored as given; only the context is passed on to the superclass.
         */
        public final android.view.ActionProvider provider;

        public ActionProviderWrapper(Context context, android.view.ActionProvider provider) {
            super(context);
            this.provider = provider;
        }
    }
}
