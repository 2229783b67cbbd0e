/*
 * Walks teenager mode through its whole flow without a server: the intro, password entry, password
 * confirmation, the locked screen and the closing screen. open builds each screen from the intent
 * the previous one started, and enter types into the first split field and presses sure. At each
 * step the test checks the latest toast together with the flag and password that AppSetting
 * stores.
 */
package com.dorvevia.loversign.controller.teenager;

import static com.dorvevia.loversign.Serving.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeenagerTest {

    private static <T extends Activity> T open(Activity aFrom, Class<T> aClass) {
        Intent intent = nextStarted(aFrom, aClass);
        // Building from the captured intent, rather than a new one, keeps whatever extras the
        // previous screen passed.
        return Robolectric.buildActivity(aClass, intent).setup().get();
    }

    private static void enter(Activity aScreen, String aPassword) {
        ((EditText) aScreen.findViewById(R.id.splitEdit1)).setText(aPassword);
        aScreen.findViewById(R.id.sureTextView).performClick();
    }

    @Test
    public void teenagerModeLocksWithAFourDigitPasswordAndOnlyThatPasswordUnlocks() {
        TeenagerSettingActivity intro = Robolectric.setupActivity(TeenagerSettingActivity.class);
        intro.findViewById(R.id.sureTextView).performClick();
        TeenagerPasswordSettingActivity first = open(intro, TeenagerPasswordSettingActivity.class);
        // Two digits are refused with a toast and no screen is started, so the same screen takes
        // the next try.
        enter(first, "12");
        assertEquals("请先输入密码", ShadowToast.getTextOfLatestToast());
        enter(first, "1234");
        TeenagerPasswordSureSettingActivity sure = open(first, TeenagerPasswordSureSettingActivity.class);
        // A confirmation that differs from the first entry leaves the mode off.
        enter(sure, "4321");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSetting.isOpenTeenager());
        enter(sure, "1234");
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSetting.isOpenTeenager());

        TeenagerShowActivity locked = open(sure, TeenagerShowActivity.class);
        // One back press only shows a warning toast, and the locked screen stays open.
        locked.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(locked.isFinishing());
        locked.findViewById(R.id.sureTextView).performClick();
        TeenagerPasswordCloseActivity close = open(locked, TeenagerPasswordCloseActivity.class);
        enter(close, "0000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSetting.isOpenTeenager());
        enter(close, "1234");
        assertEquals("青少年模式已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSetting.isOpenTeenager());
        // Turning the mode off also resets the stored password to an empty string, and the app
        // then starts MainActivity.
        assertEquals("", AppSetting.getTeenagerPassword());
        nextStarted(close, MainActivity.class);
    }
}
