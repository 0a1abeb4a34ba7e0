package st.suite.android.suitestinstrumentalservice.communication.model;

import st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse;
import st.suite.android.suitestinstrumentalservice.view_util.AbstractPreviewLayer.Badge;

public class PreviewData {
    public String title;
    public String description;
    public AdminCommand.Selectors val;
    BasicResponse.Result result;

    /**
     * fail and failed give FAILED, fatal gives FATALITY; success or no result gives PASSED.
     */
    public Badge getBadge() {
        return (result == BasicResponse.Result.FATAL) ? Badge.FATALITY :
                ((result == BasicResponse.Result.FAIL || result == BasicResponse.Result.FAILED) ? Badge.FAILED : Badge.PASSED);
    }
}
