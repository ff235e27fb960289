/*
 * Declares FaceBaseHolder as a BaseHolder subclass that adds no members.
 */
package unnamed

class FaceBaseHolder : BaseHolder()
