package lib.app.core.util;

import android.os.Handler;
import android.os.Looper;

import mv.magic.videomaker.utils.Constants;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit access to the more-apps list.
 */
public class ApiClient {

    public interface ApiService {

        /**
         * No converter is added, so the answer arrives as a raw ResponseBody for the caller to
         * parse.
         */
        @FormUrlEncoded
        @POST("api/MoreApps.php")
        Call<ResponseBody> getMoreApps(@Field("action") String action, @Field("package_name") String packageName,
                                       @Field("device_id") String deviceId, @Field("country") String country);
    }

    /**
     * Builds a new Retrofit and service on every call; nothing is cached.
     */
    public static ApiService getService() {
        // Retrofit needs a base URL ending in "/", so a videomaker.server value must end in one
        // too.
        return new Retrofit.Builder()
                .baseUrl(Constants.server(Constants.SERVER))
                // Answers on the main thread, as Retrofit does on Android (off Android it would not).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
