/*
 * Wraps Android logging with the current thread name as tag and keeps a bounded, shared history of
 * socket messages as breadcrumbs. The socket variants log at debug or error level and then push a
 * breadcrumb through addSocketHistory, which filters and trims the history. getSocketHistory
 * exposes that history to callers. The remaining helpers only write to logcat or standard output.
 */
package st.suite.android.suitestinstrumentalservice.util;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import st.suite.android.comm.http.model.SentryRequest;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;

public class Log {

    /**
     * Static and concurrent because any thread may log socket traffic; it holds the newest
     * breadcrumbs at the head.
     */
    private static ConcurrentLinkedDeque<SentryRequest.Breadcrumbs.Breadcrumb> socketHistory =
            new ConcurrentLinkedDeque<>();

    public static void socket(String message) {
        Log.debug(message);
        addSocketHistory(new SentryRequest.Breadcrumbs.Breadcrumb(System.currentTimeMillis(), message));
    }

    public static void socket(String text, Response response) {
        Log.debug(text);
        addSocketHistory(new SentryRequest.Breadcrumbs.Breadcrumb(System.currentTimeMillis(), response));
    }

    public static void socketError(String text, Throwable e) {
        Log.error(text, e);
        addSocketHistory(new SentryRequest.Breadcrumbs.Breadcrumb(System.currentTimeMillis(),
                                                                  text + " " + e.getMessage()));
    }

    private static void addSocketHistory(SentryRequest.Breadcrumbs.Breadcrumb breadcrumb) {
        // Messages whose JSON contains the inspectMove type are kept out of the history entirely.
        if (breadcrumb.message != null && breadcrumb.message.contains("\"type\":\"inspectMove\"")) {
            return;
        }
        socketHistory.addFirst(breadcrumb);
        // Caps the history at 50 entries: adding a 51st drops the oldest from the tail.
        if (socketHistory.size() > 50) {
            socketHistory.removeLast();
        }
    }

    public static void debug(String text) {
        android.util.Log.d(Thread.currentThread().getName(), text);
    }

    public static void debugLong(String key) {
        // Splits the text into 1500-character chunks; a 3200-character string logs 0-1500,
        // 1500-3000 and 3000-3200.
        for (int i = 0; i <= key.length() / 1500; i++) {
            String part = key.substring(i * 1500, Math.min(key.length(), (i + 1) * 1500));
            android.util.Log.d(Thread.currentThread().getName(), part);
        }
    }

    public static void debugXML(String xml) {
        // Splitting on "<" drops the text before the first tag; indentation grows by two spaces
        // when the next tag is not a closing tag and shrinks after a closing tag.
        String[] lines = xml.split("<");
        StringBuilder space = new StringBuilder();
        for (int i = 1; i < lines.length; i++) {
            System.out.println(space + "<" + lines[i]);

            if (i + 1 < lines.length) {
                if (!lines[i + 1].startsWith("/")) {
                    space.append("  ");
                }
                if (lines[i].startsWith("/")) {
                    space.delete(0, 2);
                }
            }
        }
    }

    public static void error(String text, Throwable e) {
        android.util.Log.e(Thread.currentThread().getName(), text, e);
    }

    public static void error(String text) {
        android.util.Log.e(Thread.currentThread().getName(), text);
    }

    public static void error(Throwable throwable) {
        // Uses a fixed tag and empty message instead of the thread name.
        android.util.Log.e("Suitest WS service", "", throwable);
    }

    public static void warning(String text) {
        android.util.Log.w(Thread.currentThread().getName(), text);
    }

    public static void showAllSuperClasses(Object clazz) {
        Class tmp = clazz.getClass();
        while (tmp != null) {
            Log.debug("SuperClass: " + tmp.getName());
            tmp = tmp.getSuperclass();
        }
    }

    /**
     * Returns the live deque itself, so callers see later additions and can modify it.
     */
    public static Deque<SentryRequest.Breadcrumbs.Breadcrumb> getSocketHistory() {
        return socketHistory;
    }

}
