/*
 * Holds a user's app name and fixed uid, plus an id token that can be replaced.
 */
package authimpl;

public class UserImpl {
    public final String appName;
    public final String uid;
    public String idToken;

    public UserImpl(String appName, String uid, String idToken) {
        this.appName = appName;
        this.uid = uid;
        this.idToken = idToken;
    }
}
