package st.suite.android.comm.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandStructureResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.ElementSuggestionResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;

public class SentryRequest {
    public final String event_id = UUID.randomUUID().toString().replaceAll("-", "");
    final String logger = "Suitest.Android.IL.Custom.Sentry.Logger";
    public String timestamp;
    final String platform = "java";
    final SDK sdk = new SDK();
    public String release;
    public Message message;
    public final Tags tags = new Tags();
    public final Breadcrumbs breadcrumbs = new Breadcrumbs();
    public Exception exception;
    public final Extra extra = new Extra();
    @SerializedName("server_name")
    public String serverName;

    public static class Breadcrumbs {
        public Deque<Breadcrumb> values;

        public static class Breadcrumb {
            public long timestamp;
            public String message;
            public Object data;

            public Breadcrumb(long timestamp, String message) {
                this.timestamp = timestamp;
                this.message = message;
            }

            public Breadcrumb(long timestamp, Response response) {
                this.timestamp = timestamp;
                if (response.message instanceof AdminCommandStructureResponse) {
                    ((AdminCommandStructureResponse) response.message).structure = null;
                    message = "Structure was parsed away.";
                }
                if (response.message instanceof ElementSuggestionResponse) {
                    ((ElementSuggestionResponse) response.message).structure = null;
                    ((ElementSuggestionResponse) response.message).elements = null;
                    message = "Structure and elements were parsed away.";
                }
                this.data = response;
            }
        }
    }

    public static class Tags {
        public String ILVersion;
        public String packageName;
        public String appVersion;
        public String processName;
        public String server;
        public String remoteId;
        public String appId;
    }

    public static class SDK {
        final String name = "custom-android";
        final String version = "1.0.0";
    }

    public static class Message {
        public String message;
        public String[] params;
    }

    public static class Exception {
        List<Value> values = new ArrayList<>();

        public Exception(Throwable throwable) {
            boolean hasCause = true;
            while (hasCause) {
                Value value = new Value();
                value.type = throwable.getClass().getName();
                value.value = throwable.getMessage();
                value.stacktrace = new Value.Stacktrace(throwable);
                this.values.add(value);
                if (throwable.getCause() != null) {
                    throwable = throwable.getCause();
                } else {
                    hasCause = false;
                }
            }
        }

        static class Value {
            String type;
            String value;
            Stacktrace stacktrace;

            static class Stacktrace {
                List<Frame> frames = new ArrayList<>();

                Stacktrace(Throwable throwable) {
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        frames.add(new Frame(stackTraceElement.getFileName(), stackTraceElement.getMethodName(), stackTraceElement.getLineNumber()));
                    }
                }

                static class Frame {
                    String filename;
                    String function;
                    int lineno;

                    Frame(String filename, String function, int lineno) {
                        this.filename = filename;
                        this.function = function;
                        this.lineno = lineno;
                    }
                }
            }
        }
    }

    public static class Extra {
        public String supportTicketId;
        public String SD_fullLogsReference;
        public String fullLogs;
    }
}
