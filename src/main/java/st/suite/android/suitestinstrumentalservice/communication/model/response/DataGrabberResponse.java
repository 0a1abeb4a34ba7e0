/*
 * Reply to a DataGrabberRequest whose payload fields are filled by a constructor or by chained
 * setters. Fields left null are dropped from Gson's default output, so only the filled answer is
 * sent. No constructor sets result, so it stays null unless assigned.
 */
package st.suite.android.suitestinstrumentalservice.communication.model.response;

import java.util.List;

public class DataGrabberResponse  extends BasicResponse {

    public Boolean elementExists;
    public List<String> elementHandles;
    public String elementHandle;
    public Boolean elementVisible;
    /**
     * Package-private with no setter, but Gson still serializes it because it reads fields
     * regardless of access.
     */
    String location;
    public AdminCommandResponse.Info elementProps;
    public Boolean setText;
    Boolean focusElement;


    public DataGrabberResponse(int uid, String location) {
        this.uid = uid;
        this.location = location;
    }
    public DataGrabberResponse(int uid, ErrorType errorType) {
        this.uid = uid;
        this.errorType = errorType;
    }

    /**
     * Each setter returns this, so a reply can be built as new
     * DataGrabberResponse(uid).setElementHandle(h).
     */
    public DataGrabberResponse setElementHandle(String elementHandle) {
        this.elementHandle = elementHandle;
        return this;
    }
    public DataGrabberResponse setElementHandles(List<String> elementHandles) {
        this.elementHandles = elementHandles;
        return this;
    }
    public DataGrabberResponse setElementVisible(Boolean elementVisible) {
        this.elementVisible = elementVisible;
        return this;
    }

    public DataGrabberResponse setFocusElement(Boolean focusElement) {
        this.focusElement = focusElement;
        return this;
    }

    public DataGrabberResponse setSetText(Boolean setText) {
        this.setText = setText;
        return this;
    }

    public DataGrabberResponse(int uid) {
        this.uid = uid;
    }

    public DataGrabberResponse(int uid, AdminCommandResponse.Info info) {
        this.uid = uid;
        this.elementProps = info;
    }

    /**
     * The primitive argument is boxed, so elementExists is never null from this constructor.
     */
    public DataGrabberResponse(int uid, boolean exists) {
        this.uid = uid;
        this.elementExists = exists;
    }

}
