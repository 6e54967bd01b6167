/*
 * Reloads the cached game component named by the first parameter and reports how many entries it
 * now holds. Each branch calls the component's reload method before reading its size, so the
 * reported count reflects the fresh data.
 */
package mirolor.game.chatcommands.admin;

import mirolor.ServerInstance;
import mirolor.game.GameManager;
import mirolor.game.access.AccessControl;
import mirolor.game.catalog.Catalog;
import mirolor.game.chatcommands.ChatCommandHandler;
import mirolor.game.items.ItemManager;
import mirolor.game.rooms.RoomManager;
import mirolor.game.util.GameError;
import mirolor.sessions.Session;

public class ReloadCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String[] params) throws GameError {
        GameManager game = ServerInstance.get().getGameMgr();
        // Matching is exact and case-sensitive, so "Roles" falls through to the usage message.
        String component = params[0];
        
        // Reload user roles
        if(component.equals("roles")) {
            AccessControl ac = game.getAccessControl();
            ac.reloadUserRoles();
            session.sendNotif(String.format("Reloaded %d user roles.", ac.getAllUserRoles().size()));
        }
        
        // Reload room models
        else if(component.equals("models")) {
            RoomManager rm = game.getRoomMgr();
            rm.reloadModels();
            session.sendNotif(String.format("Reloaded %d room models.", rm.getAllRoomModels().size()));
        }
        
        // Reload item definitions
        else if(component.equals("itemdefinitions")) {
            ItemManager im = game.getItemMgr();
            im.reloadDefinitions();
            session.sendNotif(String.format("Reloaded %d item definitions.", im.getAllDefinitions().size()));
        }
        
        // Reload catalog
        else if(component.equals("catalog")) {
            Catalog c = game.getCatalog();
            c.reload();
            // The catalog reply gives two counts, pages and products, both read after the reload.
            session.sendNotif(String.format("Reloaded %d pages and %d products.", c.getAllPages().size(), c.getAllProducts().size()));
        }
        
        // Other component
        else {
            // Unknown names change nothing and only list the accepted components.
            session.sendNotif("Reload 'roles', 'models', 'itemdefinitions', 'catalog'.");
        }
    }
}
