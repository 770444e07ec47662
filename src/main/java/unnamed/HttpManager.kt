package unnamed

import android.content.Context
import com.lorrevan.HttpDataHolder
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the one Retrofit every service creates its api from. The base URL is read at init from the
 * system property app.base.url, so the start command and the tests point it at this machine.
 */
object HttpManager {
    val JSON: MediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * Any create call before init throws, because this is lateinit.
     */
    lateinit var retrofit: Retrofit

    fun init(context: Context) {
        // Every request tells the server who calls: login token, channel and app name.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("token", HttpDataHolder.token)
                .header("channel", HttpDataHolder.CHANNEL)
                .header("appName", HttpDataHolder.APP_NAME)
                .build())
        }.build()
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("app.base.url") ?: "http://127.0.0.1:8080/")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
