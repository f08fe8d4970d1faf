/*
 * Tests the personal centre and the screens it opens: profile display, logout, password change,
 * email editing and the about screen's update check. Each test logs in first and waits for the
 * user's name before tapping a row; open checks the started screen's class before running it.
 * login calls the login service directly and returns its code, so a password change is checked
 * against the server, not the UI.
 */
package com.eb.yallavan.view.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.view.login.LoginOrSignActivity;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.javabean.AppBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    @After
    public void noUpdate() {
        // Clears any update object a test injected, so later tests start without one.
        PgyUpdateManager.setUpdateForTest(null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PersonalCenterActivity centre() {
        PersonalCenterActivity a = start(PersonalCenterActivity.class);
        waitFor(() -> text(a, R.id.tv_name).equals("Sam Lee"));
        return a;
    }

    /** Taps a row of the personal centre and starts the screen it asks for. */
    private static <T extends Activity> T open(PersonalCenterActivity c, int row, Class<T> type) {
        c.findViewById(row).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    private static int login(String phone, String psw) {
        String act = "login";
        // The sign is the MD5 of a key joined to the action name; the tests read 200 as accepted
        // and 400 as refused.
        return Network.loginBylanding().getLoginInfo(phone, psw, 1, "m", "Android", RegularUtils.toMD5("YOUR_API_SIGN_KEY" + act), act)
                .toBlocking().first().getCode();
    }

    @Test
    public void personalCentreShowsTheUserAndOpensRows() {
        String phone = loggedIn();
        PersonalCenterActivity a = centre();
        assertEquals(phone, text(a, R.id.tv_phone));
        assertTrue(text(a, R.id.tv_code).matches("Invite Code: YV\\d+"));
        assertEquals("Cash Balance: AED0", text(a, R.id.tv_balance));
        assertEquals("First Name: Sam", text(a, R.id.tv_first_name));
        open(a, R.id.tv_messages, MessageActivity.class);
        a.findViewById(R.id.tv_logout).performClick();
        assertTrue(a.isFinishing());
        // After logout, a fresh centre must finish at once and send the user to the choice screen.
        PersonalCenterActivity out = start(PersonalCenterActivity.class);
        assertTrue(out.isFinishing());
        assertEquals(LoginOrSignActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePassword() {
        String phone = loggedIn();
        ResetPswActivity a = open(centre(), R.id.tv_password, ResetPswActivity.class);
        type(a, R.id.et_old_psw, "abc12345");
        type(a, R.id.et_new_psw, "xyz98765");
        type(a, R.id.et_verily_psw, "xyz98765");
        a.findViewById(R.id.tv_save).performClick();
        waitFor(a::isFinishing);
        assertEquals(200, login(phone, "xyz98765"));
        assertEquals(400, login(phone, "abc12345"));
    }

    @Test
    public void changePasswordRefusesBadInput() {
        loggedIn();
        ResetPswActivity a = start(ResetPswActivity.class);
        String[][] cases = {{"abc12345", "12345678", "12345678", "请输入8-15位数字和字母组成的新密码"},
                {"abc12345", "xyz98765", "xyz9876", "请输入8-15位数字和字母组成的确认密码"},
                {"abc12345", "xyz98765", "xyz98764", "新密码与确认密码不一致"}, {"", "xyz98765", "xyz98765", "请输入旧密码"}};
        // Each row gives old, new and confirm passwords and the expected toast, asserted with no
        // wait; the last row, with valid new passwords, reaches the old-password check.
        for (String[] c : cases) {
            type(a, R.id.et_old_psw, c[0]);
            type(a, R.id.et_new_psw, c[1]);
            type(a, R.id.et_verily_psw, c[2]);
            a.findViewById(R.id.tv_save).performClick();
            assertEquals(c[3], lastToast());
        }
        // A well-formed but wrong old password passes local checks and is refused by the server,
        // leaving the screen open.
        type(a, R.id.et_old_psw, "abc99999");
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "The old password is wrong".equals(lastToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void editEmail() {
        loggedIn();
        PersonalCenterActivity c = centre();
        ChangeProfileActivity a = open(c, R.id.tv_email, ChangeProfileActivity.class);
        assertEquals("E-mail", text(a, R.id.tv_title));
        // An empty value and an address with no dot in its domain are refused before any request.
        for (String[] bad : new String[][]{{"", "请输入内容"}, {"sam@example", "请输入正确的邮箱"}}) {
            type(a, R.id.et, bad[0]);
            a.findViewById(R.id.tv_save).performClick();
            assertEquals(bad[1], lastToast());
        }
        type(a, R.id.et, "sam@example.com");
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> a.isFinishing() && text(c, R.id.tv_email).equals("E-mail: sam@example.com"));
        // Reopening the row must prefill the field with the saved address.
        assertEquals("sam@example.com", open(c, R.id.tv_email, ChangeProfileActivity.class).<EditText>findViewById(R.id.et).getText().toString());
    }

    @Test
    public void aboutShowsLinksAndChecksForUpdate() {
        loggedIn();
        AboutActivity a = open(centre(), R.id.tv_about, AboutActivity.class);
        waitFor(() -> text(a, R.id.tv_facebook).equals("yallavan"));
        assertEquals("@yallavan", text(a, R.id.tv_Twitter));
        a.findViewById(R.id.cl_version).performClick();
        // With the catalogue's version unchanged, a tap on the version row must leave no dialog
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The newer version is served only while the second about screen loads; finally restores
        // it even if the wait fails, and the later tap still finds the update, so the screen keeps
        // what it loaded.
        catalogue().getAsJsonObject("aboutUs").addProperty("checkForUpdates", "v1.1");
        AboutActivity newer;
        try {
            newer = open(centre(), R.id.tv_about, AboutActivity.class);
            waitFor(() -> text(newer, R.id.tv_facebook).equals("yallavan"));
        } finally {
            catalogue().getAsJsonObject("aboutUs").addProperty("checkForUpdates", "v1.0");
        }
        newer.findViewById(R.id.cl_version).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(texts(update.getWindow().getDecorView()).contains("有新版本"));
        // With an update object injected, the download button closes the update dialog and opens
        // another.
        PgyUpdateManager.setUpdateForTest(new AppBean());
        update.findViewById(R.id.tv_down).performClick();
        assertFalse(update.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "下载更新失败".equals(lastToast())); // the stand-in serves no apk
    }
}
