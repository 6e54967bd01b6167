/*
 * Parameterless wired trigger for a user stepping off an item. It reports supplying the triggering
 * user and returns interface value 1.
 */
package mirolor.game.rooms.items.wired.triggers;

import mirolor.game.rooms.items.wired.WiredTrigger;

public class WiredUserStepsOffItemTrigger extends WiredTrigger
{
    @Override
    protected int getInterface()
    {
        return 1;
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
}
