/*
 * Builds the catalog index for the session user. The visible top-level pages come from the catalog
 * and a fixed header of zero guild and club values is written. Each page is then serialized
 * together with its visible descendants, depth-first.
 */
package mirolor.communication.messages.incoming.catalog;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.catalog.Catalog;
import mirolor.game.catalog.CatalogPage;
import mirolor.game.users.User;
import mirolor.sessions.Session;

import java.util.ArrayList;
import java.util.List;

public class GetCatalogIndexHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        List<CatalogPage> indexPages = Catalog.getInstance().getVisibleIndexPagesForUser(session.getUser());

        response.init(EServerMessage.CatalogIndex);
        response.appendBool(false);
        {
            // Guild: Guild Present
            response.appendInt(0);

            // Guild: Guild Info
            response.appendInt(0);

            // Club: Additional Days
            response.appendInt(0);

            // Club: VIP Bonus
            response.appendInt(-1);

            // Club: Club Level upper-limit
            response.appendStr("");
        }

        // Catalog: Index Pages
        response.appendInt(indexPages.size());
        // Each top-level page opens its own subtree; the count written above covers only these
        // roots.
        for (CatalogPage page : indexPages) {
            serializePageMetaDataForUser(page, session.getUser(), response);
        }

        session.send(response);
    }

    /**
     * Writes one node and then recurses, so a parent's record is followed at once by every record
     * of its subtree. Children are filtered before the count is written because the count must
     * equal the child records that follow. For a page with children B visible and C hidden, the
     * count is 1 and only B's record follows.
     */
    private void serializePageMetaDataForUser(CatalogPage page, User user, ServerMessage msg) {
        // Determine Visible Children
        List<CatalogPage> children = new ArrayList<>();
        for (CatalogPage child : page.pages) {
            if (child.isVisibleTo(user)) {
                children.add(child);
            }
        }

        msg.appendBool(true);
        msg.appendInt(page.iconColor);
        msg.appendInt(page.iconImage);
        msg.appendInt(page.id);
        msg.appendStr(page.name);
        msg.appendInt(children.size());

        // Serialize Visible Children
        for (CatalogPage child : children) {
            serializePageMetaDataForUser(child, user, msg);
        }
    }
}
