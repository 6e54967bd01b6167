/*
 * A floor item that one room user occupies at a time, showing temp state "1" while occupied and
 * "0" when free.
 */
package mirolor.game.items;

import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;

public abstract class UsableItem extends RoomFloorItem{
	
	private RoomUser user=null;
	
	/**
	 * An invalidated user is dropped here, so getUser returns null for it.
	 */
	public final boolean inUse(){
		if(user==null) return false;
		else if(user.invalidated()){
			user=null;
			return false;
		}
		return true;
	}
	
	public final RoomUser getUser(){
		return (inUse() ? user : null);
	}
	
	public final void setUser(RoomUser user){
		// The previous user's movement is unlocked even when clearing.
		if(this.user!=null) this.user.unlockMovement();
		this.user=user;
		setTempState((user!=null ? "1" : "0"));
	}
	
	public final void clearUser(){
		setUser(null);
	}
	
	@Override
	public void onRoomRemove(RoomInstance room){
		super.onRoomRemove(room);
		clearUser();
	}
	
}
