/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** A user the app hands to the SDK: phone number and local id. */
public class CachedUser {
    private final String phoneNum;
    private final long localId;

    public CachedUser(String phoneNum, long localId) {
        this.phoneNum = phoneNum;
        this.localId = localId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getLocalId() {
        return localId;
    }
}
