package st.suite.android.suitestinstrumentalservice.view;

import st.suite.android.suitestinstrumentalservice.view_util.Util;

/**
 * Implemented by the host app for a video view it registers with
 * SuitestInstrumentalApplication.addVideoControllerAndView. Times are in milliseconds.
 */
public interface SuitestVideoController {
    Long getDuration();

    Long getCurrentPosition();

    Util.VideoInfo.State getState();

    String getUrl();
}
