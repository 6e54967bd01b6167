/*
 * Wired trigger that fires repeatedly without a user. On each pulse it arms a timeout of the
 * pulses parameter if none is pending, and when that timeout expires it executes. A parameter of 0
 * or less never arms a timeout.
 */
package mirolor.game.rooms.items.wired.triggers;

import mirolor.game.rooms.items.wired.WiredTrigger;

public class WiredRepeatTrigger extends WiredTrigger
{
    public static final int PARAM_PULSES = 0;

    @Override
    protected int getInterface()
    {
        return 6;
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

    @Override
    public boolean requiresPulse()
    {
        return true;
    }

    @Override
    protected void onTimeout()
    {
        // Fires with a null user, matching suppliesUser. A count of 0 or less never fires.
        if (this.getParam(PARAM_PULSES) > 0)
        {
            this.execute(null);
        }
    }

    @Override
    protected void onPulse()
    {
        super.onPulse();

        // A timeout is armed only when none is pending, so a running countdown is not restarted on
        // every pulse.
        if (!this.hasTimeout())
        {
            int pulses = this.getParam(PARAM_PULSES);

            if (pulses > 0)
            {
                this.setTimeout(pulses);
            }
        }
    }
}
