/*
 * Decodes admin-command JSON and answers the commands it handles itself: PING with a PONG, element
 * suggestion commands through a lazily created ElementSuggestionHandler, INFO for location, and
 * LOG on or off for console log capture. A missing type or kind, or a log reader that failed when
 * it started, is answered with a fatal response that carries the reason. Any other type, and INFO
 * with a kind other than LOCATION, goes to the application's handleAdminCommand, and a false
 * result there is reported as a fatal response.
 */
package st.suite.android.suitestinstrumentalservice.communication;

import com.google.gson.Gson;

import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.helpers.LocationHelper;
import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.GenericFatalResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.log_capture.LogHandler;

import static st.suite.android.suitestinstrumentalservice.communication.SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND;
import static st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandResponse.Type.PONG;
import static st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse.Result.SUCCESS;

class AdminCommandHandler extends AbstractRequestHandler
{
	/**
	 * Created on the first suggestion command and reused afterwards, so the show and hide commands
	 * reach the same instance.
	 */
	private ElementSuggestionHandler elementSuggestion;

	AdminCommandHandler(SuitestInstrumentalApplication application)
	{
		super(application);
	}

	void onAdminCommand(Gson gson, String message)
	{
		AdminCommand adminCommand = gson.fromJson(message, AdminCommand.class);
		if (adminCommand.type == null)
		{
			application.sendToSocket(new Response(RESPONSE_ADMIN_COMMAND,
				new GenericFatalResponse(adminCommand.uid, "adminCommand.type is null")));
			return;
		}
		switch (adminCommand.type)
		{
			case PING:
				application.sendToSocket(
					new Response(RESPONSE_ADMIN_COMMAND.socketType, new AdminCommandResponse(adminCommand.uid, PONG, SUCCESS)), false);
				return;
			case RECEIVE_ELEMENT_SUGGESTION:
			case RECEIVE_ELEMENT_SUGGESTION_HIDE:
				if (elementSuggestion == null)
				{
					elementSuggestion = new ElementSuggestionHandler(application, gson);
				}
				elementSuggestion.handle(adminCommand.type, message);
				return;
			case INFO:
			{
				if (adminCommand.kind == null)
				{
					application.sendToSocket(new Response(RESPONSE_ADMIN_COMMAND,
						new GenericFatalResponse(adminCommand.uid, "adminCommand.kind is for type: " + adminCommand.type)));
					return;
				}
				switch (adminCommand.kind)
				{
					case LOCATION:
					{
						AdminCommandResponse response = new AdminCommandResponse();
						response.val = new LocationHelper(application).getActualValue();
						sendResponse(gson, adminCommand, response);
						return;
					}
					// Other INFO kinds leave both switches and reach the application fallback
					// below.
					default:
				}
			}
			break;
			case LOG:
				if (adminCommand.kind == null)
				{
					application.sendToSocket(new Response(RESPONSE_ADMIN_COMMAND,
						new GenericFatalResponse(adminCommand.uid, "adminCommand.kind is null for type: " + adminCommand.type)));
					return;
				}
				LogHandler logHandler = application.getLogHandler();
				// A log reader that failed at start is reported instead of switching capture on or
				// off.
				if (logHandler.getErrorOnStart() != null)
				{
					application.sendToSocket(new Response(RESPONSE_ADMIN_COMMAND,
						new GenericFatalResponse(adminCommand.uid, "Exception while reading device log, reason: " + logHandler.getErrorOnStart().getMessage())));
					return;
				}
				switch (adminCommand.kind)
				{
					case ON:
						logHandler.startConsoleLogs();
						break;
					case OFF:
						logHandler.stopConsoleLogs();
						break;
					// Kinds other than ON and OFF are rejected, and the message names both the
					// kind and the type.
					default:
						application.sendToSocket(new Response(RESPONSE_ADMIN_COMMAND,
							new GenericFatalResponse(adminCommand.uid, "adminCommand.type '" + adminCommand.kind + "' is not allowed for type: " + adminCommand.type)));
						break;
				}
				// LOG commands end here in every case, so they never reach the application
				// fallback.
				return;
			default:
		}
		if (!application.handleAdminCommand(adminCommand, gson))
		{
			application.sendToSocket(new Response(RESPONSE_ADMIN_COMMAND, new GenericFatalResponse(adminCommand.uid, "application.handleAdminCommand is false")));
		}
	}

	private void sendResponse(Gson gson, AdminCommand adminCommand, AdminCommandResponse response)
	{
		// Fills in the uid and the success result, so the caller only has to set the value.
		response.uid = adminCommand.uid;
		response.result = SUCCESS;
		application.sendToSocket(new Response(RESPONSE_ADMIN_COMMAND, response));
	}
}
