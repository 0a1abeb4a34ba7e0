/*
 * Test double for the XML generator. After the parent writes a view's start tag, each registered
 * mock whose tag matches rewrites that new text by plain string replacement, and the result is
 * spliced back into the shared buffer. Mocks live in a static list, so they apply to every
 * instance until clearMockedViews is called.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.util.Log;

public class MockedGenerateXmlViewTree extends GenerateXmlViewTree
{

    private static final List< MockView > mockedViewList = new ArrayList<>();


    public MockedGenerateXmlViewTree( final SuitestActivityHandler.LatestView latestView )
    {
        super( latestView );
    }

    public static void addMockedView( final MockView mockedView  )
    {
        mockedViewList.add( mockedView );
    }

    public static void clearMockedViews()
    {
        mockedViewList.clear();
    }

    @Override
    protected CrawlResponseItem onNewChild( final View newChild, final String newChildParent, final AbsValues values, final CrawlResponseItem parentCrawlResponseItem )
    {
        // Snapshots taken before and after the parent call isolate exactly the text added for this
        // view, which is its start tag and attributes.
        final String resultBefore = getResult();
        final CrawlResponseItem crawlResponseItem = super.onNewChild( newChild, newChildParent, values, parentCrawlResponseItem );
        final String resultAfter = getResult();
        final String appendedXml = resultAfter.substring( resultBefore.length() );
        String newXml = appendedXml;
        for( final MockView mockedView : mockedViewList )
        {
            final MockView.Selector selector = mockedView.selector;
            // An untagged view gives String.valueOf(null), which is "null", so a selector tag of
            // "null" matches it, while a null selector tag matches nothing.
            if( selector.tag != null && selector.tag.equals( String.valueOf( newChild.getTag() ) ) )
            {
                final MockView.Alteration.Replacer replacer = mockedView.alteration.replacer;
                if( replacer != null )
                {
                    // All matching mocks apply in list order, each to the previous result; for
                    // example, replacing isVisible="false" with isVisible="true" fakes visibility.
                    newXml = newXml.replace( replacer.replace, replacer.replaceBy );
                    Log.debug( newXml );
                }
            }
        }
        Log.debug( getResult() );
        // The rewritten text replaces the original slice, which runs up to the current end of the
        // buffer.
        result.replace( resultBefore.length(), resultAfter.length(), newXml );
        Log.debug( getResult() );
        return crawlResponseItem;
    }


    public static class MockView
    {
        public Selector selector;
        public Alteration alteration;

        public MockView()
        {
            selector = new Selector();
            alteration = new Alteration();
        }

        public static class Selector
        {
            public String tag;
        }

        public static class Alteration
        {
            public Replacer replacer;

            public static class Replacer
            {
                public String replace;
                public String replaceBy;
            }
        }

    }

}
