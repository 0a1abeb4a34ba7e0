/*
 * Gson-mapped test query whose only type, "clearAppData", maps to CLEAR_APP_DATA.
 */
package st.suite.android.suitestinstrumentalservice.communication.model;

import com.google.gson.annotations.SerializedName;

public class TestQuery {
    public Type type;

    @SuppressWarnings("unused")
    public enum Type {
        @SerializedName("clearAppData") CLEAR_APP_DATA
    }
}
