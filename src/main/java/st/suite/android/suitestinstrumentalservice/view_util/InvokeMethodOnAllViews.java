/*
 * Crawls the view tree and, as each view's end callback fires, calls the named public no-argument
 * method on it by reflection. Views on which the call succeeded are collected in callback order. A
 * single MethodReflectionHelper is reused, so its flag is read right after each call.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;

class InvokeMethodOnAllViews extends AbstractViewCrawler<List<View>, InvokeMethodOnAllViews>
{
    private final List<View> invokedViews;
    private final String methodName;
    private final MethodReflectionHelper< Void > invoker;

    InvokeMethodOnAllViews( final SuitestActivityHandler.LatestView latestView, final String methodName )
    {
        super( latestView, false );
        this.invokedViews = new ArrayList<>();
        this.methodName = methodName;
        this.invoker = new MethodReflectionHelper<>();
    }

    @Override
    public InvokeMethodOnAllViews run()
    {
        crawlViewTree();
        return this;
    }

    @Override
    protected void onNewChildEnd( final View newChild )
    {
        // The method's return value is ignored, and only the success flag decides whether the view
        // is kept.
        invoker.getMethodResult( newChild, methodName );
        if( invoker.wasSuccessfullyInvoked() )
        {
            invokedViews.add( newChild );
        }
    }

    @Override
    public List<View> getResult()
    {
        // This returns the internal list itself, not a copy.
        return invokedViews;
    }
}
