/*
 * Extends Marker without adding members, so it acts only as a tag type.
 */
package unnamed

interface ScopeMarker : Marker {
}
