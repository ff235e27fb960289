/*
 * Marker interface that adds no members to Lifecycle2.
 */
package unnamed;

public interface TypedHandle extends Lifecycle2 {
}
