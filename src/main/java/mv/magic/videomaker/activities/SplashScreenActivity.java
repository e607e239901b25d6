/*
 * Runs the launch screen. It first makes sure both storage read and write permissions are held,
 * then loads image folders, stores the Firebase instance token, and one second later posts to an
 * update endpoint. The update reply stores ad settings in preferences, starts interstitial and
 * reward ad loads, and uses its update pattern to choose between going straight to the category
 * call, showing an update screen, or comparing version codes first. The category call sends device
 * details, caches the returned date, token, watermark logo URL and category list in preferences,
 * starts the watermark download and opens MainActivity. Fields such as updateModel, referral and
 * the view references carry state between these asynchronous callbacks.
 */
package mv.magic.videomaker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import app.ui.callback.SplashScreenCallback;
import app.ads.AppLogger;
import app.ads.PathHelper;
import app.ads.DisplayUtil;
import app.ads.InterstitialAdManager;
import app.ads.RewardAdManager;
import app.ads.PrefsManager;
import app.ads.NetworkUtil;
import app.model.UpdateModel;
import app.video.core.model.HomeItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import mv.magic.videomaker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Static, so the list outlives this activity; initScreen fills it through ImageFolder.loadAll.
     */
    public static ArrayList<lib.app.core.model.ImageFolder> imageFolders = new ArrayList<>();

    @BindView(R.id.btnDownload)
    public Button btnDownload;
    @BindView(R.id.btnSkip)
    public Button btnSkip;
    /**
     * Read from the launch intent's isFcm extra; when true, mData holds the serialized HomeItem,
     * and both are forwarded to MainActivity on success.
     */
    public boolean isFcm;
    public HomeItem mData;
    /**
     * Id returned by PRDownloader for the watermark download. It starts at 0 and is set back to 0
     * when a download reports an error.
     */
    public int downloadId;
    public LinearLayout closeAppLayout;
    public ConstraintLayout splashLayout;
    public TextView titleView;
    public TextView descriptionView;
    /**
     * Parsed update reply. It stays null until fetchUpdateInfo gets a non-empty body, which is why
     * the download click and checkAppVersion test it before use.
     */
    public UpdateModel updateModel;

    /**
     * Sentinel value: fetchVideoCategories adds a referral field only when this differs from NA,
     * ignoring case.
     */
    public String referral = "NA";

    /**
     * Receives broadcasts with action referral, registered in onCreate, and stores their referral
     * extra. Only a category request built after such a broadcast arrives carries the value.
     */
    public BroadcastReceiver referralReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("PlayReferral", "broadcastReceiver_In----");
            Bundle data = intent.getExtras();
            referral = data.getString("referral");
            AppLogger.log("PlayReferral", "broadcastReceiver_codea------------" + referral);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so that btnDownload and btnSkip can be found
        // in the inflated layout.
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);
        // Without both storage permissions the screen waits here, and initScreen runs later from
        // onRequestPermissionsResult once the user grants them.
        if (hasStoragePermission()) {
            initScreen();
        } else {
            requestStoragePermission();
        }

        // Registered regardless of the permission branch and unregistered in onDestroy, so the
        // receiver listens for the whole life of the activity.
        registerReceiver(referralReceiver, new IntentFilter("referral"));
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onDestroy from failing so super.onDestroy still runs.
        try {
            unregisterReceiver(referralReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * True only when both READ and WRITE external storage are granted; a single missing permission
     * sends onCreate down the request path.
     */
    public final boolean hasStoragePermission() {
        int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 107 is the request code used both by requestStoragePermission and by the retry in
            // the rationale dialog.
            case 107:
                if (grantResults.length > 0) {

                    // Results follow the order of the requested array, read first and write
                    // second, which matches both request sites.
                    boolean readExternal = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeExternal = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    // On denial a dialog appears only when the system says a rationale should be
                    // shown, and its OK button asks again with code 107. Otherwise nothing else
                    // happens and startup stays halted.
                    if (!(readExternal && writeExternal)) {
                        AppLogger.log("Permission", "Permission Denied, You cannot access Read State Permission Data.");
                        // The activity's rationale check exists from API 23; on older versions a
                        // denial simply ends here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showPermissionDialog("You need to allow access to the permissions", (dialog, which) -> {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 107);
                                    }
                                });
                                return;
                            }
                        }
                    } else {
                        AppLogger.log("Permission", "Permission Granted, Now you can access Read State Permission Data.");
                        // Granting both permissions is the only path from this callback into the
                        // normal startup flow.
                        initScreen();
                    }
                }
                break;
            default:
                break;
        }
    }

    public final void requestStoragePermission() {
        androidx.core.app.ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                107);
    }

    /**
     * Views are looked up here rather than in onCreate, so closeAppLayout, splashLayout and the
     * text views stay null until permissions are granted and this method runs.
     */
    public final void initScreen() {
        isFcm = getIntent().getBooleanExtra("isFcm", false);
        if (isFcm) {
            mData = (HomeItem) getIntent().getSerializableExtra("mData");
        }

        closeAppLayout = findViewById(R.id.ll_close_app);
        splashLayout = findViewById(R.id.ll_splash);
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.tv_description);

        // The close-app layout holds the update UI. It starts hidden, and showUpdateView or the
        // move pattern swaps it in.
        closeAppLayout.setVisibility(View.GONE);
        splashLayout.setVisibility(View.VISIBLE);
        // Fills the static imageFolders list.
        lib.app.core.model.ImageFolder.loadAll(this, imageFolders);

        AppLogger.log("GetAndroidId", "In.." + PathHelper.getDeviceId(this));
        AppLogger.log("GetAndroidId", "In.." + Build.BRAND + " MODEL:->" + Build.MODEL);

        // The token arrives asynchronously. On failure an empty string is stored, and
        // fetchVideoCategories leaves out the FCM field when the stored value is empty or absent.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        String FCMToken = "";
                        if (!task.isSuccessful()) {
                            FCMToken = "";
                        } else {
                            // Get new Instance ID token
                            FCMToken = task.getResult().getToken();
                        }
                        PrefsManager.getInstance().put("PREF_REGISTRATION_ID", FCMToken);
                        // Logs only whether a token exists, not the token itself.
                        Log.e("onComplete: ", "FCMToken received: " + !FCMToken.isEmpty());

                    }
                });

        // Handler() binds to the calling thread's looper, the main thread here, so the update
        // check starts one second after initScreen on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchUpdateInfo();
            }
        }, 1000);
    }

    /**
     * OK runs the caller's listener; Cancel only dismisses, which leaves permissions denied and
     * startup halted.
     */
    public final void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //Get Update Info..................................................................................
    public void fetchUpdateInfo() {
        // With no network only a toast is shown, and nothing in this class retries the check.
        if (NetworkUtil.isNetworkAvailable(SplashScreenActivity.this)) {
            AppLogger.log("GetUpdate", "In.");
            // Logs full request and response bodies. The client is built on each call with
            // 30-second connect, write and read timeouts.
            okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
            loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);
            OkHttpClient client = okHttpClientBuilder.build();

            FormBody.Builder formBuilder = new FormBody.Builder();
            // Sends a fixed VersionCode of 8, which does not depend on the installed version code
            // that checkAppVersion reads.
            formBuilder.add("VersionCode", String.valueOf(8));
            FormBody requestBody = formBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.url(mv.magic.videomaker.utils.Constants.server("http://203.0.113.10/videomaker/APIV2/Update.php"));
            builder.post(requestBody);

            // enqueue delivers callbacks on an OkHttp worker thread, which is why every UI change
            // below is wrapped in runOnUiThread.
            client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // The body can be read as a string only once. An empty body skips parsing and
                    // calls checkAppVersion with whatever updateModel already holds; when that is
                    // null, the version check goes on to the category call.
                    String resp = response.body().string();
                    if (!TextUtils.isEmpty(resp)) {

                        updateModel = new com.google.gson.Gson().fromJson(resp, UpdateModel.class);

                        // Ad settings are stored before the pattern switch, so every non-empty
                        // reply updates them whatever its pattern.
                        PrefsManager.getInstance().put("AD_TYPE", updateModel.getAdType());
                        PrefsManager.getInstance().put("ad_interval", updateModel.getAdInterval());
                        Log.e("onResponse: ", " mUpdateModel.getAd_type() => " + updateModel.getAdType());
                        PrefsManager.getInstance().put("inter_count", updateModel.getInterCount());
                        PrefsManager.getInstance().put("banner_count", updateModel.getBannerCount());
                        PrefsManager.getInstance().put("native_count", updateModel.getNativeCount());
                        PrefsManager.getInstance().put("reward_count", updateModel.getRewardCount());

                        // Load interstitial and reward ads
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ad managers are created on the main thread, and interstitial
                                // showing is enabled right after its load is requested.
                                InterstitialAdManager interstitialAd = new InterstitialAdManager();
                                interstitialAd.loadInterstitial(SplashScreenActivity.this);
                                interstitialAd.setCanShowAd(true);
                                new RewardAdManager().loadRewardAd(SplashScreenActivity.this);

                            }
                        });

                        // The pattern is compared in lower case. Normal goes straight to
                        // categories, move shows the update screen, and skip and force compare
                        // version codes first. An unrecognised pattern does nothing more, and a
                        // missing pattern falls back to the version check.
                        if (updateModel != null && updateModel.getUpdatePattern() != null) {
                            switch (updateModel.getUpdatePattern().toLowerCase()) {
                                case "normal":
                                    fetchVideoCategories();
                                    break;
                                case "move":
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Move hides the skip button here, and showUpdateView
                                            // does not call setupSkipButton for move, so only the
                                            // download button remains.
                                            splashLayout.setVisibility(View.GONE);
                                            closeAppLayout.setVisibility(View.VISIBLE);
                                            btnDownload.setVisibility(View.VISIBLE);
                                            btnSkip.setVisibility(View.GONE);

                                            //Setup View...
                                            showUpdateView();
                                        }
                                    });
                                    break;
                                // Skip and force share this path. On the update screen, only the
                                // presence of a skip text decides whether the skip button appears.
                                case "skip":
                                case "force":
                                    checkAppVersion();
                                    break;
                                default:
                                    break;
                            }

                        } else {
                            checkAppVersion();
                        }
                    } else {
                        checkAppVersion();
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // A failed update request does not stop startup; it goes straight on to the
                    // category call.
                    fetchVideoCategories();
                }
            });

        } else {
            runOnUiThread(() -> Toast.makeText(SplashScreenActivity.this, getString(R.string.msg_error_internet), Toast.LENGTH_SHORT).show());
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        AppLogger.log("PlayReferral", "onStart----");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.log("PlayReferral", "onStop----");
    }

    @OnClick({R.id.btnDownload, R.id.btnSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the reply's app URL with an ACTION_VIEW intent.
            case R.id.btnDownload:
                // The null check covers a click made before any update reply has been parsed.
                if (updateModel != null) {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(updateModel.getAppUrl())));
                }
                break;
            case R.id.btnSkip:
                // Skip continues startup with the category call.
                fetchVideoCategories();
                break;
        }
    }

    //Fetch Category List......
    public void fetchVideoCategories() {
        // Registers the device and fetches categories. The request carries the device id, model
        // and brand, adds FCM when a non-empty token is stored, and adds referral when one has
        // arrived.
        if (NetworkUtil.isNetworkAvailable(SplashScreenActivity.this)) {
            AppLogger.log("GetVideoCategory", "In.");
            okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
            loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);
            OkHttpClient client = okHttpClientBuilder.build();


            // Reads the value stored by the Firebase callback in initScreen; it is null if that
            // callback has not run yet.
            String register_id = (String) PrefsManager.getInstance().get("PREF_REGISTRATION_ID");

            FormBody.Builder formBuilder;
            FormBody requestBody;
            // Four body shapes result from crossing referral (present or NA) with the FCM token
            // (present or absent). Each value is passed through DisplayUtil.encryptScript.
            if (referral.equalsIgnoreCase("NA")) {

                if (register_id != null && !register_id.equalsIgnoreCase("")) {
                    formBuilder = new FormBody.Builder();
                    formBuilder.add("Unique_ID", DisplayUtil.encryptScript(PathHelper.getDeviceId(this)));
                    formBuilder.add("FCM", DisplayUtil.encryptScript(register_id));
                    formBuilder.add("ModelName", DisplayUtil.encryptScript(Build.MODEL));
                    formBuilder.add("BrandName", DisplayUtil.encryptScript(Build.BRAND));
                    requestBody = formBuilder.build();
                } else {
                    formBuilder = new FormBody.Builder();
                    formBuilder.add("Unique_ID", DisplayUtil.encryptScript(PathHelper.getDeviceId(this)));
                    formBuilder.add("ModelName", DisplayUtil.encryptScript(Build.MODEL));
                    formBuilder.add("BrandName", DisplayUtil.encryptScript(Build.BRAND));
                    requestBody = formBuilder.build();
                }


            } else {

                if (register_id != null && !register_id.equalsIgnoreCase("")) {
                    formBuilder = new FormBody.Builder();
                    formBuilder.add("Unique_ID", DisplayUtil.encryptScript(PathHelper.getDeviceId(this)));
                    formBuilder.add("FCM", DisplayUtil.encryptScript(register_id));
                    formBuilder.add("ModelName", DisplayUtil.encryptScript(Build.MODEL));
                    formBuilder.add("BrandName", DisplayUtil.encryptScript(Build.BRAND));
                    formBuilder.add("referral", DisplayUtil.encryptScript(referral));
                    requestBody = formBuilder.build();
                } else {
                    formBuilder = new FormBody.Builder();
                    formBuilder.add("Unique_ID", DisplayUtil.encryptScript(PathHelper.getDeviceId(this)));
                    formBuilder.add("ModelName", DisplayUtil.encryptScript(Build.MODEL));
                    formBuilder.add("BrandName", DisplayUtil.encryptScript(Build.BRAND));
                    formBuilder.add("referral", DisplayUtil.encryptScript(referral));
                    requestBody = formBuilder.build();
                }
            }


            Request.Builder builder = new Request.Builder();
            builder.url(mv.magic.videomaker.utils.Constants.server("http://203.0.113.10/videomaker/APIV2/FirstCall.php?"));
            builder.post(requestBody);

            client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {

                    // The reply goes through DisplayUtil.decryptScript before JSON parsing. A
                    // failure there, or a missing Success key, lands in the outer catch and shows
                    // a generic error toast.
                    String responseData = response.body().string();

                    try {

                        // Decode the response
                        String decodedData = DisplayUtil.decryptScript(responseData);
                        AppLogger.log("res", "" + decodedData);
                        JSONObject jObj = new JSONObject(decodedData);
                        int success = jObj.getInt("Success");
                        // Success 101 caches the data and opens MainActivity, 102 shows the splash
                        // layout again and logs the message, and any other code shows a generic
                        // toast.
                        switch (success) {
                            case 101: {


                                // The JSON reads run later on the main thread inside this lambda,
                                // so their JSONException is caught here and not by the outer
                                // catch; on such an error MainActivity is not started.
                                runOnUiThread(() -> {
                                    try {

                                        String cuntDate = jObj.getString("Date");
                                        PrefsManager.getInstance().put("cuntDate", cuntDate);

                                        String token = jObj.getString("Tkn");
                                        PrefsManager.getInstance().put("pref_token", token);

                                        String waterMarkLogo = jObj.getString("Logo");
                                        PrefsManager.getInstance().put("PREF_GET_LOGO", waterMarkLogo);

                                        AppLogger.log("WaterMark", "WaterMark:" + waterMarkLogo);
                                        // The download starts before the category loop and does
                                        // not block navigation, so this activity may finish while
                                        // it is still running.
                                        downloadWatermark(waterMarkLogo);


                                        //Category List
                                        JSONArray jsonArray = jObj.getJSONArray("Category");
                                        int len = jsonArray.length();
                                        // Stores the count and then each entry under
                                        // index-suffixed keys; for example, 3 categories give
                                        // KEY_CAT_ID0 to KEY_CAT_ID2. Keys left from an earlier,
                                        // longer list are not removed, so readers should use the
                                        // stored count.
                                        PrefsManager.getInstance().put("PREF_CATEGORY_ARRAY", len);
                                        for (int i = 0; i < len; i++) {
                                            JSONObject category = (JSONObject) jsonArray.get(i);
                                            String CategoryId = category.getString("catid");
                                            String CategoryName = category.getString("catname");
                                            String CategoryImage = category.getString("catimg");
                                            AppLogger.log("jsonArray...", CategoryId + " <> " + CategoryName);
                                            PrefsManager.getInstance().put("KEY_CAT_ID" + i, CategoryId);
                                            PrefsManager.getInstance().put("KEY_CAT_NAME" + i, CategoryName);
                                            PrefsManager.getInstance().put("KEY_CAT_IMAGE" + i, CategoryImage);
                                        }


                                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);

                                        // FCM extras are forwarded only when isFcm was set on the
                                        // launch intent, while whichFor is 0 for every launch from
                                        // this screen.
                                        if (isFcm) {
                                            intent.putExtra("isFcm", isFcm);
                                            intent.putExtra("mData", mData);
                                        }

                                        intent.putExtra("whichFor", 0);

                                        startActivity(intent);
                                        // finish removes the splash from the back stack, so Back
                                        // from MainActivity does not return here.
                                        finish();


                                    } catch (JSONException e) {
                                        AppLogger.log("GetVideoCategory", "JSONException." + e);
                                    }
                                });

                                break;
                            }
                            case 102: {
                                runOnUiThread(() -> {
                                    closeAppLayout.setVisibility(View.GONE);
                                    splashLayout.setVisibility(View.VISIBLE);
                                    try {
                                        AppLogger.log("msg", "In.." + jObj.getString("Msg"));
                                    } catch (JSONException e) {
                                        AppLogger.log("JSONException", "In.." + e.getMessage());
                                    }
                                });

                                break;
                            }
                            default:
                                runOnUiThread(() -> {
                                    AppLogger.log("msg", "103 In..");
                                    Toast.makeText(SplashScreenActivity.this, getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show();
                                });
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> Toast.makeText(SplashScreenActivity.this, getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show());
                    }

                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    AppLogger.log("GetVideoCategory", "onFailure." + e.getMessage());
                    runOnUiThread(() -> Toast.makeText(SplashScreenActivity.this, getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show());
                }
            });
        } else {
            runOnUiThread(() -> Toast.makeText(SplashScreenActivity.this, getString(R.string.msg_error_internet), Toast.LENGTH_SHORT).show());
        }

    }

    public final void downloadWatermark(String mLogo) {
        // Avoids starting a second download for the same id: a running download is left alone, and
        // a paused one is resumed instead of restarted.
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            return;
        }
        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }

        // Each new request writes water1.png into the directory given by
        // PathHelper.getWatermarkPath(this, true).
        DownloadRequest downloadRequest = PRDownloader.download(mLogo, PathHelper.getWatermarkPath(this, true), "water1.png").build();
        downloadRequest.setOnStartOrResumeListener(() -> {

        });
        downloadRequest.setOnPauseListener(() -> {

        });
        downloadRequest.setOnCancelListener(new SplashScreenCallback(this));
        downloadRequest.setOnProgressListener(progress -> {
            // Guards against an unknown total size. For example, 512 of 2048 bytes gives 25, and a
            // total of 0 gives 0 instead of dividing by zero.
            long percent = progress.totalBytes > 0 ? progress.currentBytes * 100L / progress.totalBytes : 0;
            AppLogger.error("Progress", "Progress Image:" + percent);
        });
        // start returns the id that the status checks above read on the next call.
        downloadId = downloadRequest.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                AppLogger.log("DownloadVideo", "Download Complete Successfully");
            }

            @Override
            public void onError(Error error) {
                AppLogger.error("DownloadVideo", "Download Video Error : " + error.toString());
                // On error the id is cleared to 0 and this activity finishes.
                downloadId = 0;
                finish();
            }
        });

    }

    /**
     * Compares the installed versionCode with the reply's version code string. For example,
     * installed 7 against a reply of 8 shows the update screen, while 8 against 8, or no reply at
     * all, runs the category call. If the package lookup fails, nothing further happens.
     */
    public final void checkAppVersion() {

        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            if (updateModel != null && versionCode < Integer.parseInt(updateModel.getVersionCode())) {
                showUpdateView();
            } else {
                fetchVideoCategories();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts to the main thread because checkAppVersion calls it from an OkHttp callback. It relies
     * on updateModel being non-null, and each text from the reply replaces the layout's default
     * only when it is non-empty.
     */
    public final void showUpdateView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashLayout.setVisibility(View.GONE);
                closeAppLayout.setVisibility(View.VISIBLE);
                btnDownload.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(updateModel.getTitle()))
                    titleView.setText(updateModel.getTitle());

                if (!TextUtils.isEmpty(updateModel.getDescription()))
                    descriptionView.setText(updateModel.getDescription());

                if (!TextUtils.isEmpty(updateModel.getDownloadText()))
                    btnDownload.setText(updateModel.getDownloadText());

                if (!TextUtils.isEmpty(updateModel.getSkipText()))
                    btnSkip.setText(updateModel.getSkipText());

                // Move never reveals the skip button; other patterns show it only when a skip text
                // exists.
                if (!"move".equalsIgnoreCase(updateModel.getUpdatePattern())) {
                    setupSkipButton();
                }

            }
        });
    }

    /**
     * Shows the skip button with the reply's text when one exists; otherwise it hides the button,
     * leaving download as the only action.
     */
    public final void setupSkipButton() {
        if (!TextUtils.isEmpty(updateModel.getSkipText())) {
            btnSkip.setVisibility(View.VISIBLE);
            btnSkip.setText(updateModel.getSkipText());
        } else {
            btnSkip.setVisibility(View.GONE);
        }
    }
}
