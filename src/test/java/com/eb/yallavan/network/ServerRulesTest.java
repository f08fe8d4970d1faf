package com.eb.yallavan.network;

import com.eb.yallavan.AppTest;
import com.eb.yallavan.bean.CodeBean;
import com.eb.yallavan.bean.ItemLoginByJson;

import org.junit.Test;

import static com.eb.yallavan.util.RegularUtils.toMD5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServerRulesTest extends AppTest {
    private static ItemLoginByJson login(String phone, String sign) {
        return Network.loginBylanding().getLoginInfo(phone, "abc12345", 1, "Pixel", "Android", sign, "login").toBlocking().first();
    }

    private static CodeBean code(String phone, int type, String salt) {
        return Network.loginBylanding().getCode(phone, type, toMD5(salt + "sendPhoneCode"), "sendPhoneCode").toBlocking().first();
    }

    @Test
    public void signCheckRefusesWrongSigns() {
        String phone = loggedIn();
        assertEquals(200, login(phone, toMD5("YOUR_API_SIGN_KEY" + "login")).getCode());
        for (String bad : new String[]{"bad", toMD5("YOUR_API_SIGN_KEY" + "register"), toMD5("YOUR_PRIVATE_STR" + "login")}) {
            ItemLoginByJson r = login(phone, bad);
            assertEquals(403, r.getCode());
            assertEquals("sign check failed", r.getMessage());
        }
    }

    @Test
    public void smsCodeRefusals() {
        String phone = loggedIn();
        assertEquals(400, code(phone, 1, "YOUR_PRIVATE_STR").getError_code());
        assertEquals(0, code(phone, 2, "YOUR_API_SIGN_KEY").getError_code());
        CodeBean fresh = code(newPhone(), 1, "YOUR_PRIVATE_STR");
        assertEquals(0, fresh.getError_code());
        assertTrue(fresh.getData().getCode() >= 100000);
        assertEquals(400, code(newPhone(), 2, "YOUR_API_SIGN_KEY").getError_code());
        assertEquals(403, code(phone, 2, "WRONG").getError_code());
    }
}
