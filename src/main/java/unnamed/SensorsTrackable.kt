package unnamed

/** Marks a page whose views the analytics SDK tracks. */
interface SensorsTrackable
