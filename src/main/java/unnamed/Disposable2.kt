/*
 * Single-method contract; each implementer defines what dispose() releases or stops.
 */
package unnamed

interface Disposable2 {
    fun dispose()
}
