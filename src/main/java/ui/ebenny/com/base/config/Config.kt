/*
 * Holds app-wide constants: QQ and WeChat app ids, the WeChat secret, the app version string and a
 * Bugly app id.
 */
package ui.ebenny.com.base.config

class Config{

    val QQ_APP_ID = "YOUR_QQ_APP_ID"
    val WECHAR_APP_ID = "YOUR_WECHAT_APP_ID"
    val WECHAR_APP_SECRET = "YOUR_WECHAT_APP_SECRET"

    val APP_VERSION ="17"//app 版本号

    val BUGLY_APPID ="YOUR_BUGLY_APP_ID"

}
