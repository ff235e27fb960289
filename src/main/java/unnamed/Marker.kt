package unnamed

/** Marks a type as one of the app's scope markers; it has no members. */
interface Marker
