/*
 * Answers the sound settings request with a SoundSettings message sent only to the requesting
 * session.
 */
package mirolor.communication.messages.incoming.sound;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetSoundSettingsHandler implements RequestHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // The request is never read, and nothing is appended after init, so the message carries
        // only its id.
        response.init(EServerMessage.SoundSettings);
        session.send(response);
    }
}
