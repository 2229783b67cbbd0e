// Stand-in for MobTech's SMSSDK (not served): the app sends its codes through its own server, and
// only unregisters the SDK's handlers when the register screen closes.
package cn.smssdk;

public class SMSSDK {
    public static void unregisterAllEventHandler() {
    }
}
