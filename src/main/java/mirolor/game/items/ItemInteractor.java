/*
 * Base for behaviour bound to one room item, with a countdown in pulses and empty hooks for
 * subclasses to override. setTimeout arms the countdown, each pulse decrements it and calls
 * onPulse, and onTimeout fires when it reaches zero; clear runs onClear, resets the countdown and
 * unbinds the item.
 */
package mirolor.game.items;

import mirolor.game.rooms.instances.RoomAvatar;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomItem;
import mirolor.sessions.Session;

public abstract class ItemInteractor<I extends RoomItem>{

	private I item;
	private int pulseTimer;
	
	public final I getItem(){
		return item;
	}
	
	public final void setItem(I item){
		this.item=item;
	}
	
	public final RoomInstance getRoom(){
		// Needs an item to be set; after clear this throws a NullPointerException.
		return item.getRoom();
	}
	
	// Pulse handling
	
	public final boolean requiresPulse(){
		if(pulseTimer>0) return true;
		return false;
	}
	
	protected final boolean hasTimeout(){
		return requiresPulse();
	}
	
	protected final void setTimeout(int pulses){
		pulseTimer=pulses;
	}
	
	protected final void clearTimeout(){
		pulseTimer=0;
	}
	
	/**
	 * With setTimeout(2), the first pulse only calls onPulse; the second calls onPulse, resets the
	 * timer to 0 and then calls onTimeout, which may arm a new timeout.
	 */
	public final void pulse(){
		pulseTimer--;
		onPulse();
		if(pulseTimer<=0){
			clearTimeout();
			onTimeout();
		}
	}
	
	public final void clear(){
		onClear();
		clearTimeout();
		setItem(null);
	}
	
	// Hooks for subclasses to override
	
	protected void onClear(){}
	
	protected void onPulse(){}
	
	protected void onTimeout(){}
	
	protected void onRoomAdd(RoomInstance room){}
	
	protected void onRoomRemove(RoomInstance room){}
	
	public boolean onPlace(Session session, RoomInstance room){ 
		return true; 
	}
	
	public boolean onPickup(Session session){ 
		return true; 
	}
	
	public void onGenerateMapTile(RoomTile tile){}
	
	public void onTrigger(Session session, int instruction){}
	
	public void onAvatarStepsOn(RoomAvatar avatar){}
	
	public void onAvatarStepsOff(RoomAvatar avatar){}
	
	public boolean onToggle(RoomUser user, int instruction){ 
		return false; 
	}
	
}
