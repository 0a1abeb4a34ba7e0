package st.suite.android.comm.inputmethod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputConnection;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import st.suite.android.suitestinstrumentalservice.util.Log;

/**
 * This input method accepts broadcasts sent via ADB and inserts text into the currently focused input field.
 * The IME ID looks like: st.suite.android.comm/.inputmethod.AdbIME
 *
 * Basic usage:
 * 1.Switch to A-IME using:<br />
 * adb shell ime set st.suite.android.comm/.inputmethod.AdbIME
 * 2.send input text command to connected device:<br />
 * adb shell am broadcast -a SUITEST_ADB_INPUT_TEXT --es msg 'text'
 *
 * The message body is URL decoded (UTF-8) before it is committed.
 */
public class AdbIME extends InputMethodService {

    private static final String TAG = AdbIME.class.getSimpleName();

    private String IME_MESSAGE = "SUITEST_ADB_INPUT_TEXT";
    private AdbReceiver adbReceiver = null;

    @Override
    public void onCreate() {
        super.onCreate();
        initIfNeeded();
    }

    private void initIfNeeded() {
        Log.debug(TAG + " init called");

        if (adbReceiver == null) {
            IntentFilter filter = new IntentFilter(IME_MESSAGE);
            adbReceiver = new AdbReceiver();
            // Exported: the broadcast comes from adb's shell (apps targeting API 34 must say so).
            ContextCompat.registerReceiver(this, adbReceiver, filter, ContextCompat.RECEIVER_EXPORTED);

            Log.debug(TAG + " AdbReceiver registered");
        }
    }

    @Override
    public void onDestroy() {
        if (adbReceiver != null) {
            unregisterReceiver(adbReceiver);
            adbReceiver = null;

            Log.debug(TAG + " onDestroy() - AdbReceiver unregistered");
        }
        super.onDestroy();
    }

    class AdbReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (IME_MESSAGE.equals(action)) {
                String text = intent.getStringExtra("msg");
                String alias;
                try {
                    // unquote url escaped strings
                    alias = text == null ? null : URLDecoder.decode(text, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Log.error(e);
                    alias = text;
                }

                if (alias != null) {
                    Log.debug(TAG + " received text: " + alias);

                    // commit the received text to the focused input
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.commitText(alias, 1);
                    }
                }
            }
        }
    }
}
