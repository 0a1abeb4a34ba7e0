/*
 * Instruments WebViews with a JavaScript bridge named "suitest". Page script uses the bridge to
 * fetch the loaded drive config as JSON and to send Base64-encoded JSON socket messages. Incoming
 * data-grabber messages are decoded, parsed and handed, on the UI thread, to a TouchHandler
 * created on first use, together with the WebView's offset within the activity window. The
 * handler's responses are serialized, Base64-encoded and passed back into the page through
 * window.suitest.onSocketMessageFromNative. The static set and the DP-to-PX flag are shared by all
 * instrumented WebViews.
 */
package st.suite.android.suitestinstrumentalservice.view.web;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import st.suite.android.comm.ConfigLoader;
import st.suite.android.comm.web_socket.WebSocketClient;
import st.suite.android.comm.web_socket.model.ReceivedSocketMessage;
import st.suite.android.comm.web_socket.model.SuitestDriveConfig;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.SocketMessageHandler;
import st.suite.android.suitestinstrumentalservice.communication.TouchHandler;
import st.suite.android.suitestinstrumentalservice.communication.model.response.DataGrabberResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.util.Log;

public class SuitestWebViewInstrumentation {

	/**
	 * Weak references mean registration alone does not keep a WebView alive. WeakReference does
	 * not override equals, so membership is checked by comparing referents in findWebView.
	 */
	private static final Set<WeakReference<WebView>> webViews = new HashSet<>();

	/**
	 * Read again on every incoming message, so a call to setDP2PX affects only messages that
	 * arrive afterwards.
	 */
	private static boolean DP2PX = true;

	/**
	 * Instruments WebView for touch events.
	 * @param v WebView to instrument.
	 */
	public static void instrument(WebView v) {
		WeakReference<WebView> ref = new WeakReference<>(v);
		// The check compares referents, because the freshly created ref could never equal a
		// reference already in the set.
		if (findWebView(v) != null) {
			Log.error("WebView already instrumented.");
			return;
		}
		webViews.add(ref);
		WebSettings settings = v.getSettings();
		// Bridge methods can only be invoked from page script when JavaScript is enabled.
		settings.setJavaScriptEnabled(true);
		v.addJavascriptInterface(new JsObject(v), "suitest");
	}

	/**
	 * Removes WebView from the set of instrumented WebViews.
	 * @param v WebView to remove.
	 */
	public static void unInstrument(WebView v) {
		// The returned iterator sits just past the matching entry, so remove() drops exactly that
		// entry; nothing happens if the WebView was never instrumented.
		Iterator<WeakReference<WebView>> webViewIt = findWebView(v);
		if (webViewIt != null) {
			webViewIt.remove();
		}
	}

	/**
	 * Linear scan that returns the live iterator rather than the element, so unInstrument can
	 * remove through it. A cleared reference yields null, which equals rejects. Returns null when
	 * there is no match.
	 */
	private static Iterator<WeakReference<WebView>> findWebView(WebView webView) {
		for (Iterator<WeakReference<WebView>> it = webViews.iterator(); it.hasNext(); ) {
			if (webView.equals(it.next().get())) {
				return it;
			}
		}
		return null;
	}

	/**
	 * Sets whether coordinates coming from the JS interface are converted from DP to PX.
	 * @param value if true convert
	 */
	public static void setDP2PX(boolean value) {
		DP2PX = value;
	}

	static class JsObject {

		/**
		 * Created on the first message and reused for every later message on this bridge.
		 */
		private TouchHandler touchHandler;

		private final WebView webView;

		public JsObject(WebView webView) {
			this.webView = webView;
		}

		@JavascriptInterface
		public String loadConfig() {
			SuitestDriveConfig loadedConfig = ConfigLoader.getCurrentlyLoadedConfig();
			// JavaScript receives null when no config has been loaded yet.
			String config = loadedConfig != null ?
					WebSocketClient.getGson().toJson(new HtmlILConfig(loadedConfig)) : null;
			st.suite.android.suitestinstrumentalservice.util.Log.debug("Suitest.loadConfig(): " + config);
			return config;
		}

		/**
		 * We insert JS interface to the SWV.
		 * We implement this method to receive messages from the JS.
		 * @param encodedMessage base 64 representation of JSON encoded message.
		 */
		@JavascriptInterface
		public void onSocketMessageFromHTML(String encodedMessage) {
			// JavascriptInterface methods run off the UI thread, so the activity is needed to hop
			// onto it with runOnUiThread below.
			final Activity activity = SuitestInstrumentalApplication.getInstance().getCurrentActivity();
			if (activity == null) {
				st.suite.android.suitestinstrumentalservice.util.Log.error("Activity is null, cannot send response on JS interface.");
				return;
			}
			if (touchHandler == null) {
				touchHandler = new TouchHandler(SuitestInstrumentalApplication.getInstance(), new TouchHandler.ResponseInterface() {

					@Override
					public void respond(final DataGrabberResponse response) {
						// respond may be called from any thread; post moves loadUrl onto the
						// WebView's thread.
						webView.post(new Runnable() {

							@Override
							public void run() {
								String message = WebSocketClient.formatResponse(new Response<DataGrabberResponse>(SocketMessageHandler.MessageType.RECEIVE_DATA_GRABBER, response));
								st.suite.android.suitestinstrumentalservice.util.Log.debug("Message to be send to JS interface: " + message);
								if (message != null) {
									// Base64 keeps quote characters in the JSON out of the
									// single-quoted JavaScript string literal.
									webView.loadUrl("javascript:window.suitest.onSocketMessageFromNative('" + new String(Base64.encode(message.getBytes(), Base64.DEFAULT), StandardCharsets.UTF_8) + "')");
								}
							}
						});
					}
				});
			}
			touchHandler.setCoordinatesDP2PX(DP2PX);
			final String originalMessage = new String(Base64.decode(encodedMessage, Base64.DEFAULT), StandardCharsets.UTF_8);
			st.suite.android.suitestinstrumentalservice.util.Log.debug("JS Interface received decoded socket message: " + originalMessage);
			final ReceivedSocketMessage message = WebSocketClient.getGson().fromJson(originalMessage, ReceivedSocketMessage.class);
			// Only data-grabber messages are handled; any other type is logged and dropped.
			if (SocketMessageHandler.MessageType.RECEIVE_DATA_GRABBER.socketType.equals(message.stringType)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int[] webViewXY = new int[2];
						webView.getLocationOnScreen(webViewXY);
						st.suite.android.suitestinstrumentalservice.util.Log.debug("web view left;top: " + webViewXY[0] + ";" + webViewXY[1]);
						int[] activityDecorViewXY = new int[2];
						activity.getWindow().getDecorView().getLocationOnScreen(activityDecorViewXY);
						st.suite.android.suitestinstrumentalservice.util.Log.debug("activity decor view left;top: " + activityDecorViewXY[0] + ";" + activityDecorViewXY[1]);
						// Converts screen coordinates into coordinates within the window. Example:
						// WebView at (0, 300) and decor view at (0, 75) give an offset of (0,
						// 225).
						webViewXY[0] -= activityDecorViewXY[0];
						webViewXY[1] -= activityDecorViewXY[1];
						touchHandler.onTouch(
								WebSocketClient.getGson(),
								message.stringData,
								new TouchHandler.TouchMetaData(true, webViewXY[0], webViewXY[1]));
					}
				});
			} else {
				st.suite.android.suitestinstrumentalservice.util.Log.error("Unsupported message type on JS interface.");
			}
		}

		/**
		 * Subset of the drive config that Gson serializes for the page; the field names become the
		 * JSON keys.
		 */
		private static class HtmlILConfig {
			public final String backendSocket;
			public final String remoteId;
			public final String appId;
			public final String packageName;
			public final String version;

			HtmlILConfig(SuitestDriveConfig from) {
				backendSocket = from.backendSocket;
				remoteId = from.remoteId;
				appId = from.appId;
				packageName = from.packageName;
				version = SuitestInstrumentalApplication.getLibraryVersion(SuitestInstrumentalApplication.getApplication());
			}
		}

	}

}
