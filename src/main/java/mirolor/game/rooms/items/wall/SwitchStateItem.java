package mirolor.game.rooms.items.wall;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.game.util.GameUtil;

public class SwitchStateItem extends RoomWallItem {

	/**
	 * A null user is a toggle from the room itself and skips the rights check.
	 */
	@Override
	public boolean onToggle(RoomUser user, int instruction) {
		//This item may be used by anyone under special circumstances.
		if (user != null) {
			//If rights are absent, deny.
			if (!user.hasRoomRights) {
				return false;
			}
		}
		//Set state to next.
		int state = GameUtil.parseInt(this.state);
		int availableStates = GameUtil.parseInt(definition.data);
		//Wrap around to the first state.
		if (++state >= availableStates) {
			state = 0;
		}
		//Set new state.
		setState(Integer.toString(state));
		return true;
	}
	
}
