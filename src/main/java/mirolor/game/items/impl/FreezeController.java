/*
 * A floor item that keeps a countdown in seconds as its state string. A toggle with instruction 2
 * cycles the duration and cancels any running countdown. A toggle with instruction 1 starts or
 * stops a one-second timeout. Each onTimeout subtracts one second and re-arms until zero.
 */
package mirolor.game.items.impl;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.util.GameUtil;

public class FreezeController extends RoomFloorItem
{

	@Override
	public boolean onToggle(RoomUser user, int instruction) 
	{
		// Rejects users without room rights, but a null user passes the check.
		if (user != null && !user.hasRoomRights)
			return false;

		int timeLeft = GameUtil.parseInt(state);

		if (instruction == 2) 
		{
			// Cycle through the available game durations
			if (timeLeft == 0)
			{
				timeLeft = 30;
			}
			else if (timeLeft == 30)
			{
				timeLeft = 60;
			}
			else if (timeLeft == 60)
			{
				timeLeft = 120;
			}
			else if (timeLeft == 120)
			{
				timeLeft = 180;
			}
			else if (timeLeft == 180)
			{
				timeLeft = 240;
			}
			else if (timeLeft == 240)
			{
				timeLeft = 300;
			}
			else if (timeLeft == 300)
			{
				timeLeft = 600;
			}
			else
			{
				// Any value outside the cycle resets to 0, including 600 and a countdown in
				// progress such as 45.
				timeLeft = 0;
			}

			setState(Integer.toString(timeLeft));
			// Changing the duration stops a countdown that was already running.
			clearTimeout();
		}

		if (instruction == 1)
		{
			if (hasTimeout())
			{
				clearTimeout();
			}
			else
			{
				setTimeout(GameUtil.secondsToRoomPulses(1));
			}
		}

		return true;
	}

	@Override
	public void onTimeout()
	{
		int timeLeft = GameUtil.parseInt(state);

		// At 0 the timeout is not re-armed, so the countdown stops by itself.
		if (timeLeft > 0)
		{
			setState(Integer.toString(timeLeft - 1));
			setTimeout(GameUtil.secondsToRoomPulses(1));
		}
		
	}

}
