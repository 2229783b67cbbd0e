// Stand-in for the MobPush SDK (not served): a notification message and its extras.
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushNotifyMessage {

    private HashMap<String, String> extrasMap;

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    /** Lets a test fill the extras before handing the message to a receiver. */
    public void setExtrasMap(HashMap<String, String> extrasMap) {
        this.extrasMap = extrasMap;
    }
}
