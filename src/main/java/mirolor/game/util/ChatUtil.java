package mirolor.game.util;

import mirolor.core.Logger;
import mirolor.game.chatcommands.ChatCmdRegistry;
import mirolor.game.chatcommands.ChatCommandHandler;
import mirolor.sessions.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ChatUtil {
	private static final int GESTURE_NONE = 0;
	private static final int GESTURE_SMILE = 1;
	private static final int GESTURE_ANGRY = 2;
	private static final int GESTURE_SURPRISED = 3;
	private static final int GESTURE_SAD = 4;
	
	/**
	 * Attempt to find the avatar gesture as related to the specified text.
	 * @param text The text to check gestures for.
	 * @return The found gesture, or 0 if nothing was found.
	 */
	public static int getChatGesture(String text) {
		// Matching is case-insensitive, so ":D" and ":d" count the same.
		text = text.toLowerCase();
		
		// Words are split on single spaces, so an emoticon counts only as a whole word. The first
		// word that matches decides the gesture.
		for(String word : text.split(" ")) {
			if(word.equals(":)") || word.equals(":d") || word.equals("=]") || word.equals("=d") || word.equals(":>")) {
				return GESTURE_SMILE;
			}
			
			if(word.equals(">:(") || (word.equals(":@"))) {
				return GESTURE_ANGRY;
			}
			
			if(word.equals(":o") || word.equals("=o")) {
				return GESTURE_SURPRISED;
			}
			
			if(word.equals(":(") || word.equals(";(") || word.equals("=[") || word.equals(":'(")) {
				return GESTURE_SAD;
			}
		}
		
		return GESTURE_NONE;
	}
	
	/**
	 * Gets a list of chatcommands an user is allowed to use,
	 * based on the rights list passed into this method.
	 * @param rights The list of rights to use for this filter operation.
	 * @return A list of ChatCommandHandler objects.
	 */
	public static List<ChatCommandHandler> getAvailableChatCommands(List<String> rights) {
		List<ChatCommandHandler> available = new ArrayList<ChatCommandHandler>();
		
		// Keeps every registered command whose required right appears in the given list.
		for(Map.Entry<String, ChatCommandHandler> cmd : ChatCmdRegistry.get().getEntries()) {
			String right = cmd.getValue().getRequiredRight();
			if(rights.contains(right)) {
				available.add(cmd.getValue());
			}
		}
		
		return available;
	}
	
	/**
	 * This method attempts to parse a chatcommand from the specified chat message string.
	 * This is performed in the following manner:
	 *   => the string has to start with ':', otherwise it is not a chatcommand
	 * 
	 * 1. Split the string by " " (space), with a maximum of two parts.
	 *    The codeName of the command is contained at index 0.
	 *    The possibly added commandParams are within index>0.
	 * 
	 * 
	 * @param text The plaintext message object to attempt chatcommand parsing for.
	 * @return True if this string is a known & allowed chatcommand, false if it's not a
	 *         chatcommand (so it should be processed as a regular chat message).
	 */
	public static boolean parseAndHandleCommand(Session session, String text) {
		// Text must start with ':'. An empty string also returns false and is handled as normal
		// chat.
		if(text.indexOf(ChatCommandHandler.COMMAND_HEAD) != 0) return false;
		
		// Limit 2 keeps everything after the first space as the body. For example, ":alert bob hi
		// there" gives cmd "alert" and body "bob hi there".
		String[] segments = text.substring(1).split(" ", 2);
		String cmd = segments[0];
		String body = (segments.length == 2 ? segments[1] : "");
		
		ChatCommandHandler handler = ChatCmdRegistry.get().lookup(cmd);
		// Unknown commands, and commands without the needed right below, return false so the text
		// is handled as regular chat.
		if(handler == null) return false;
		
		String right = handler.getRequiredRight();
		
		if(!session.getUser().rights.contains(right)) {
			return false; // don't process chatcommands for which we don't have the right to, as regular chat
		}
		
		boolean isSyntaxError = false;
		// args stays null when the handler declares no syntax, and the handler receives null.
		String[] args = null;
		
		String[] syntax = handler.getSyntax();
		if(syntax != null) {
			// Limit syntax.length makes the last argument take the rest of the body, spaces
			// included. With two params, "bob being rude" gives ["bob", "being rude"].
			String[] givenArgs = body.split(" ", syntax.length);
			// Every argument is checked, so an empty body (one empty string) counts as a missing argument.
			// Syntax error.. check for '-' ommitting
			args = new String[syntax.length];
			
			for(int x=0; x<syntax.length; x++) {
				// Missing arguments are padded with empty strings. A param whose name starts
				// with '-' may be left empty; any other empty param is a syntax error.
				args[x] = (x > (givenArgs.length - 1) ? "" : givenArgs[x]);
				
				if(syntax[x].charAt(0) != '-') { // should NOT leave out this parameter, check if the argument is OK for this syntax param
					if(args[x].isEmpty()) {
						isSyntaxError = true;
						break;
					}
				}
			}
			
		}
		
		if(isSyntaxError) {
			StringBuilder sb = new StringBuilder();
			sb.append(ChatCommandHandler.COMMAND_HEAD);
			sb.append(cmd);
			
			for(String arg : syntax) {
				sb.append(' ');
				sb.append('[');
				sb.append(arg);
				sb.append(']');
			}
			
			session.sendNotif(String.format(
				"Chatcommand recognized, but your syntax was invalid. Action not processed." +
				" Below follows the correct syntax:\r\r%s\r\rPlease try again.", sb.toString()));
			// Returns true after the syntax notice so the text is not echoed as chat.
			return true;
		}
		
		try {
			handler.handle(session, args);
		} catch(GameError err) {
			session.sendNotif(String.format("Chatcommand recognized but action was not processed.\r\r%s", err.generateNotif()));
		} catch(Exception ex) {
			session.sendNotif(String.format(
				"Chatcommand recognized but action was not processed, reason: server error. mirolor log has been written."));
			Logger.getInstance().error("ChatUtil", String.format(
				"Uncaught error processing chatcommand '%s'. (body=%s)",
				segments[0], body), ex);
		}
		
		return true;
	}
}
