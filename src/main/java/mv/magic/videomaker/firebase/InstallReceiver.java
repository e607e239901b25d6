/*
 * Relays an install referrer: reads the "referrer" extra from the incoming broadcast and re-sends
 * it as a new broadcast with action "referral", carrying the value under the key "referral".
 */
package mv.magic.videomaker.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("PlayReferral", "InstallReceiver_In----" );
        String referrer = intent.getStringExtra("referrer");
        // Intents without a referrer extra are only logged, and no referral broadcast is sent.
        if (referrer != null) {
            Intent referralIntent = new Intent("referral");
            referralIntent.putExtra("referral", referrer);
            context.sendBroadcast(referralIntent);
            Log.e("PlayReferral", "InstallReceiver_refer_code ==> " + referrer);
        }
    }
}
