/*
 * Builds the reply describing one UI element, either from a live Android View or from an Element
 * of the XML view tree, plus short success or failure replies carrying a uid, type or val. The
 * element constructors fill an Info snapshot first and then call init. init sets the count and
 * SUCCESS and replaces name with the view's id when that id is non-empty, so Info must exist
 * before init runs. Info copies each property straight from the View, or reads it back from XML
 * attributes as strings converted to boxed values that stay null when absent.
 */
package st.suite.android.suitestinstrumentalservice.communication.model.response;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.w3c.dom.Element;

import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.view_util.GenerateXmlViewTree;
import st.suite.android.suitestinstrumentalservice.view_util.GenerateXmlViewTree.Attribute;
import st.suite.android.suitestinstrumentalservice.view_util.SelectedViewCrawler;
import st.suite.android.suitestinstrumentalservice.view_util.Util;

public class AdminCommandResponse  extends BasicResponse {

    /**
     * 96 is 64 plus 32, so a video flag also contains the FLAG_ANY_OTHER bit: flag & 32 is
     * non-zero for both values, while flag & 64 picks out video only.
     */
    public static final int FLAG_VIDEO = 96;    // 0110 0000
    public static final int FLAG_ANY_OTHER = 32;// 0010 0000
    public Type type;

    public static enum Type {
        @SerializedName("structure") STRUCTURE,
        @SerializedName("elementNotFound") ELEMENT_NOT_FOUND,
        @SerializedName("console") CONSOLE,
        @SerializedName("pong") PONG,
    }


    public AdminCommandResponse() {
    }


    /**
     * A null selection, or a selection without a view, still yields SUCCESS, with elementCount 0
     * and info, name, _id and selectors left null. Otherwise it describes the view with count 1
     * and the selection's XPath.
     */
    public AdminCommandResponse(int uid, SelectedViewCrawler.SelectedView selectedView) {
        if(selectedView != null && selectedView.view != null) {
            info = new Info(selectedView.view);
            name = Util.getNodeName(selectedView.view);
            _id = Util.getUniqueViewId(selectedView.view);
            flag = determineFlag(Util.isVideo(selectedView.view));
            selectors = new AdminCommand.Selectors();
            selectors.xpath = selectedView.xPath;

            init(uid, 1);
        }
        else {
            elementCount = 0;
            result = Result.SUCCESS;
            this.uid = uid;
        }
    }

    /**
     * Works like the selection constructor but has no null check, so a null view fails inside
     * Info(View).
     */
    public AdminCommandResponse(int uid, View view, String xpath) {
        info = new Info(view);
        name = Util.getNodeName(view);
        _id = Util.getUniqueViewId(view);
        flag = determineFlag(Util.isVideo(view));
        selectors = new AdminCommand.Selectors();
        selectors.xpath = xpath;

        init(uid, 1);
    }

    public static int determineFlag(boolean isVideo) {
        return isVideo ? FLAG_VIDEO : FLAG_ANY_OTHER;
    }

    /**
     * Reads the element's tag name, _id and flag from the XML. flag stays 0 when its attribute is
     * empty, and a non-numeric value throws NumberFormatException. The caller's selectors object
     * is stored by reference.
     */
    public AdminCommandResponse(int uid, int count, Element element, AdminCommand.Selectors selectors) {

        info = new Info(element);
        name = element.getTagName();

        _id = element.getAttribute(GenerateXmlViewTree.Attribute._ID.xml());

        String flagString = element.getAttribute(GenerateXmlViewTree.Attribute.FLAG.xml());
        if ( TextUtils.isEmpty(flagString) == false ) {
            flag = Integer.parseInt(flagString);
        }

        this.selectors = selectors;

        init(uid, count);
    }

    /**
     * Reads info.id, so every caller assigns info first. A tag name "TextView" with id "title"
     * ends up with name "title"; an empty or null id keeps the node name.
     */
    private void init(int uid, int count) {
        elementCount = count;
        result = Result.SUCCESS;
        this.uid = uid;

        if(!TextUtils.isEmpty(info.id)) {
            name = info.id;
        }
    }

    /**
     * Failure reply with neither type nor val; errorType stays null.
     */
    public AdminCommandResponse(int uid) {
        result = Result.FAIL;
        this.uid = uid;
    }

    /**
     * Failure reply tagged with a response type such as ELEMENT_NOT_FOUND.
     */
    public AdminCommandResponse(int uid, Type type) {
        result = Result.FAIL;
        this.uid = uid;
        this.type = type;
    }

    /**
     * Success reply carrying a text payload in val and no element data.
     */
    public AdminCommandResponse(int uid, String val) {
        result = Result.SUCCESS;
        this.uid = uid;
        this.val = val;
    }

    /**
     * Lets the caller pick the result, unlike the (uid, type) form, which always reports FAIL.
     */
    public AdminCommandResponse(int uid, Type type, Result result) {
        this.result = result;
        this.uid = uid;
        this.type = type;
    }

    public String val;

    public String name;
    public String _id;
    public int flag;

    public int elementCount;

    public AdminCommand.Selectors selectors;


    public Info info;

    /**
     * Boxed fields let a property be absent; Gson leaves null fields out of its JSON by default,
     * so only the properties that were found are sent.
     */
    public static class Info {

        public Integer height;
        public Integer width;
        public Integer top;
        public Integer left;
        /**
         * Set only by the Element constructor, from ABS_TOP and ABS_LEFT; the View constructor
         * leaves both offsets null.
         */
        public Integer offsetTop;  // offset coordinates
        public Integer offsetLeft;
        public String backgroundColor;
        public String color;
        public String text;
        public Float textSize;
        public String id;


        public String visibility; // VISIBLE, INVISIBLE, GONE
        public String handle;


        public Long videoLength;
        public Long videoPos;
        public String videoState;
        public String videoUrl;

        public Boolean isCompletelyDisplayed;

        public Boolean isEnabled;
        public Boolean isVisible;
        public Boolean hasFocus;
        public Boolean isClickable;
        public Boolean isChecked;
        public Boolean isSelected;
        public Boolean isFocusable;
        public Boolean isTouchable;

        public String tag;
        public String contentDescription;
        public String hint;

        public Float scaleX;
        public Float scaleY;
        public Float translationX;
        public Float translationY;
        public Float pivotX;
        public Float pivotY;
        public Float alpha;

        public String packageName;

        public String imageHash;

        /**
         * Position comes from getX and getY, which include translation, truncated to int, so an x
         * of 12.7 gives left 12. Text color, text and size are read only for a TextView, and video
         * fields only when Util finds video info. All other properties come from View getters and
         * Util helpers.
         */
        public Info(View view) {
            this.height = view.getHeight();
            this.width = view.getWidth();
            this.left = (int)view.getX();
            this.top = (int)view.getY();

            this.backgroundColor = Util.getBackgroundColorOfView(view);
            this.alpha = view.getAlpha();
            this.id = Util.getIdOfView(view);

            if (view instanceof TextView) {
                TextView textView = (TextView)view;
                this.color = Util.getTextColorOfView(textView);
                this.text = Util.getTextOfView(textView);
                this.textSize = textView.getTextSize();
            }

            Util.VideoInfo videoInfo = Util.getVideoInfoOfView(view);
            if (videoInfo != null) {
                this.videoLength = videoInfo.duration;
                this.videoPos = videoInfo.position;
                // Calls serializedName on the state, so any video info reaching here needs a
                // non-null state.
                this.videoState = videoInfo.state.serializedName();

                this.videoUrl = videoInfo.url;
            }

            this.visibility = Util.getVisibilityOfView(view);
            this.isCompletelyDisplayed = Util.isViewCompletelyVisible(view);
            this.isEnabled = view.isEnabled();
            this.hasFocus = view.hasFocus();
            this.isClickable = view.isClickable();
            this.isChecked = Util.isViewChecked(view);
            this.isSelected = view.isSelected();
            this.isFocusable = view.isFocusable();
            this.isTouchable = Util.isViewTouchable(view);
            this.isVisible = Util.isViewVisible(view);

            this.tag = Util.getTagOfView(view);
            this.contentDescription = Util.getContentDescriptionOfView(view);
            this.hint =  Util.getHintOfView(view);

            this.scaleX = view.getScaleX();
            this.scaleY = view.getScaleY();
            this.translationX = view.getTranslationX();
            this.translationY = view.getTranslationY();
            this.pivotX = view.getPivotX();
            this.pivotY = view.getPivotY();

            this.packageName = Util.getNodePackageName(view);

            this.imageHash = Util.getImageHash(view);
            this.handle = Util.getHandle(view);
        }


        /**
         * Returns the URL-decoded handle attribute, or null when it is empty or missing.
         */
        public static String obtainHandle(Element element) {

            return getAttributeEmptyToNullCast(element, Attribute.HANDLE);
        }

        /**
         * Mirrors Info(View) from the XML attributes. Strings are URL-decoded with empty mapped to
         * null, except text, which keeps an empty string; numbers and booleans are parsed without
         * decoding. DOM getAttribute returns an empty string for a missing attribute, so text is
         * never null here, and a malformed number throws out of the constructor.
         */
        public Info(Element element) {
            height = stringToInteger(element, Attribute.HEIGHT.xml());
            width = stringToInteger(element, Attribute.WIDTH.xml());
            left = stringToInteger(element, Attribute.LEFT.xml());
            top = stringToInteger(element, Attribute.TOP.xml());
            offsetLeft = stringToInteger(element, Attribute.ABS_LEFT.xml());
            offsetTop = stringToInteger(element, Attribute.ABS_TOP.xml());
            backgroundColor = getAttributeEmptyToNullCast(element, Attribute.BACKGROUND_COLOR);
            color = getAttributeEmptyToNullCast(element, Attribute.COLOR);
            text = getAttributeEmptyIsValid(element, Attribute.TEXT);
            textSize = stringToFloat(element, Attribute.TEXT_SIZE.xml());
            alpha = stringToFloat(element, Attribute.ALPHA.xml());
            id = getAttributeEmptyToNullCast(element, Attribute.ID);

            videoLength = stringToLong(element, Attribute.VIDEO_DURATION.xml());
            videoPos = stringToLong(element, Attribute.VIDEO_POSITION.xml());
            videoState = getAttributeEmptyToNullCast(element, Attribute.VIDEO_STATE);
            videoUrl = getAttributeEmptyToNullCast(element, Attribute.VIDEO_URL);

            visibility = getAttributeEmptyToNullCast(element, Attribute.VISIBILITY);

            isCompletelyDisplayed = stringToBoolean(element, Attribute.IS_COMPLETELY_DISPLAYED.xml());
            isEnabled = stringToBoolean(element, Attribute.IS_ENABLED.xml());
            hasFocus = stringToBoolean(element, Attribute.HAS_FOCUS.xml());
            isClickable = stringToBoolean(element, Attribute.IS_CLICKABLE.xml());
            isChecked = stringToBoolean(element, Attribute.IS_CHECKED.xml());
            isSelected = stringToBoolean(element, Attribute.IS_SELECTED.xml());
            isFocusable = stringToBoolean(element, Attribute.IS_FOCUSABLE.xml());
            isTouchable = stringToBoolean(element, Attribute.IS_TOUCHABLE.xml());
            isVisible = stringToBoolean(element, Attribute.IS_VISIBLE.xml());

            tag = getAttributeEmptyToNullCast(element, Attribute.TAG);
            contentDescription = getAttributeEmptyToNullCast(element, Attribute.CONTENT_DESCRIPTION);
            hint = getAttributeEmptyToNullCast(element, Attribute.HINT);

            scaleX = stringToFloat(element, Attribute.SCALE_X.xml());
            scaleY = stringToFloat(element, Attribute.SCALE_Y.xml());
            translationX = stringToFloat(element, Attribute.TRANSLATION_X.xml());
            translationY = stringToFloat(element, Attribute.TRANSLATION_Y.xml());
            pivotX = stringToFloat(element, Attribute.PIVOT_X.xml());
            pivotY = stringToFloat(element, Attribute.PIVOT_Y.xml());

            packageName = getAttributeEmptyToNullCast(element, Attribute.PACKAGE_NAME);

            imageHash = getAttributeEmptyToNullCast(element, Attribute.IMAGE_HASH);
            handle = obtainHandle(element);
        }


        public static String getAttributeEmptyToNullCast(Element owner, Attribute attribute) {
            return getAttribute(owner, attribute, true);
        }

        public static String getAttributeEmptyIsValid(Element owner, Attribute attribute) {
            return getAttribute(owner, attribute, false);
        }

        /**
         * Decodes UTF-8 URL encoding, so "Hello%2C+world" becomes "Hello, world". If
         * UnsupportedEncodingException is thrown, it is logged and the raw string is kept, while a
         * bad escape such as "%zz" throws IllegalArgumentException to the caller. Emptiness is
         * checked after decoding.
         */
        public static String getAttribute(Element owner, Attribute attribute, boolean returnNullIfEmpty) {
            String resultString = owner.getAttribute(attribute.xml());
            try {
                resultString = URLDecoder.decode(resultString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.error("Could not decode " + resultString, e);
            }

            if (returnNullIfEmpty && (resultString.length() == 0)) {
                return null;
            }

            return resultString;
        }

        /**
         * An empty or missing attribute gives null; "12" gives 12, and "12.5" or "abc" throws
         * NumberFormatException.
         */
        private Integer stringToInteger(Element element, String attrName) {
            String encoded = element.getAttribute(attrName);
            if (!TextUtils.isEmpty(encoded)) {
                return Integer.parseInt(encoded);
            }
            return null;
        }

        private Long stringToLong(Element element, String attrName) {
            String encoded = element.getAttribute(attrName);
            if (!TextUtils.isEmpty(encoded)) {
                return Long.parseLong(encoded);
            }
            return null;
        }

        /**
         * Same rule as stringToInteger, with "1.5" parsing to 1.5f.
         */
        private Float stringToFloat(Element element, String attrName) {
            String encoded = element.getAttribute(attrName);
            if (!TextUtils.isEmpty(encoded)) {
                return Float.parseFloat(encoded);
            }
            return null;
        }

        /**
         * Only "true" in any letter case gives true; any other non-empty text, such as "yes",
         * gives false, and empty gives null.
         */
        private Boolean stringToBoolean(Element element, String attrName) {
            String encoded = element.getAttribute(attrName);
            if (!TextUtils.isEmpty(encoded)) {
                return Boolean.parseBoolean(encoded);
            }
            return null;
        }
    }

}
