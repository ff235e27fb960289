/*
 * Abstract operation ordered against another by comparing the seq values of their nodes; if either
 * node is null, isBefore returns false.
 */
package unnamed

abstract class OpNode {
    abstract fun prepare(affected: Any?): Any?
    abstract fun getNode(): LockFreeNode<*>?
    fun isBefore(that: OpNode): Boolean {
        val thisNode = getNode() ?: return false
        val otherNode = that.getNode() ?: return false
        return thisNode.seq < otherNode.seq
    }
    override fun toString(): String = "${classSimpleName(this)}@${hexAddress(this)}"
}
