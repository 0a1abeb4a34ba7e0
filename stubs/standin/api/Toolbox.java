// Stand-in for the operator identity list (pay-TV operators' login: the list, the authorize page and the code-for-token exchange).
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.api.ApiServer.ApiError;
import standin.api.ApiServer.Reply;
import standin.api.ApiServer.Req;
import standin.api.Store.Account;

/**
 * GET /v2/auth/pellefen/mso.json lists the operators by country. GET /v2/auth/authorize (also
 * /toolbox/authorize) ?idp=&redirect_uri= signs the operator's subscriber in and redirects to
 * redirect_uri?code=. POST /v2/auth/token {code} trades the code for an operator token, which the
 * app's auth/toolbox/{idp} {user_token} turns into an app session (one account per operator subscriber).
 */
final class Toolbox {

    private Toolbox() {}

    static void register(ApiServer s) {
        s.on("GET", "^/v2/auth/pellefen/mso\\.json$", r -> Reply.json(200, s.cat.root.getAsJsonArray("idp").deepCopy()));
        ApiServer.Handler authorize = r -> {
            String idp = r.query.get("idp"), redirect = r.query.get("redirect_uri");
            if (idp == null || description(s, idp) == null || redirect == null || redirect.isEmpty())
                return Reply.html(400, "<!doctype html><html lang=\"es\"><meta charset=\"utf-8\"><title>Error</title>"
                        + "<h1>Operador o redirect_uri no válidos</h1></html>");
            String code = s.store.token();
            s.store.operatorCodes.put(code, idp);
            return Reply.redirect(302, redirect + (redirect.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, StandardCharsets.UTF_8));
        };
        s.on("GET", "^/v2/auth/authorize$", authorize);
        s.on("GET", "^/toolbox/authorize$", authorize);
        s.on("POST", "^/v2/auth/token$", r -> {
            String code = r.str("code"), idp = code == null ? null : s.store.operatorCodes.remove(code);
            if (idp == null) throw new ApiError(400, "INVALID_CODE", "El código no es válido o ya fue usado");
            String token = s.store.token();
            s.store.operatorTokens.put(token, idp);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("token_type", "Bearer");
            return Reply.json(200, o);
        });
    }

    /** auth/toolbox/{idp} {user_token}: 201 with an app session for the operator's subscriber. */
    static Reply login(ApiServer s, Req r) {
        String idp = r.g(1), token = r.str("user_token");
        if (token == null || !idp.equals(s.store.operatorTokens.get(token)))
            throw new ApiError(401, "INVALID_TOKEN", "El token del operador no es válido para " + idp);
        Account a = s.store.byKey("idp:" + idp);
        if (a == null) {
            a = s.store.create("idp:" + idp);
            a.firstName = "Cliente";
            a.lastName = description(s, idp);
            a.confirmed = true;
        }
        return Reply.json(201, s.store.session(a));
    }

    static String description(ApiServer s, String shortName) {
        for (JsonElement country : s.cat.root.getAsJsonArray("idp"))
            for (JsonElement idp : country.getAsJsonObject().getAsJsonArray("idp"))
                if (shortName.equals(Catalogue.s(idp.getAsJsonObject(), "short_name"))) return Catalogue.s(idp.getAsJsonObject(), "description");
        return null;
    }
}
