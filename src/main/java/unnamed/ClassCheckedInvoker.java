/*
 * Subclasses supply the allocation. checkClass is a shared guard they can call first, turning a
 * type that cannot be instantiated into an UnsupportedOperationException that names the class.
 */
package unnamed;

import java.lang.reflect.Modifier;

/**
 * Makes instances of a class without calling its constructors.
 */
public abstract class ClassCheckedInvoker {

    public abstract <T> T allocateInstance(Class<T> type) throws Exception;

    /**
     * Interfaces and abstract classes have no instances, so they are refused.
     */
    public static void checkClass(Class<?> type) {
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated: " + type.getName());
        }
        // Checked after isInterface because interfaces also carry the abstract modifier; the order
        // gives an interface the interface message.
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated: " + type.getName());
        }
    }
}
