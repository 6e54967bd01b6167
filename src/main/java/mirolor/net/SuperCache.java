package mirolor.net;

import mirolor.communication.ClientMessage;
import mirolor.communication.ServerMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The SuperCache stores request/response mappings that can be
 * looked up based on the message type of a request.
 */
public class SuperCache {
	private Map<ClientMessage, ServerMessage> entries = new HashMap<ClientMessage, ServerMessage>();
	
	public ServerMessage lookup(ClientMessage request) {
		for(Map.Entry<ClientMessage, ServerMessage> entry : entries.entrySet()) {
			// Matches on message type only, so the first entry of that type wins, in the map's
			// iteration order.
			if(entry.getKey().type == request.type) {
				return entry.getValue();
			}
		}
		
		// Null when no entry has the request's type.
		return null;
	}
}
