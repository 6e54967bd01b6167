/*
 * Wired trigger that counts pulses in elapsed. Once reset arms a timeout of the pulses parameter,
 * it executes with a null user when that timeout expires. The elapsed-time conditions read its
 * count through getElapsedTime.
 */
package mirolor.game.rooms.items.wired.triggers;

import mirolor.game.rooms.items.wired.WiredTrigger;

public class WiredTimerTrigger extends WiredTrigger
{
    public static final int PARAM_PULSES = 0;

    private int elapsed;

    @Override
    protected int getInterface()
    {
        return 3;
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
    protected void onTimeout()
    {
        this.execute(null);
    }

    @Override
    protected void onPulse()
    {
        // Every pulse is counted whether or not a timeout is pending, and only reset sets the
        // count back to 0.
        this.elapsed++;
    }

    public void reset()
    {
        this.elapsed = 0;
        // Clearing first drops any pending timeout, so each reset starts a fresh countdown; with
        // pulses at 0 or less, no new timeout is armed.
        this.clearTimeout();

        if (this.getParam(PARAM_PULSES) > 0)
        {
            this.setTimeout(this.getParam(PARAM_PULSES));
        }
    }

    public final int getElapsedTime()
    {
        return this.elapsed;
    }
}
