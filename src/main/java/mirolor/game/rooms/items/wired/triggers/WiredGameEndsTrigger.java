/*
 * Parameterless wired trigger for a game ending. It reports that it supplies no triggering user.
 */
package mirolor.game.rooms.items.wired.triggers;

import mirolor.game.rooms.items.wired.WiredTrigger;

public class WiredGameEndsTrigger extends WiredTrigger
{
    @Override
    protected int getInterface()
    {
        return 9;
    }

    @Override
    protected int getAmountOfParams()
    {
        return 0;
    }

    @Override
    protected boolean suppliesUser()
    {
        return false;
    }
}
