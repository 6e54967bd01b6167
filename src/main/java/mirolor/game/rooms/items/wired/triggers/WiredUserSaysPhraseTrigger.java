/*
 * Wired trigger fired by chat. ChatHook receives the session and the spoken text, then finds the
 * first trigger in the room whose text equals the message exactly. If the owner-only parameter is
 * off or the speaker has room-owner status, it whispers the text back to the speaker and executes
 * that trigger with the speaker's room user.
 */
package mirolor.game.rooms.items.wired.triggers;

import mirolor.events.EventListener;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredTrigger;
import mirolor.sessions.Session;

public class WiredUserSaysPhraseTrigger extends WiredTrigger
{
    private static final int PARAM_OWNERONLY = 0;

    @Override
    protected int getInterface()
    {
        return 0;
    }

    @Override
    protected int getAmountOfParams()
    {
        return 1;
    }

    @Override
    protected boolean suppliesUser()
    {
        return true;
    }

    public static class ChatHook implements EventListener
    {
        @Override
        public boolean handle(Object subject, Object args)
        {
            Session session = (Session) subject;
            String text = (String) args;

            for (RoomFloorItem item : session.getRoomInstance().getFloorItems())
            {
                if (item instanceof WiredUserSaysPhraseTrigger)
                {
                    WiredUserSaysPhraseTrigger wired = (WiredUserSaysPhraseTrigger) item;

                    if (text.equals(wired.getText()))
                    {
                        // A nonzero owner-only parameter limits firing to users with room-owner
                        // status; when this check fails, the loop moves on to the next trigger.
                        if (wired.getParam(PARAM_OWNERONLY) == 0 || session.getRoomUser().hasRoomOwner)
                        {
                            session.sendWhisperNotif(text);

                            wired.execute(session.getRoomUser());
                            // The hook returns false after the first trigger fires, so later
                            // matching triggers do not run; true means no trigger fired.
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }
}
