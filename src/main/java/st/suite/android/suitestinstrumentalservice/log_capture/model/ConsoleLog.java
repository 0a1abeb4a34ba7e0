/*
 * Holds one console log entry for Gson serialization: a severity written under the key "subtype",
 * a type fixed to CONSOLE, and the text of the line wrapped in a one-element array.
 */
package st.suite.android.suitestinstrumentalservice.log_capture.model;

import com.google.gson.annotations.SerializedName;

import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandResponse;

public class ConsoleLog {

    public enum SubType {
        ERROR,
        INFO,
        LOG,
        WARN
    }

    String[] data;
    @SerializedName("subtype")
    public SubType subType;
    AdminCommandResponse.Type type = AdminCommandResponse.Type.CONSOLE;

    public void setLine(String line) {
        this.data = new String[]{line};
    }
}
