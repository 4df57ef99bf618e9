package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.support.customtabs.ICustomTabsCallback;

/**
 * Uniquely identifies a client's session.
 */
public class SessionToken {
    public final ICustomTabsCallback mSession;

    public final PendingIntent mCallbackIntent;

    /**
     * Creates a token represented by a session id and/or PendingIntent.
     *
     * @param session          A binder object that identifies the session associated with this
     *                         token. Can be null.
     * @param callbackIntent a PendingIntent provided by the client to set up a channel between
     *                         client and service.
     *                         Can be null.
     */
    public SessionToken(ICustomTabsCallback session,
            PendingIntent callbackIntent) {
        // At least one of the two must be present, so equals and hashCode always have something to
        // compare.
        if (session == null && callbackIntent == null) {
            throw new IllegalStateException("CustomTabsSessionToken must have either a session "
                    + "id or a callback (or both).");
        }
        mSession = session;
        mCallbackIntent = callbackIntent;
    }

    /**
     * @return The IBinder object identifying the session in this token object.
     */
    public final IBinder getBinder() {
        // Throws for tokens built from a PendingIntent alone.
        if (mSession == null) {
            throw new IllegalStateException("CustomTabSessionToken must have valid binder or "
                    + "pending session");
        }
        return mSession.asBinder();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SessionToken)) return false;
        SessionToken t = (SessionToken) o;
        // When equal, either callback both have or don't have, or they equal.
        if ((mCallbackIntent == null) != (t.mCallbackIntent == null)) return false;
        if (mCallbackIntent != null) return mCallbackIntent.equals(t.mCallbackIntent);
        // Both intents are null here, so the constructor guarantees both sessions are set and
        // getBinder cannot throw.
        return getBinder().equals(t.getBinder());
    }

    @Override
    public int hashCode() {
        // Same choice as equals (intent first, then binder), so equal tokens hash alike.
        if (mCallbackIntent != null) return mCallbackIntent.hashCode();
        return getBinder().hashCode();
    }
}
