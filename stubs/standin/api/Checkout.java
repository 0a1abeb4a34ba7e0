// Stand-in for the billing checkout page (the payment portal the checkout web view opens); it answers unpaid.
package standin.api;

import com.google.gson.JsonObject;

import standin.api.ApiServer.Reply;
import standin.api.ApiServer.Req;
import standin.api.Store.Account;
import standin.api.Store.Entitlement;

/**
 * GET /payments/titles/{titleId}/{offerType}s/{mediaId}/checkout shows the offer and a "pay" form. Paying
 * (POST .../checkout/pay) fails and redirects to .../checkout/failure, unless a test called
 * {@link ApiServer#setPaid}(true): then it records the entitlement for the signed-in account (cookie
 * accessToken, as the app sets it) and redirects to .../checkout/success.
 */
final class Checkout {

    private Checkout() {}

    static void register(ApiServer s) {
        String offerPath = "^/payments/titles/([^/]+)/([a-z]+)s/([^/]+)/checkout";
        s.on("GET", offerPath + "$", r -> {
            JsonObject t = s.title(r.g(1)), offer = offer(s, r);
            String action = r.path + "/pay";
            return Reply.html(200, page("Pago", "<h1>" + Catalogue.s(t, "name") + "</h1><p>" + Catalogue.s(offer, "price_label") + "</p>"
                    + "<form method=\"post\" action=\"" + action + "\"><button type=\"submit\">Pagar "
                    + Catalogue.s(offer, "currency") + " " + Catalogue.s(offer, "price") + "</button></form>"));
        });
        s.on("POST", offerPath + "/pay$", r -> {
            JsonObject offer = offer(s, r);
            String back = r.path.substring(0, r.path.length() - "/pay".length());
            String token = r.cookie("accessToken");
            Account a = token == null ? null : s.store.byAccessToken(token);
            if (!ApiServer.paid() || a == null) return Reply.redirect(303, back + "/failure");
            if (!sameOffer(s, a, r.g(1), offer)) newEntitlement(s, a, r.g(1), offer);
            return Reply.redirect(303, back + "/success");
        });
        s.on("GET", offerPath + "/success$", r -> Reply.html(200, page("Pago aprobado",
                "<h1>Pago aprobado</h1><p>Tu ticket para " + Catalogue.s(s.title(r.g(1)), "name") + " ya está disponible.</p>")));
        s.on("GET", offerPath + "/failure$", r -> Reply.html(200, page("Pago rechazado",
                "<h1>Pago rechazado</h1><p>No se pudo completar el pago. No se hizo ningún cargo.</p>")));
    }

    static String page(String title, String body) {
        return "<!doctype html><html lang=\"es\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** The title's offer named by the path (type and media id), or a 404. */
    static JsonObject offer(ApiServer s, Req r) {
        for (JsonObject o : s.cat.offers(s.title(r.g(1))))
            if (Catalogue.s(o, "type").equalsIgnoreCase(r.g(2)) && Catalogue.s(o, "media_id").equals(r.g(3))) return o;
        throw ApiServer.notFound("la oferta " + r.g(2) + "/" + r.g(3));
    }

    /** Whether the account already holds a usable entitlement bought with this offer. */
    static boolean sameOffer(ApiServer s, Account a, String titleId, JsonObject offer) {
        for (Entitlement e : s.entitlements(a, titleId)) if (e.mediaId.equals(Catalogue.s(offer, "media_id"))) return true;
        return false;
    }

    /** Records what the offer sells: a rental waits NOT_WATCHED until its first play. */
    static void newEntitlement(ApiServer s, Account a, String titleId, JsonObject offer) {
        Entitlement e = new Entitlement();
        e.id = s.store.nextId("ent-");
        e.accountId = a.id;
        e.titleId = titleId;
        e.offerType = Catalogue.s(offer, "type");
        e.mediaId = Catalogue.s(offer, "media_id");
        e.mode = Catalogue.s(offer, "mode");
        e.created = System.currentTimeMillis();
        s.store.entitlements.put(e.id, e);
    }
}
