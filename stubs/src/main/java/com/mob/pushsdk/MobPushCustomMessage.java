// Stand-in for the MobPush SDK (not served): a custom (pass-through) message; used only as a type.
package com.mob.pushsdk;

public class MobPushCustomMessage {
}
