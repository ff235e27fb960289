package unnamed

/** What AdController asks the ad SDK for: the slot (ad product) id, one of AdProductIdConst's. */
class AdRequest(val adProductId: String)
