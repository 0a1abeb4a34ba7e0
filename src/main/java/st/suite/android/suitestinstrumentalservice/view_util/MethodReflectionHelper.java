/*
 * Looks up a public no-argument method by name, including inherited ones, and invokes it. Every
 * failure is swallowed, and a flag records whether the latest call went through.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import java.lang.reflect.Method;

final class MethodReflectionHelper< METHOD_RESULT >
{
    private boolean wasSuccessfullyInvoked;

    METHOD_RESULT getMethodResult( final Object onObject, final String methodName )
    {
        Method method = null;
        try
        {
            method = onObject.getClass().getMethod( methodName );
        }
        catch( final NoSuchMethodException | SecurityException e )
        {
            // NOP
        }
        if( method != null )
        {
            try
            {
                // The flag is set before invoke; if invoke throws, control falls through to the
                // line that resets it to false.
                wasSuccessfullyInvoked = true;
                return (METHOD_RESULT)method.invoke( onObject );
            }
            catch( final Exception e )
            {
                // NOP
            }
        }
        wasSuccessfullyInvoked = false;
        return null;
    }

    boolean wasSuccessfullyInvoked()
    {
        return wasSuccessfullyInvoked;
    }
}
