/*
 * Wired trigger for a game score being reached. It holds one parameter and reports that it
 * supplies no triggering user.
 */
package mirolor.game.rooms.items.wired.triggers;

import mirolor.game.rooms.items.wired.WiredTrigger;

public class WiredGameScoreAchievedTrigger extends WiredTrigger
{
    @Override
    protected int getInterface()
    {
        return 10;
    }

    @Override
    protected int getAmountOfParams()
    {
        return 1;
    }

    @Override
    protected boolean suppliesUser()
    {
        return false;
    }
}
