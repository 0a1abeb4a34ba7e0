/*
 * Serves data-grabber requests from the socket. Depending on the type, it finds elements of the
 * current activity by XPath over an XML dump of the view tree and either reports them or acts on
 * them, passes a touch to TouchHandler, reads the location, or cancels a repeating request. Every
 * reply passes through sendToSocket, which hashes the JSON. When repeatInterval is not 0, a
 * PeriodicalRequest is stored by uid and a fixed-delay task reruns the same request. The maps are
 * locked because scheduled runs use them from executor threads.
 */
package st.suite.android.suitestinstrumentalservice.communication;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.helpers.LocationHelper;
import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.communication.model.DataGrabberRequest;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandResponse.Info;
import st.suite.android.suitestinstrumentalservice.communication.model.response.DataGrabberResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.exceptions.ErrorTypeException;
import st.suite.android.suitestinstrumentalservice.exceptions.InvalidSelectorsException;
import st.suite.android.suitestinstrumentalservice.util.AbstractFindElementsByXPath;
import st.suite.android.suitestinstrumentalservice.util.AbstractFindMultipleElementsByXPath;
import st.suite.android.suitestinstrumentalservice.util.Crypto;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.view_util.AbstractPreviewLayer;
import st.suite.android.suitestinstrumentalservice.view_util.FindViewByHandle;
import st.suite.android.suitestinstrumentalservice.view_util.GenerateXmlViewTreeFactory;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static st.suite.android.suitestinstrumentalservice.communication.SocketMessageHandler.MessageType.RECEIVE_DATA_GRABBER;
import static st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse.ErrorType.ELEMENT_NOT_SUPPORTED;
import static st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse.ErrorType.INTERNAL_ERROR;
import static st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse.ErrorType.LINE_TYPE_NOT_SUPPORTED;
import static st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse.ErrorType.SYNTAX_ERROR;

class DataGrabberHandler extends AbstractRequestHandler
{
	private TouchHandler touchHandler;
	// Each touch in flight by uid, with its tracker, so the shared TouchHandler's reply goes out
	// with its own request.
	private final SparseArray<Pair<DataGrabberRequest, PeriodicalRequest>> touchesInFlight = new SparseArray<>();

	// When repeatInterval != 0,
	// we'll create a new PeriodicalRequest for that message uid.
	private final SparseArray<PeriodicalRequest> periodicalRequests = new SparseArray<>();
	/**
	 * Guards periodicalRequests, which the socket path, the cancel path and the scheduled runs all
	 * read and change.
	 */
	private final Object periodicalRequestsLock = new Object();
	private final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(0);

	DataGrabberHandler(SuitestInstrumentalApplication application)
	{
		super(application);
	}

	@Override
	public boolean onExceptionResponded(Gson gson, int uid, Exception e)
	{
		// A malformed request is answered as a syntax error; other exceptions return false and are
		// left to the caller.
		if (e instanceof JsonSyntaxException)
		{
			application.sendToSocket(new Response(RECEIVE_DATA_GRABBER, new DataGrabberResponse(uid, SYNTAX_ERROR)));
			return true;
		}
		return false;
	}

	void onDataGrab(Gson gson, String message)
	{
		DataGrabberRequest dataGrabber = gson.fromJson(message, DataGrabberRequest.class);
		// Kept so the touch path can hand the raw JSON to TouchHandler, which parses it itself.
		dataGrabber.originalMessage = message;
		if (dataGrabber.type == null)
		{
			Log.error("Unknown dataGrabber type, type is null.");
			application.sendToSocket(new Response(RECEIVE_DATA_GRABBER, new DataGrabberResponse(dataGrabber.uid, LINE_TYPE_NOT_SUPPORTED)));
			return;
		}
		onDataGrab(gson, dataGrabber);
	}

	private String generateXPath(AdminCommand.Selectors selectors)
	{
		// Returns null for a missing selector, for selectors that cannot be turned into an XPath,
		// and for an empty result, so callers treat every failure alike as a syntax error.
		if (selectors == null)
		{
			return null;
		}

		String xmlPath;
		try
		{
			xmlPath = AbstractPreviewLayer.buildXPathFromSelectors(selectors);
		}
		catch (InvalidSelectorsException | UnsupportedEncodingException e)
		{
			Log.error(TextUtils.isEmpty(e.getMessage()) ? e.getClass().getName() : e.getMessage());
			return null;
		}

		if (TextUtils.isEmpty(xmlPath))
		{
			return null;
		}

		Log.debug("dataGrabber final xpath: " + xmlPath);
		return xmlPath;
	}

	private void onDataGrab(Gson gson, DataGrabberRequest dataGrabber)
	{
		onDataGrab(gson, dataGrabber, null);
	}

	private void onDataGrab(Gson gson, DataGrabberRequest dataGrabber, PeriodicalRequest request)
	{
		String hash = null;
		// Registered before any reply is sent, so a CANCEL_INTERVAL that arrives while the first
		// run is still working finds the entry; scheduled reruns pass in their stored request and
		// skip this step.
		if (dataGrabber.repeatInterval != 0 && request == null)
		{
			request = new PeriodicalRequest();
			synchronized (periodicalRequestsLock)
			{
				periodicalRequests.put(dataGrabber.uid, request);
			}
		}

		final PeriodicalRequest finalPeriodicalRequest = request;

		switch (dataGrabber.type)
		{
			case ELEMENT_HANDLE:
				AdminCommand.Selectors latestSelector = dataGrabber.selector.get(0);
				// Every match of the first selector is collected from the whole activity XML only
				// when multiple handles are requested without a chosen match index. Otherwise the
				// code falls through to the chained lookup below.
				if (dataGrabber.multiple && latestSelector.getIfMultipleFoundReturn() == null)
				{
					final String xmlPath = generateXPath(latestSelector);
					if (xmlPath == null)
					{
						application.sendToSocket(new Response(RECEIVE_DATA_GRABBER, new DataGrabberResponse(dataGrabber.uid, SYNTAX_ERROR)));
						return;
					}
					final String xml = application.getCurrentActivityXml();
					// hash receives whatever the callback that ran returns: the reply's hash, or
					// null when a cancelled periodic request sent nothing.
					hash = new AbstractFindMultipleElementsByXPath<String>(xml)
					{
						@Override
						public String onElementsFound(List<Element> elements)
						{
							List<String> handles = new ArrayList<>();
							for (Element element : elements)
							{
								handles.add(AdminCommandResponse.Info.obtainHandle(element));
							}
							return sendToSocket(new DataGrabberResponse(dataGrabber.uid).setElementHandles(handles), gson, finalPeriodicalRequest);
						}

						@Override
						public String onElementsNotFound()
						{
							return sendToSocket(new DataGrabberResponse(dataGrabber.uid, false), gson, finalPeriodicalRequest);
						}

						@Override
						public String onElementsXPathExpressionException(XPathExpressionException e)
						{
							Log.error("", e);
							return sendToSocket(new DataGrabberResponse(dataGrabber.uid, SYNTAX_ERROR), gson, finalPeriodicalRequest);
						}
					}.findAll(xmlPath).getResult();
					break;
				}
				// A single handle is looked up like the other element requests.
			case ELEMENT_PROPS:
			case ELEMENT_EXISTS:
			case ELEMENT_VISIBLE:
			case SET_TEXT:
			case FOCUS_ELEMENT:
				SuitestActivityHandler.LatestView root = application.getCurrentActivityRootView();
				Element latestElement = null;
				// Each selector after the first is searched only inside the view matched by the
				// one before it. For selectors A then B, A is found under the activity root, its
				// view becomes the new root, B is found under that, and latestElement ends as B's
				// match.
				for (int i = 0; i < dataGrabber.selector.size(); i++)
				{
					AdminCommand.Selectors selectors = dataGrabber.selector.get(i);
					try
					{
						latestElement = findElements(root, selectors);
						// A missing match at any step ends the chain with a not-found reply and
						// leaves latestElement null, so nothing more is sent below.
						if (latestElement == null)
						{
							hash = sendToSocket(new DataGrabberResponse(dataGrabber.uid, false), gson, finalPeriodicalRequest);
							break;
						}
					}
					catch (ErrorTypeException e)
					{
						hash = sendToSocket(new DataGrabberResponse(dataGrabber.uid, e.getErrorType()), gson, finalPeriodicalRequest);
						latestElement = null;
						break;
					}

					if (i + 1 < dataGrabber.selector.size())
					{
						View newRootView = new FindViewByHandle(root, AdminCommandResponse.Info.obtainHandle(latestElement)).find().getResult();
						root = new SuitestActivityHandler.LatestView(newRootView);
					}
				}

				// latestElement is null here after a reply has already been sent, or when the
				// selector list was empty, in which case no reply goes out.
				if (latestElement != null)
				{
					switch (dataGrabber.type)
					{
						case ELEMENT_HANDLE:
							Info info = new Info(latestElement);
							// A single match still comes back as a one-item list when multiple
							// handles were requested, so the shape of the reply follows the
							// request.
							if (dataGrabber.multiple)
							{
								List<String> list = new ArrayList<>();
								list.add(info.handle);
								hash = sendToSocket(new DataGrabberResponse(dataGrabber.uid).setElementHandles(list), gson, finalPeriodicalRequest);
								break;
							}
							hash = sendToSocket(new DataGrabberResponse(dataGrabber.uid).setElementHandle(info.handle), gson, finalPeriodicalRequest);
							break;
						case ELEMENT_PROPS:
							hash = sendToSocket(new DataGrabberResponse(dataGrabber.uid, new Info(latestElement)), gson, finalPeriodicalRequest);
							break;
						case ELEMENT_VISIBLE:
							Info info1 = new Info(latestElement);
							hash = sendToSocket(new DataGrabberResponse(dataGrabber.uid).setElementVisible(info1.isVisible), gson, finalPeriodicalRequest);
							break;
						case ELEMENT_EXISTS:
							hash = sendToSocket(new DataGrabberResponse(dataGrabber.uid, true), gson, finalPeriodicalRequest);
							break;
						case FOCUS_ELEMENT:
						case SET_TEXT:
							hash = findViewByHandleAndPerformDataGrabCommand(dataGrabber, new Info(latestElement), gson, finalPeriodicalRequest);
							break;
						default:
							break;
					}
				}
				break;
			case TOUCH:
				// The request is stored by uid before the touch starts, so the shared callback can
				// find it and its periodic tracker when the reply comes back.
				synchronized (touchesInFlight)
				{
					touchesInFlight.put(dataGrabber.uid, Pair.create(dataGrabber, finalPeriodicalRequest));
				}
				if (touchHandler == null)
				{
					touchHandler = new TouchHandler(application, new TouchHandler.ResponseInterface()
					{
						@Override
						public void respond(DataGrabberResponse response)
						{
							final Pair<DataGrabberRequest, PeriodicalRequest> touch;
							synchronized (touchesInFlight)
							{
								touch = touchesInFlight.get(response.uid);
								touchesInFlight.remove(response.uid);
							}
							// A reply whose uid is not stored is sent as it is, without hashing or
							// periodic scheduling.
							if (touch == null)
							{
								application.sendToSocket(new Response(RECEIVE_DATA_GRABBER, response));
								return;
							}
							final String cancel = sendToSocket(response, gson, touch.second);
							// Scheduling for a repeating touch happens here, after the
							// asynchronous reply, because the touch case returns without reaching
							// finalizeOnGrab below.
							finalizeOnGrab(gson, touch.first, cancel);
						}
					});
				}
				touchHandler.onTouch(gson, dataGrabber.originalMessage);
				return;
			case LOCATION:
				hash = sendToSocket(new DataGrabberResponse(dataGrabber.uid, new LocationHelper(application).getActualValue()), gson, finalPeriodicalRequest);
				break;
			case CANCEL_INTERVAL:
				// cancelInterval holds the uid of the repeating request to stop, not this
				// request's own uid.
				final int uid = dataGrabber.cancelInterval;
				synchronized (periodicalRequestsLock)
				{
					Log.debug("Attempts to cancel task uid: " + uid);
					if (periodicalRequests.indexOfKey(uid) > -1)
					{
						Log.debug("Cancelling uid: " + uid);
						PeriodicalRequest cancel = periodicalRequests.get(uid);
						// Marking it cancelled first makes a run already in progress drop its
						// reply in sendToSocket; cancel(true) then stops further runs and may
						// interrupt the current one.
						cancel.cancel();
						if (cancel.scheduledFuture != null)
						{
							cancel.scheduledFuture.cancel(true);
						}
						periodicalRequests.remove(uid);
					}
				}
				break;
			default:
				Log.error("Unknown dataGrabber type: " + dataGrabber.type);
				application.sendToSocket(new Response(RECEIVE_DATA_GRABBER, new DataGrabberResponse(dataGrabber.uid, LINE_TYPE_NOT_SUPPORTED)));
				return;
		}
		finalizeOnGrab(gson, dataGrabber, hash);
	}

	private void finalizeOnGrab(Gson gson, DataGrabberRequest dataGrabber, String hash)
	{
		// Only the first run reaches scheduling, because scheduleTask sets repeatInterval to 0 on
		// the same request object that every later run reuses.
		if (dataGrabber.repeatInterval != 0)
		{
			scheduleTask(gson, dataGrabber, hash);
		}
	}

	private Element findElements(SuitestActivityHandler.LatestView root, AdminCommand.Selectors selectors) throws ErrorTypeException
	{
		String xPath = generateXPath(selectors);
		if (xPath == null)
		{
			throw new ErrorTypeException(SYNTAX_ERROR);
		}
		String xml = GenerateXmlViewTreeFactory.factory(root)
			.run()
			.getResult();
		AbstractFindElementsByXPath xpath = new AbstractFindElementsByXPath(xml)
		{
			@Override
			public void onElementFound(Element element, int index)
			{
			}

			@Override
			public void onElementNotFound()
			{
			}

			@Override
			public void onXPathExpressionException(XPathExpressionException e)
			{
			}
		};
		// The match index in the selector counts from 1, so a value of 1 asks the finder for index
		// 0, the first match.
		xpath.find(xPath, selectors.getIfMultipleFoundReturnOrDefault() - 1);
		try
		{
			// An XPath error surfaces here rather than in the empty callbacks above, and it
			// becomes a syntax-error reply.
			return xpath.getFoundElement();
		}
		catch (XPathExpressionException e)
		{
			throw new ErrorTypeException(SYNTAX_ERROR);
		}
	}

	private String findViewByHandleAndPerformDataGrabCommand(DataGrabberRequest dataGrabber, Info info, Gson gson, PeriodicalRequest request)
	{
		// The element was found in generated XML, so the live view has to be looked up again by
		// its handle before it can be changed.
		if (application.getCurrentActivity() == null)
		{
			Log.error("Activity is null.");
			return sendToSocket(new DataGrabberResponse(dataGrabber.uid, INTERNAL_ERROR), gson, request);
		}

		View view = new FindViewByHandle(application.getCurrentActivityRootView(), info.handle).find().getResult();
		if (view == null)
		{
			return sendToSocket(new DataGrabberResponse(dataGrabber.uid, false), gson, request);
		}

		switch (dataGrabber.type)
		{
			case SET_TEXT:
				if (view instanceof EditText)
				{
					((EditText) view).setText(dataGrabber.value);
					return sendToSocket(new DataGrabberResponse(dataGrabber.uid, true).setSetText(true), gson, request);
				}
				else
				{
					Log.error("View is not instance of EditText.");
					return sendToSocket(new DataGrabberResponse(dataGrabber.uid, ELEMENT_NOT_SUPPORTED), gson, request);
				}
			case FOCUS_ELEMENT:
				if (view.requestFocus())
				{
					return sendToSocket(new DataGrabberResponse(dataGrabber.uid, true).setFocusElement(true), gson, request);
				}
				else
				{
					Log.error("Cannot obtain focus on element.");
					return sendToSocket(new DataGrabberResponse(dataGrabber.uid, INTERNAL_ERROR), gson, request);
				}
			default:
				Log.error("findViewByHandleAndPerformDataGrabCommand() was not able to process the request.");
				return sendToSocket(new DataGrabberResponse(dataGrabber.uid, INTERNAL_ERROR), gson, request);
		}
	}

	private String sendToSocket(DataGrabberResponse response, Gson gson, PeriodicalRequest request)
	{
		if (request != null && request.isCancelled())
		{
			// A cancelled periodic request sends nothing and returns null, which callers store as
			// the hash.
			return null;
		}
		String json = gson.toJson(response);
		try
		{
			// If hashing fails, the raw JSON stays as the comparison key, so identical replies are
			// still recognised.
			json = Crypto.MD5(json);
		}
		catch (Exception e)
		{
			Log.error("Cannot obtain message hash for repeating " + e.getMessage());
		}
		// A reply is sent when there is no tracker, when its hash differs from the last one sent,
		// or when more than 20000 ms have passed since the last send. For example, a visibility
		// check that repeats every 500 ms with no change is sent once, then again only about every
		// 20 seconds.
		if (request == null || !json.equals(request.previousMessageHash) || System.currentTimeMillis() - request.previousMessageTimestamp > 20000)
		{
			application.sendToSocket(new Response(RECEIVE_DATA_GRABBER, response));
			if (request != null)
			{
				request.previousMessageHash = json;
				request.previousMessageTimestamp = System.currentTimeMillis();
			}
		}
		return json;
	}

	private void scheduleTask(Gson gson, final DataGrabberRequest dataGrabber, final String cancel)
	{
		// The interval is read before it is cleared. With a fixed delay, the first rerun starts
		// one interval after this call, and each later run starts one interval after the previous
		// run ends.
		final int repeatInterval = dataGrabber.repeatInterval;
		dataGrabber.repeatInterval = 0;

		ScheduledFuture<?> scheduledFuture;
		try
		{
			Log.debug("Schedule periodical task start for uid: " + dataGrabber.uid + ", interval: " + repeatInterval);
			scheduledFuture = scheduledThreadPoolExecutor.scheduleWithFixedDelay(new Runnable()
			{
				@Override
				public void run()
				{
					final PeriodicalRequest request;
					synchronized (periodicalRequestsLock)
					{
						request = periodicalRequests.get(dataGrabber.uid);
					}
					Log.debug("Scheduled periodical task run for message: " + dataGrabber.uid);
					onDataGrab(gson, dataGrabber, request);
				}
			}, repeatInterval, repeatInterval, MILLISECONDS);
		}
		catch (Exception e)
		{
			Log.debug("Could not schedule periodical task: " + e.getMessage());
			// A scheduling failure is reported to the client as an internal error for that uid.
			application.sendToSocket(new Response(RECEIVE_DATA_GRABBER, new DataGrabberResponse(dataGrabber.uid, INTERNAL_ERROR)));
			return;
		}

		synchronized (periodicalRequestsLock)
		{
			final PeriodicalRequest stored = periodicalRequests.get(dataGrabber.uid);
			// A cancellation may have arrived while the first run was working; if the entry is
			// gone or marked as cancelled, the new schedule is dropped at once instead of being
			// stored.
			if (stored == null || stored.isCancelled())
			{
				scheduledFuture.cancel(true);
				return;
			}
			// Seeds the tracker with the first reply's hash and the current time, so the first
			// rerun sends only if the result has changed.
			stored.startSchedule(scheduledFuture, cancel);
		}
	}

	/**
	 * Per-uid state of a repeating request: its scheduled task, the hash and time of the last
	 * reply sent, and a cancel flag that is volatile because it is read from executor threads.
	 */
	private static class PeriodicalRequest
	{
		ScheduledFuture<?> scheduledFuture;
		long previousMessageTimestamp;
		String previousMessageHash;
		private volatile boolean isCancelled;

		public void startSchedule(ScheduledFuture<?> scheduledFuture, String previousMessageHash)
		{
			this.scheduledFuture = scheduledFuture;
			this.previousMessageHash = previousMessageHash;
			this.previousMessageTimestamp = System.currentTimeMillis();
		}

		public void cancel()
		{
			this.isCancelled = true;
		}

		public boolean isCancelled()
		{
			return isCancelled;
		}
	}
}
