/*
 * Returns the cached authentication-OK message from SimpleEventComposer; the instance is shared,
 * so appending to it would change every later result.
 */
package mirolor.communication.messages.outgoing.handshake;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.SimpleEventComposer;

public class AuthenticationOKMessageComposer {

    public static final ServerMessage compose() {
        return SimpleEventComposer.compose(EServerMessage.AuthenticationOK);
    }

}
