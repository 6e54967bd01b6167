/*
 * Wired trigger fired when a user enters a room. RoomEnterHook scans the room's floor items and
 * executes each enter trigger whose text is empty or equals the entering user's username, passing
 * that user's room avatar.
 */
package mirolor.game.rooms.items.wired.triggers;

import mirolor.events.EventListener;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredTrigger;
import mirolor.sessions.Session;

public class WiredUserEntersRoomTrigger extends WiredTrigger
{
    @Override
    protected int getInterface()
    {
        return 7;
    }

    @Override
    protected int getAmountOfParams()
    {
        return 0;
    }

    @Override
    protected boolean suppliesUser()
    {
        return true;
    }
    
    public static class RoomEnterHook implements EventListener
    {
        @Override
        public boolean handle(Object subject, Object args) throws Exception
        {
            // The subject is cast to Session, so this hook only works for events whose subject is
            // a session.
            Session session = (Session) subject;
            RoomUser avatar = session.getRoomUser();

            for (RoomFloorItem item : session.getRoomInstance().getFloorItems())
            {
                if (item instanceof WiredUserEntersRoomTrigger)
                {
                    WiredUserEntersRoomTrigger wired = (WiredUserEntersRoomTrigger) item;

                    // An empty text matches everyone; otherwise the comparison is exact and
                    // case-sensitive, so a text of Bob does not fire for bob.
                    if (wired.getText().isEmpty() || session.getUser().username.equals(wired.getText()))
                    {
                        wired.execute(avatar);
                    }
                }
            }

            // Every matching trigger in the room runs, not just the first, and the hook returns
            // true in every case.
            return true;
        }
    }
}
