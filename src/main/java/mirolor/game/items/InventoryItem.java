package mirolor.game.items;

import mirolor.ServerInstance;
import mirolor.storage.SQLHelper;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.RoomItem;
import mirolor.game.rooms.items.RoomWallItem;

public final class InventoryItem extends ItemBase{

	/**
	 * Moves the item into the owner's inventory by setting room_id to 0 and clearing all placement
	 * columns; state and data are written as they are.
	 */
	public void update(int ownerId){
		ServerInstance.get().getDb().execute("UPDATE items SET owner_id="+ownerId+",room_id=0,x=NULL,y=NULL,z=NULL,rotation=NULL,wallposition=NULL,state='"+SQLHelper.escape(state)+"',data='"+SQLHelper.escape(data)+"' WHERE id="+id);
	}

	public RoomItem toRoomItem(){
		// Wall is checked before floor; an item with neither flag gives null.
		if(is(EItemFlags.WALLITEM)) return toWallItem();
		else if(is(EItemFlags.FLOORITEM)) return toFloorItem();
		return null;
	}
	
	/**
	 * Copies only id, definition, state and data; the placement fields stay unset.
	 */
	public RoomWallItem toWallItem(){
		RoomWallItem item=(RoomWallItem)definition.createInstance();
		item.id=id;
		item.definition=definition;
		item.state=state;
		item.data=data;
		return item;
	}
	
	public RoomFloorItem toFloorItem(){
		RoomFloorItem item=(RoomFloorItem)definition.createInstance();
		item.id=id;
		item.definition=definition;
		item.state=state;
		item.data=data;
		return item;
	}
	
}
