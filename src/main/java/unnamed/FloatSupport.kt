/*
 * Declares a marker interface that extends ScopeMarker and adds no members.
 */
package unnamed

interface FloatSupport : ScopeMarker
