/*
 * Wraps a component binding so a caller can detach the binding's manager with one call.
 */
package unnamed;

public class ComponentHolder {
    public final ComponentBinding<?> component;

    public ComponentHolder(ComponentBinding<?> component) {
        this.component = component;
    }

    public void detach() {
        component.manager.detach();
    }

}
