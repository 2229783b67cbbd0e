// Stand-in for the MobPush SDK (not served): a push service that keeps its receivers and the
// alias in memory. Nothing is ever pushed.
package com.mob.pushsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobPush {

    private static final List<MobPushReceiver> sReceivers = new ArrayList<>();
    private static String sAlias;
    private static boolean sForegroundHidden;

    private MobPush() {
    }

    public static void setAppForegroundHiddenNotification(boolean hidden) {
        sForegroundHidden = hidden;
    }

    public static synchronized void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !sReceivers.contains(receiver)) {
            sReceivers.add(receiver);
        }
    }

    public static void setAlias(String alias) {
        sAlias = alias;
    }

    public static void deleteAlias() {
        sAlias = null;
    }

    /** No tags are kept, so there is nothing to clear. */
    public static void cleanTags() {
    }

    /** Test hook: the receivers added so far, in order. */
    public static synchronized List<MobPushReceiver> getPushReceivers() {
        return Collections.unmodifiableList(new ArrayList<>(sReceivers));
    }

    /** Test hook: the alias last set, or null after deleteAlias(). */
    public static String getAlias() {
        return sAlias;
    }
}
