/*
 * The manager is final, so a binding always detaches through the manager it was made with.
 */
package unnamed;

/**
 * Binds a component to the manager that detaches it.
 */
public class ComponentBinding<T> {

    public interface Manager {
        void detach();
    }

    public final Manager manager;

    public ComponentBinding(Manager manager) {
        this.manager = manager;
    }
}
