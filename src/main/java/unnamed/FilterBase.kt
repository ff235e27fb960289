package unnamed

/** The base of the plain image filters; it changes nothing by itself. */
open class FilterBase

/** The base of the face holders. */
open class BaseHolder
