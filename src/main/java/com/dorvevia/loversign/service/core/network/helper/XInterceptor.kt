/*
 * Adds app identity headers to every outgoing OkHttp request, plus the user id and token for a
 * logged-in user. It then forwards the rebuilt request down the chain and returns its response
 * unchanged.
 */
package com.dorvevia.loversign.service.core.network.helper

import android.content.pm.PackageInfo
import com.dorvevia.loversign.XApplication
import com.dorvevia.loversign.core.manager.user.manager.UserManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class XInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Package info is looked up again on each request, with flag 0, so only the basic fields
        // are filled.
        val packageInfo: PackageInfo = XApplication.getApplication().packageManager.getPackageInfo(XApplication.getApplication().packageName, 0)
      val request: Request = chain.request()
      // 创建一个request
        val builder: Request.Builder = request.newBuilder()
        builder.addHeader("VERSIONCODE",packageInfo.versionCode.toString())
        builder.addHeader("VERSIONNAME",packageInfo.versionName.toString())
        builder.addHeader("PACKAGENAME",XApplication.getApplication().packageName)
        builder.addHeader("CLIENT_TYPE","ANDROID")
        // Each user header is added only when its value is non-null, so a logged-in user with no
        // token sends USERID alone.
        if (UserManager.getManager().isLogin){
            UserManager.getManager().user.getUSERID()?.let {
                builder.addHeader("USERID",it)
            }
            UserManager.getManager().user.getTOKEN()?.let {
                builder.addHeader("TOKEN",it)
            }
        }
        val response:Response = chain.proceed(builder.build())
        // 返回
        return response
    }
}
