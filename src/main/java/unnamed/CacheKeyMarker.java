/*
 * Marker interface that adds no members to CacheKey.
 */
package unnamed;

public interface CacheKeyMarker extends CacheKey {
}
