/*
 * Holds an integer code paired with a string type, both mutable.
 */
package unnamed

class CodeType {
    var code = 0
    var type: String

    constructor(code: Int, type: String) {
        this.code = code
        this.type = type
    }
}
