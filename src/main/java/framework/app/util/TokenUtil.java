package framework.app.util;

import android.content.Context;

import com.briravo.mvp.model.UserInfo;

public class TokenUtil {
    /** The logged-in user's token, "" when nobody is logged in. */
    public static String getToken(Context context) {
        String token = UserInfo.getUserInfo().getToken();
        return token == null ? "" : token;
    }
}
