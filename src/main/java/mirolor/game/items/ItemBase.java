package mirolor.game.items;

import mirolor.ServerInstance;
import mirolor.storage.SQLHelper;

public abstract class ItemBase{
	
	public static final String ERROR_DATA=Character.toString('\u0001');
	
	public int id;
	public ItemDefinition definition;
	public String state;
	public String data;
	private boolean requiresDbUpdate;
	
	public boolean is(char flag){
		return definition.is(flag);
	}
	
	public final void requireDbUpdate(){
		requiresDbUpdate=true;
	}
	
	public final void dbUpdated(){
		requiresDbUpdate=false;
	}
	
	public final boolean requiresDbUpdate(){
		return requiresDbUpdate;
	}
	
	public boolean create(int ownerId){
		if(id==0){
			id=ServerInstance.get().getDb().executeReturnKey("INSERT INTO items(definition_id,owner_id,state,data) VALUES ("+definition.id+","+ownerId+",'"+SQLHelper.escape(state)+"','"+SQLHelper.escape(data)+"')");
			if(id>0) return true;
		}
		return false;
	}
	
	public void delete(){
		ServerInstance.get().getDb().execute("DELETE FROM items WHERE id="+id);
	}
	
}
