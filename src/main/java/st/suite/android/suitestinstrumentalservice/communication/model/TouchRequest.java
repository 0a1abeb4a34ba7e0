/*
 * Gson-mapped touch gesture request: touchType selects tap, swipe or scroll, while coordinates or
 * selector, action, distance, duration and direction describe the gesture.
 */
package st.suite.android.suitestinstrumentalservice.communication.model;

import com.google.gson.annotations.SerializedName;

public class TouchRequest extends BasicRequest {
    @SerializedName("touchType") public Type type;
    public AdminCommand.Coordinates coordinates;
    public AdminCommand.Selectors selector;
    public Action action;
    public double distance;
    public double duration;
    public Direction direction;

    /**
     * Each wire name reads into the constant of the opposite direction, so "right" yields LEFT and
     * "up" yields DOWN.
     */
    public enum Direction {
        @SerializedName("right") LEFT,
        @SerializedName("left") RIGHT,
        @SerializedName("down") UP,
        @SerializedName("up") DOWN,
    }

    public enum Action {
        @SerializedName("single") SINGLE,
        @SerializedName("long") LONG,
        @SerializedName("double") DOUBLE,
    }

    public enum Type {
        @SerializedName("tap") TAP,
        @SerializedName("swipe") SWIPE,
        @SerializedName("scroll") SCROLL,
    }
}
