/*
 * Boolean hook over a view and request; requests carry no data.
 */
package unnamed;

import android.view.View;

public interface Interceptor {
	boolean intercept(View listView, Request requestPackage);

	abstract class Request {
	}

	final class DefaultRequest extends Request {
	}
}
