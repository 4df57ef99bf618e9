/*
 * Both public methods go through call. call looks the method up on Fragment by name and parameter
 * types each time, and opens access to it before invoking it.
 */
package unnamed;

import android.animation.Animator;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

/**
 * Reads and sets the animator a fragment is running. Fragment keeps both accessors to its own
 * package, so they are reached by reflection.
 */
public final class FragmentAnimatorAccess {

    public static Animator getAnimator(Fragment fragment) {
        return (Animator) call(fragment, "getAnimator", new Class<?>[0]);
    }

    public static void setAnimator(Fragment fragment, Animator animator) {
        call(fragment, "setAnimator", new Class<?>[] {Animator.class}, animator);
    }

    private static Object call(Fragment fragment, String name, Class<?>[] types, Object... args) {
        try {
            Method method = Fragment.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(fragment, args);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as the method being absent from the Fragment class in
            // use, becomes an unchecked IllegalStateException that carries the cause.
            throw new IllegalStateException(e);
        }
    }
}
