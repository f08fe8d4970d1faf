/*
 * Exercises sign-up, password login, SMS-code login and password reset end to end against the
 * network layer. The @Before hook swaps a recording proxy into Network's static login service
 * field, so waitForCode can read a requested code from sms and type it back. Helpers find a login
 * tab once its view exists, fill fields and tap buttons. passwordLogin returns only after the
 * screen finished or showed a new toast. Refusals asserted straight after a tap come from local
 * validation, with no wait.
 */
package com.eb.yallavan.view.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.R;
import com.eb.yallavan.bean.CodeBean;
import com.eb.yallavan.network.LoginService;
import com.eb.yallavan.network.Network;
import com.eb.yallavan.util.RegularUtils;
import com.eb.yallavan.util.UserUtil;
import com.eb.yallavan.view.index.IndexActivity;
import com.eb.yallavan.view.login.fragment.AccountLoginFragment;
import com.eb.yallavan.view.login.fragment.QuickLoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    /**
     * Written by the doOnNext callback on whatever thread the reply arrives on, and read in
     * waitFor conditions on the test thread; volatile makes the write visible there.
     */
    private volatile String sms;

    /** The SMS inbox: every code the server sends in a sendPhoneCode reply, as the app receives it. */
    @Before
    public void tapCodes() {
        // Captured before the static field is replaced, so the proxy forwards to this earlier
        // service object rather than to itself.
        LoginService real = Network.loginBylanding();
        ReflectionHelpers.setStaticField(Network.class, "loginService", Proxy.newProxyInstance(
                LoginService.class.getClassLoader(), new Class[]{LoginService.class}, (p, m, args) -> {
                    Object o = m.invoke(real, args);
                    // Only getCode is altered: doOnNext adds a side effect without changing the
                    // emitted reply, so the screen still gets the same CodeBean.
                    return m.getName().equals("getCode") ? ((Observable<CodeBean>) o).doOnNext(c -> {
                        // Only a reply with error_code 0 records a code; it becomes a string so it
                        // can be typed into a field.
                        if (c.getError_code() == 0) sms = String.valueOf(c.getData().getCode());
                    }) : o;
                }));
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static View v(Fragment f, int id) {
        // getView is null until the fragment's view exists, which tab waits for.
        return f.getView().findViewById(id);
    }

    private static void type(Fragment f, int id, String s) {
        ((EditText) v(f, id)).setText(s);
    }

    private void waitForCode(TextView getCode) {
        // Cleared first so a code from an earlier request cannot end the wait; the label check
        // makes the screen react to the reply too.
        sms = null;
        tap(getCode);
        waitFor(() -> sms != null && getCode.getText().toString().startsWith("重新获取"));
    }

    private static <T extends Fragment> T tab(LoginActivity a, Class<T> type) {
        // Waits for a fragment of the requested type that has a view, then returns the first
        // fragment of that type.
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Logs in on the password tab; returns the screen after the server answered. */
    private static LoginActivity passwordLogin(Intent intent, String phone, String psw) {
        LoginActivity a = start(LoginActivity.class, intent);
        AccountLoginFragment f = tab(a, AccountLoginFragment.class);
        type(f, R.id.et_phone, phone);
        type(f, R.id.et_psw, psw);
        // Counted before the tap, so the wait ends on success (finishing) or refusal (a new
        // toast); callers tell them apart with isFinishing.
        int toasts = ShadowToast.shownToastCount();
        tap(v(f, R.id.tv_login));
        waitFor(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return a;
    }

    /**
     * Fills every sign-up field with valid values, including a real SMS code and matching
     * eight-character letter-and-digit passwords, but does not submit, so callers can submit or
     * spoil one field.
     */
    private SignUpActivity filledSignUp(String phone) {
        LoginOrSignActivity host = start(LoginOrSignActivity.class);
        tap(host, R.id.tv_sign_up);
        SignUpActivity a = start(SignUpActivity.class, shadowOf(host).getNextStartedActivity());
        type(a, R.id.et_First_Name, "Ann");
        type(a, R.id.et_Last_Name, "Lee");
        type(a, R.id.et_Mobile_Number, phone);
        waitForCode(a.findViewById(R.id.tv_get_code));
        type(a, R.id.et_Verification_code, sms);
        type(a, R.id.et_Password, "pass1234");
        type(a, R.id.et_Confirm_Password, "pass1234");
        return a;
    }

    @Test
    public void signUpWithSmsCodeThenLogIn() {
        String phone = newPhone();
        SignUpActivity a = filledSignUp(phone);
        tap(a, R.id.tv_login);
        waitFor(a::isFinishing);
        assertEquals("Success", lastToast());
        assertEquals(phone, UserUtil.getUserPhone());
        assertTrue(passwordLogin(null, phone, "pass1234").isFinishing());
        assertTrue(UserUtil.getIsLogin());
    }

    @Test
    public void signUpRefusesBadInput() {
        String phone = newPhone();
        SignUpActivity a = filledSignUp(phone);
        String[][] cases = {{"et_First_Name", "", "请输入姓"}, {"et_Verification_code", "000000", "请输入正确的验证码"},
                {"et_Password", "pass1", "请输入8-15位数字和字母组成的密码"}, {"et_Password", "12345678", "请输入8-15位数字和字母组成的密码"},
                {"et_Password", "pass12345", "两次输入密码不一致"}};
        // Each case spoils one field, found by its R.id name, checks the toast and restores the
        // old value so the next case starts valid; pass1 fails length, 12345678 lacks letters,
        // pass12345 only mismatches pass1234.
        for (String[] c : cases) {
            int id = ReflectionHelpers.getStaticField(R.id.class, c[0]);
            String before = ((EditText) a.findViewById(id)).getText().toString();
            type(a, id, c[1]);
            tap(a, R.id.tv_login);
            assertEquals(c[2], lastToast());
            type(a, id, before);
        }
        // The first tap withdraws agreement and the second restores it.
        tap(a, R.id.ll_Agree);
        tap(a, R.id.tv_login);
        assertEquals("请同意注册协议", lastToast());
        tap(a, R.id.ll_Agree);
        // Registers this phone directly and blocks for the reply, so the form's submit meets a
        // number the server already holds; the sign is the MD5 of a key joined to the action name.
        Network.loginBylanding().getRegisterInfo(phone, "abc12345", "Bo", "Ng", "",
                RegularUtils.toMD5("YOUR_PRIVATE_STR" + "register"), "register").toBlocking().first();
        tap(a, R.id.tv_login);
        waitFor(() -> "This phone number is already registered".equals(lastToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void logInByPassword() {
        String phone = loggedIn();
        LoginOrSignActivity host = start(LoginOrSignActivity.class);
        // The choice screen must have cleared the login flag that loggedIn set.
        assertFalse(UserUtil.getIsLogin());
        tap(host, R.id.tv_login);
        LoginActivity a = passwordLogin(shadowOf(host).getNextStartedActivity(), phone, "abc12345");
        assertTrue(a.isFinishing());
        assertEquals("Login Success", lastToast());
        assertTrue(UserUtil.getIsLogin());
        assertTrue(host.isFinishing());
        assertEquals(IndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginRefusals() {
        String phone = loggedIn();
        UserUtil.setIsLogin(false);
        LoginActivity a = passwordLogin(null, phone, "abc12399");
        assertEquals("Wrong phone number or password", lastToast());
        assertFalse(a.isFinishing() || UserUtil.getIsLogin());
        AccountLoginFragment f = tab(a, AccountLoginFragment.class);
        type(f, R.id.et_psw, "abc12");
        tap(v(f, R.id.tv_login));
        assertEquals("请输入8-15位数字和字母组合的密码", lastToast());
        // The password is still the too-short abc12, so this toast shows the phone is checked
        // before the password.
        type(f, R.id.et_phone, "");
        tap(v(f, R.id.tv_login));
        assertEquals("请输入手机号", lastToast());
    }

    @Test
    public void logInBySmsCode() {
        String phone = loggedIn();
        int id = UserUtil.getUserId();
        // Clearing the stored id lets the last assertion prove the SMS login restored the same
        // user's id.
        UserUtil.setIsLogin(false);
        UserUtil.setUserId(0);
        LoginActivity a = start(LoginActivity.class);
        QuickLoginFragment f = tab(a, QuickLoginFragment.class);
        type(f, R.id.et_phone, phone);
        waitForCode((TextView) v(f, R.id.tv_get_code));
        type(f, R.id.et_code, "1");
        tap(v(f, R.id.tv_login));
        assertEquals("请输入正确的验证码", lastToast());
        type(f, R.id.et_code, sms);
        tap(v(f, R.id.tv_login));
        waitFor(a::isFinishing);
        assertTrue(UserUtil.getIsLogin());
        assertEquals(id, UserUtil.getUserId());
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        String phone = loggedIn();
        LoginActivity login = start(LoginActivity.class);
        tap(v(tab(login, AccountLoginFragment.class), R.id.tv_forgot_psw));
        ForgotPswActivity a = start(ForgotPswActivity.class, shadowOf(login).getNextStartedActivity());
        type(a, R.id.et_phone, phone);
        waitForCode(a.findViewById(R.id.tv_get_code));
        type(a, R.id.et_code, sms);
        type(a, R.id.et_new_psw, "newpass99");
        type(a, R.id.et_verily_psw, "newpass98");
        tap(a, R.id.tv_submit);
        assertEquals("新密码与确认密码不一致", lastToast());
        type(a, R.id.et_verily_psw, "newpass99");
        tap(a, R.id.tv_submit);
        waitFor(a::isFinishing);
        UserUtil.setIsLogin(false);
        assertFalse(passwordLogin(null, phone, "abc12345").isFinishing());
        assertTrue(passwordLogin(null, phone, "newpass99").isFinishing());
    }
}
