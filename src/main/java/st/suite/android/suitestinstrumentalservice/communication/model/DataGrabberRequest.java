/*
 * Gson-mapped request asking the service to query or act on elements matched by one or more
 * selectors, with type choosing the operation and value, the interval fields and multiple
 * qualifying it.
 */
package st.suite.android.suitestinstrumentalservice.communication.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import st.suite.android.suitestinstrumentalservice.communication.model.deserializers.AlwaysListTypeAdapterFactory;

public class DataGrabberRequest extends BasicRequest {

    public Type type;
    public String value;
    /**
     * Read through AlwaysListTypeAdapterFactory instead of Gson's default list handling.
     */
    @JsonAdapter(AlwaysListTypeAdapterFactory.class)
    public List<AdminCommand.Selectors> selector;

    public int repeatInterval;
    public int cancelInterval;

    public boolean multiple;

    /**
     * Transient, so Gson neither reads nor writes it; any value must be assigned in code after
     * parsing.
     */
    public transient String originalMessage;

    @SuppressWarnings("unused")
    public enum Type {
        @SerializedName("elementExists") ELEMENT_EXISTS,
        @SerializedName("elementVisible") ELEMENT_VISIBLE,
        @SerializedName("elementProps") ELEMENT_PROPS,
        @SerializedName("location") LOCATION,
        @SerializedName("cancelInterval") CANCEL_INTERVAL,

        @SerializedName("setText") SET_TEXT,
        @SerializedName("focusElement") FOCUS_ELEMENT,
        @SerializedName("touch") TOUCH,

        @SerializedName("elementHandle") ELEMENT_HANDLE,

    }

}
