/*
 * Base for the socket request handlers, giving each one the application used to send replies and a
 * default exception hook that returns false, so the exception is not answered here.
 */
package st.suite.android.suitestinstrumentalservice.communication;

import com.google.gson.Gson;

import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;

abstract class AbstractRequestHandler implements SocketMessageHandler.OnExceptionResponseHandler
{
	final SuitestInstrumentalApplication application;

	AbstractRequestHandler(SuitestInstrumentalApplication application)
	{
		this.application = application;
	}

	@Override
	public boolean onExceptionResponded(Gson gson, int uid, Exception e)
	{
		return false;
	}
}
