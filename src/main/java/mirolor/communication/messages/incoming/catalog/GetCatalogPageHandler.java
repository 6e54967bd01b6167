/*
 * Sends one catalog page's layout data and product list to the session user. The page is looked up
 * by the requested id, and requests for missing, disabled or inaccessible pages get no reply. The
 * layout name selects which images and texts follow, and a layout that matches none of the named
 * cases gets a generic set of three images and three texts. Every product on the page is then
 * written as a fixed sequence of fields.
 */
package mirolor.communication.messages.incoming.catalog;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.catalog.Catalog;
import mirolor.game.catalog.CatalogPage;
import mirolor.game.catalog.CatalogProduct;
import mirolor.sessions.Session;

public class GetCatalogPageHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        // Get Client References
        int pageId = request.readInt();

        // Get Catalog Page
        CatalogPage page = Catalog.getInstance().getPage(pageId);
        // All three checks must pass; a failed check returns silently with nothing sent, so the
        // client gets no error message.
        if (page == null || !page.isEnabled || !page.isAccessibleTo(session.getUser())) {
            return;
        }

        // Send Response
        response.init(EServerMessage.CatalogPage);
        {
            // Catalog Page
            response.appendInt(page.id);
            // The layout string is sent as is and also chooses the branch below, where it is
            // compared case-sensitively.
            response.appendStr(page.layout);

            // Layout-specific Strings
            if (page.layout.equals("frontpage3")) {
                response.appendInt(3);
                response.appendStr(page.headlineImage);
                response.appendStr(page.teaserImage);
                response.appendStr("");
                response.appendInt(11);
                response.appendStr(page.text1);
                response.appendStr("");
                response.appendStr(page.text2);
                response.appendStr(page.details);
                response.appendStr("");
                response.appendStr("#FAF8CC");
                response.appendStr("#FAF8CC");
                response.appendStr("Other ways to get more credits >");
                response.appendStr("magic.credits");
            } else if (page.layout.equals("recycler_info")) {
                // Two image names follow this count, then a count of 3 and three texts.
                response.appendInt(2);
                response.appendStr(page.headlineImage);
                response.appendStr(page.teaserImage);
                response.appendInt(3);
                response.appendStr(page.text1);
                response.appendStr(page.text2);
                response.appendStr(page.details);
            } else if (page.layout.equals("recycler_prizes")) {
                // The headline image here is a fixed name rather than a page field.
                response.appendInt(1);
                response.appendStr("catalog_recycler_headline3");
                response.appendInt(1);
                response.appendStr(page.text1);
            } else if (page.layout.equals("spaces")) {
                response.appendInt(1);
                response.appendStr(page.headlineImage);
                response.appendInt(1);
                response.appendStr(page.text1);
            } else if (page.layout.equals("recycler")) {
                response.appendInt(2);
                response.appendStr(page.headlineImage);
                response.appendStr(page.teaserImage);
                response.appendInt(1);
                response.appendStr(page.text1, (byte)10);
                response.appendStr(page.text2);
                response.appendStr(page.details);
            } else if (page.layout.equals("trophies")) {
                // One headline image, then two texts: the first text and the details.
                response.appendInt(1);
                response.appendStr(page.headlineImage);
                response.appendInt(2);
                response.appendStr(page.text1);
                response.appendStr(page.details);
            } else if (page.layout.equals("pets")) {
                // The three prompts after the first text are fixed English strings, not page
                // fields.
                response.appendInt(2);
                response.appendStr(page.headlineImage);
                response.appendStr(page.teaserImage);
                response.appendInt(4);
                response.appendStr(page.text1);
                response.appendStr("Give a name:");
                response.appendStr("Pick a color:");
                response.appendStr("Pick a race:");
            } else {
                // Fallback for any other layout: headline, teaser and special image, then first
                // text, details and teaser text.
                response.appendInt(3);
                response.appendStr(page.headlineImage);
                response.appendStr(page.teaserImage);
                response.appendStr(page.specialImage);
                response.appendInt(3);
                response.appendStr(page.text1);
                response.appendStr(page.details);
                response.appendStr(page.teaserText);
            }

            // Entries
            response.appendInt(page.products.size());
            // The count above must match these entries. Every product is sent with no further
            // filtering here, and each needs an item definition because its display id is read
            // unconditionally.
            for (CatalogProduct product : page.products) {
                response.appendInt(product.id);
                response.appendStr(product.code);
                // Prices follow in the order credits, pixels, quest points.
                response.appendInt(product.costCredits);
                response.appendInt(product.costPixels);
                response.appendInt(product.costQuestPoints);

                // Catalog Entry Type
                response.appendInt(1);
                response.appendStr(product.getType());
                response.appendInt(product.itemDefinition.displayId);
                response.appendStr("");
                response.appendInt(product.itemAmount);
                response.appendInt(-1);
                response.appendInt(0);
            }
        }
        // The single send happens only after every page field and product has been appended.
        session.send(response);
    }
}
