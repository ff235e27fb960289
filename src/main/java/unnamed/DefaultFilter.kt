/*
 * Concrete FilterBase with no overrides, so it keeps all base behavior.
 */
package unnamed

class DefaultFilter : FilterBase()
