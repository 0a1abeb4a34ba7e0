/*
 * Picks the real or the mocked XML generator through a static flag, so setting mock changes every
 * later factory call in the process.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;

public class GenerateXmlViewTreeFactory
{
    public static boolean mock = false;

    public static GenerateXmlViewTree factory( final SuitestActivityHandler.LatestView latestView )
    {
        return mock ? new MockedGenerateXmlViewTree( latestView ) : new GenerateXmlViewTree( latestView );
    }
}
