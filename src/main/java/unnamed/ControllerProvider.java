/*
 * Adds one getter, returning an AdLoadCallback, to ComponentProvider.
 */
package unnamed;

public interface ControllerProvider extends ComponentProvider {

    AdLoadCallback getController();

}
