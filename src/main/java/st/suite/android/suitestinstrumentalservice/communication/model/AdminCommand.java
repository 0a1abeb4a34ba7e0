/*
 * Gson-mapped model of an inspection or recording command received by the service. The JSON string
 * in type picks the command, and kind narrows it. The coordinates, x and y, val and selectors
 * fields carry the data for the kinds noted beside them. Selectors can also parse a
 * comma-separated "x,y" string into an Android Point.
 */
package st.suite.android.suitestinstrumentalservice.communication.model;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

import st.suite.android.suitestinstrumentalservice.util.Log;

public class AdminCommand extends BasicRequest {
    public Type type;

    public static enum Type {
        @SerializedName("inspectShow") INSPECT_SHOW,
        @SerializedName("inspectMove") INSPECT_MOVE,
        @SerializedName("inspectHide") INSPECT_HIDE,

        @SerializedName("selectElement") SELECT_ELEMENT,

        @SerializedName("goUnder") GO_UNDER,
        @SerializedName("goUpper") GO_UPPER,
        @SerializedName("inspectLevel") INSPECT_LEVEL,

        @SerializedName("info") INFO,

        @SerializedName("record") RECORD,

        @SerializedName("elementFreeze") ELEMENT_FREEZE,

        @SerializedName("getStructure") GET_STRUCTURE,

        @SerializedName("getSuggestedElements") RECEIVE_ELEMENT_SUGGESTION,
        @SerializedName("hideSuggestedElements") RECEIVE_ELEMENT_SUGGESTION_HIDE,

        @SerializedName("log") LOG,
        @SerializedName("ping") PING,
    }


    public String _id;
    public Kind kind;

    // on kind == "record"
    public String val;

    public double x;
    public double y;

    //
    // kind == position
    //

    public Coordinates coordinates;
    public static class Coordinates {
        public float x;
        public float y;
    }

    //
    // kind == element, location
    //
    public Selectors selectors;

    public static enum Kind {
        @SerializedName("position") POSITION,
        @SerializedName("shrink") SHRINK,
        @SerializedName("grow") GROW,
        @SerializedName("on") ON,
        @SerializedName("off") OFF,
        @SerializedName("element") ELEMENT,
        @SerializedName("location") LOCATION,
        @SerializedName("video") VIDEO,
    }

    //
    // Element that path should be re-calculated based on.
    //
    public static class Selectors {
        public String handle;
        public String xpath;
        public String position;
        public String color;
        public String size;
        public String attributes;
        public String text;
        public boolean active;
        public String css;
        public boolean video;
        /**
         * Private and without a setter, so only Gson's reflective filling sets it; it stays null
         * when the JSON omits it.
         */
        private Integer ifMultipleFoundReturn;

        /**
         * An absent value yields 1, while an explicit 3 yields 3.
         */
        public int getIfMultipleFoundReturnOrDefault() {
            return (ifMultipleFoundReturn == null) ? 1 : ifMultipleFoundReturn;
        }

        public Integer getIfMultipleFoundReturn() {
            return this.ifMultipleFoundReturn;
        }

        /**
         * Splits on commas and needs exactly two parts, each trimmed and parsed as int. "10, 20"
         * gives Point(10,20); "10,20,30" gives null, and so does "10," because split drops the
         * trailing empty part. "1.5,2" logs the NumberFormatException and gives null, and a null
         * raw throws NullPointerException.
         */
        public static Point parsePointValue(final String raw) {
            String[] comps = raw.split(",");
            if (comps.length != 2) {
                return null;
            }

            try {
                return new Point(Integer.parseInt(comps[0].trim()),
                        Integer.parseInt(comps[1].trim()));
            } catch (NumberFormatException e) {
                Log.error("Could not parse " + raw + " into point.", e);
                return null;
            }
        }


    }

}
