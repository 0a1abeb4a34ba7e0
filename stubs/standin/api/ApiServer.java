// Stand-in for the app's backend API (auth, catalogue v1/v2 and user services), with the router shared by the other stand-ins here.
package standin.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.api.Catalogue.Playable;
import standin.api.Store.Account;
import standin.api.Store.Entitlement;

/**
 * One HTTP server on localhost for everything the app calls: the API (/auth/, /catalogue/, /catalogue/v2/,
 * /user/), the playlist source (/jw/, /bc/), the operator list (/v2/auth/), search (/search/) and the
 * checkout page (/payments/). Answers are computed from catalogue.json and the state kept while it runs.
 */
public final class ApiServer {

    private static volatile boolean paid;

    /** Only for tests: makes the checkout stand-in approve payments. Default: every payment fails. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    static boolean paid() {
        return paid;
    }

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    record Route(String method, Pattern path, Handler handler) {}

    /** An error answer: {"error": code, "error_description": message}, the app's ErrorResponse. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    record Reply(int status, String type, byte[] body, String location) {
        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply html(int status, String body) {
            return new Reply(status, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply redirect(int status, String location) {
            return new Reply(status, null, new byte[0], location);
        }
    }

    static final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        Matcher m;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!text.isEmpty() && type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parseForm(text, form);
                form.forEach(body::addProperty);
            } else if (!text.isEmpty()) {
                try {
                    body = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError(400, "INVALID_REQUEST", "El cuerpo no es un objeto JSON");
                }
            }
        }

        static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        String g(int i) {
            return m.group(i);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        int queryInt(String name, int def) {
            try {
                return query.containsKey(name) ? Integer.parseInt(query.get(name)) : def;
            } catch (NumberFormatException e) {
                throw new ApiError(422, "INVALID_REQUEST", name + " no es un número");
            }
        }

        /** A body field as text; null when absent, JSON null or blank. */
        String str(String key) {
            JsonElement e = body.get(key);
            String v = e == null || e.isJsonNull() ? null : e.getAsString().trim();
            return v == null || v.isEmpty() ? null : v;
        }

        String cookie(String name) {
            List<String> all = ex.getRequestHeaders().get("Cookie");
            if (all != null) for (String line : all) for (String c : line.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
            return null;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Catalogue cat;
    final Store store;
    final String base;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        cat = Catalogue.load(base);
        store = new Store(cat.root);
        routesApi();
        Playlists.register(this);
        Toolbox.register(this);
        Search.register(this);
        Checkout.register(this);
        server.createContext("/", this::dispatch);
    }

    /** Starts the server on localhost (the app's settings name port 8089). */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("API stand-in listening on " + s.base + "/");
        Thread.currentThread().join();
    }

    void on(String method, String regex, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), h));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(new Req(ex));
        } catch (ApiError e) {
            reply = error(e);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(new ApiError(500, "SERVER_ERROR", String.valueOf(e)));
        }
        System.out.println("[api stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status());
        if (reply.type() != null) ex.getResponseHeaders().set("Content-Type", reply.type());
        if (reply.location() != null) ex.getResponseHeaders().set("Location", reply.location());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equals(r.method)) continue;
            r.m = m;
            return route.handler().handle(r);
        }
        throw pathKnown ? new ApiError(405, "METHOD_NOT_ALLOWED", r.method + " no se admite en " + r.path)
                : new ApiError(404, "NOT_FOUND", "No existe " + r.path);
    }

    static Reply error(ApiError e) {
        JsonObject o = new JsonObject();
        o.addProperty("error", e.code);
        o.addProperty("error_description", e.getMessage());
        return Reply.json(e.status, o);
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "NOT_FOUND", "No existe " + what);
    }

    static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /**
     * The signed-in account from "Authorization: Bearer <token>". A missing or empty header (or a bare
     * "Bearer ") is a guest; an unknown or expired token is a 401, and so is a guest where one is required.
     */
    Account user(Req r, boolean required) {
        String token = r.header("Authorization") == null ? "" : r.header("Authorization").trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) token = token.substring(6).trim();
        if (token.isEmpty()) {
            if (required) throw new ApiError(401, "INVALID_TOKEN", "Falta el token de acceso");
            return null;
        }
        Account a = store.byAccessToken(token);
        if (a == null) throw new ApiError(401, "INVALID_TOKEN", "El token de acceso no es válido o expiró");
        return a;
    }

    JsonObject title(String anyId) {
        JsonObject t = cat.title(anyId);
        if (t == null) throw notFound("el título " + anyId);
        return t;
    }

    void mail(String to, String text) {
        System.out.println("[api stand-in] mail to " + to + ": " + text);
    }

    // ---------------------------------------------------------------- routes

    private void routesApi() {
        String cat1 = "^/catalogue", cat2 = "^/catalogue/v2", user = "^/user", auth = "^/auth";
        // catalogue v1; the app's GET " " is the base URL itself
        on("GET", cat1 + "/? ?$", r -> catalog());
        on("GET", cat1 + "/suggest/([^/]+)/([^/]+)$", this::suggest);
        on("GET", cat1 + "/browse$", this::browse);
        on("GET", cat1 + "/favorites$", r -> Reply.json(200, obj("media", favoriteMedia(user(r, true)))));
        // catalogue v2
        on("GET", cat2 + "/featured$", r -> Reply.json(200, obj("items", mediaList(idsOf(cat.root.getAsJsonArray("featured")), null))));
        on("GET", cat2 + "/collections$", r -> collections());
        on("GET", cat2 + "/(collections|genres)/([^/]+)$", this::explore);
        on("GET", cat2 + "/videos/([^/]+)$", this::trailer);
        on("GET", cat2 + "/media/([^/]+)/([^/]+)$", this::mediaPlaylist);
        on("GET", cat2 + "/titles/([^/]+)$", r -> Reply.json(200, mediaFor(title(r.g(1)), user(r, false))));
        on("GET", cat2 + "/season/([^/]+)$", this::season);
        // user
        on("GET", user + "/genders$", r -> Reply.json(200, obj("genders", cat.root.getAsJsonArray("genders").deepCopy())));
        on("GET", user + "/titles/watching$", r -> Reply.json(200, obj("watching", watching(user(r, true)))));
        on("GET", user + "/titles/favorites$", r -> {
            Account a = user(r, true);
            JsonArray out = new JsonArray();
            for (String id : a.favorites) out.add(watchingItem(cat.titles.get(id), a));
            return Reply.json(200, obj("watching", out));
        });
        on("GET", user + "/titles/entitlements$", r -> Reply.json(200, obj("entitlements", tickets(user(r, true)))));
        on("GET", user + "/titles/([^/]+)$", this::userTitle);
        on("GET", user + "/resume/([^/]+)/([^/]+)$", this::resumeGet);
        on("POST", user + "/resume/([^/]+)/([^/]+)$", this::resumePost);
        on("DELETE", user + "/resume/([^/]+)/([^/]+)$", this::resumeDelete);
        on("GET", user + "/media/([^/]+)/entitlements$", this::mediaEntitlement);
        on("POST", user + "/media/([^/]+)/sign$", this::sign);
        on("GET", user + "/entitlements$", r -> {
            Account a = user(r, true);
            JsonArray out = new JsonArray();
            for (String id : entitledTitles(a)) out.add(watchingItem(cat.titles.get(id), a));
            return Reply.json(200, obj("watching", out));
        });
        on("POST", user + "/entitlements/([^/]+)/authorize$", this::authorize);
        on("GET", user + "/favorites$", r -> favorites(user(r, true)));
        on("POST", user + "/favorites$", this::toggleFavorite);
        on("POST", user + "/rating/([^/]+)$", this::rate);
        on("GET", user + "/profile$", r -> Reply.json(200, profile(user(r, true))));
        on("PATCH", user + "/profile$", this::patchProfile);
        on("DELETE", user + "/profile$", r -> {
            store.delete(user(r, true));
            return Reply.json(200, new JsonObject());
        });
        on("GET", user + "/profile/rating$", r -> ratings(user(r, true)));
        // auth
        on("POST", auth + "/token$", this::token);
        on("POST", auth + "/toolbox/([^/]+)$", r -> Toolbox.login(this, r));
        on("POST", auth + "/social/(google|facebook)$", this::social);
        on("POST", auth + "/password/forgot$", this::passwordForgot);
        on("POST", auth + "/register$", this::register);
        on("POST", auth + "/account/confirm$", this::resendConfirmation);
        on("GET", auth + "/account/confirm/([^/]+)$", this::confirm);
    }

    // ---------------------------------------------------------------- catalogue

    private Reply catalog() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"service", "environment", "tenant_id"}) o.add(k, cat.root.get(k));
        return Reply.json(200, o);
    }

    static List<String> idsOf(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    JsonArray mediaList(List<String> titleIds, Account a) {
        JsonArray out = new JsonArray();
        for (String id : titleIds) out.add(mediaFor(cat.titles.get(id), a));
        return out;
    }

    private Reply collections() {
        JsonArray out = new JsonArray();
        for (JsonObject c : Catalogue.list(cat.root, "collections")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "channel_key", "type"}) o.add(k, c.get(k));
            out.add(o);
        }
        return Reply.json(200, obj("collections", out));
    }

    List<String> genreTitles(String genreId) {
        List<String> out = new ArrayList<>();
        for (JsonObject t : cat.titles.values())
            if (t.getAsJsonArray("genres").contains(new JsonPrimitive(genreId))) out.add(Catalogue.s(t, "id"));
        return out;
    }

    /** One page of a collection's or a genre's titles; page counts from 1. */
    private Reply explore(Req r) {
        List<String> ids;
        if (r.g(1).equals("collections")) {
            JsonObject c = cat.collection(r.g(2));
            if (c == null) throw notFound("la colección " + r.g(2));
            ids = idsOf(c.getAsJsonArray("titles"));
        } else {
            if (cat.genre(r.g(2)) == null) throw notFound("el género " + r.g(2));
            ids = genreTitles(r.g(2));
        }
        int perPage = Math.max(1, r.queryInt("per_page", 20)), page = Math.max(1, r.queryInt("page", 1));
        int from = Math.min(ids.size(), (page - 1) * perPage), to = Math.min(ids.size(), from + perPage);
        JsonObject o = obj("items", mediaList(ids.subList(from, to), null));
        o.addProperty("total", ids.size());
        o.addProperty("page", page);
        o.addProperty("per_page", perPage);
        return Reply.json(200, o);
    }

    private Reply trailer(Req r) {
        Playable p = cat.media.get(r.g(1));
        if (p == null || !p.kind.equals("TRAILER")) throw notFound("el video " + r.g(1));
        return Reply.json(200, cat.playlist(p));
    }

    /** media/{movie|other|series|episode}/{movie or episode id}; a region-locked title is a 403 GEO_BLOCK. */
    private Reply mediaPlaylist(Req r) {
        Playable p = cat.media.get(r.g(2));
        String type = r.g(1).toLowerCase();
        boolean fits = p != null && (p.kind.equals("MOVIE") ? type.equals("movie") || type.equals("other")
                : p.kind.equals("EPISODE") && (type.equals("series") || type.equals("episode")));
        if (!fits) throw notFound("el contenido " + r.g(1) + "/" + r.g(2));
        geoCheck(p.title);
        store.plays.merge(Catalogue.s(p.title, "id"), 1, Integer::sum);
        return Reply.json(200, cat.playlist(p));
    }

    void geoCheck(JsonObject title) {
        if (cat.geoBlocked(title)) throw new ApiError(403, "GEO_BLOCK", "Este contenido no está disponible en tu región");
    }

    /** A title as Media, with the account's resume point and entitlement when someone is signed in. */
    JsonObject mediaFor(JsonObject t, Account a) {
        JsonObject m = cat.media(t);
        if (a != null) {
            JsonObject resume = titleResume(a, t), ent = titleEntitlement(a, t);
            if (resume != null) m.add("resume", resume);
            if (ent != null) m.add("entitlement", ent);
        }
        return m;
    }

    private Reply season(Req r) {
        JsonObject season = cat.seasons.get(r.g(1));
        if (season == null) throw notFound("la temporada " + r.g(1));
        Account a = user(r, false);
        JsonArray out = new JsonArray();
        for (JsonObject e : Catalogue.list(season, "episodes")) out.add(episode(cat.media.get(Catalogue.s(e, "id")), a));
        return Reply.json(200, obj("episodes", out));
    }

    JsonObject episode(Playable p, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", Catalogue.s(p.episode, "name"));
        o.addProperty("thumbnail", cat.file(p.id, "thumbnail.jpg"));
        o.add("episode_nr", p.episode.get("episode_nr"));
        o.addProperty("description", Catalogue.s(p.episode, "description"));
        o.addProperty("duration", Catalogue.minutes(p.duration));
        o.addProperty("season_nr", Catalogue.s(p.season, "season_nr"));
        JsonObject offer = cat.episodeOffer(p);
        if (offer != null) o.add("offer", Catalogue.offerJson(offer));
        if (a != null) {
            Store.Resume rec = a.resumes.get(p.id);
            if (rec != null) o.add("resume", resumeJson(p, rec));
            Entitlement e = entitlementFor(a, p.id);
            if (e != null) o.add("entitlement", episodeEntitlement(e, p));
        }
        return o;
    }

    /** Next episode of a series, else titles sharing genres (those the account finished left out). */
    private Reply suggest(Req r) {
        Account a = user(r, false);
        Playable p = cat.media.get(r.g(2));
        JsonObject t = p != null ? p.title : title(r.g(2));
        Playable next = p == null ? null : cat.next(p);
        if (next != null) {
            JsonObject n = new JsonObject(), season = new JsonObject();
            n.addProperty("id", next.id);
            n.addProperty("name", Catalogue.s(next.episode, "name"));
            n.addProperty("thumbnail", cat.file(next.id, "thumbnail.jpg"));
            n.add("episode_nr", next.episode.get("episode_nr"));
            n.addProperty("description", Catalogue.s(next.episode, "description"));
            n.addProperty("duration", Catalogue.minutes(next.duration));
            season.addProperty("id", Catalogue.s(next.season, "id"));
            season.add("season_nr", next.season.get("season_nr"));
            n.add("season", season);
            return Reply.json(200, obj("next_episode", n));
        }
        Set<String> genres = new LinkedHashSet<>(idsOf(t.getAsJsonArray("genres")));
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : cat.titles.values()) {
            if (other == t || (a != null && finished(a, other))) continue;
            if (sharedGenres(other, genres) > 0) related.add(other);
        }
        related.sort(Comparator.comparingInt((JsonObject o) -> -sharedGenres(o, genres)));
        JsonArray out = new JsonArray();
        for (JsonObject o : related) out.add(mediaFor(o, a));
        return Reply.json(200, obj("suggestions", out));
    }

    static int sharedGenres(JsonObject t, Set<String> genres) {
        int n = 0;
        for (JsonElement g : t.getAsJsonArray("genres")) if (genres.contains(g.getAsString())) n++;
        return n;
    }

    boolean finished(Account a, JsonObject t) {
        for (Playable p : cat.mediaOf(t)) {
            Store.Resume rec = a.resumes.get(p.id);
            if (rec == null || rec.position < p.creditsStart) return false;
        }
        return true;
    }

    /**
     * Browse suggestions: genres (those of the account's favourites and watched titles first), collections,
     * and the "popular" collections ordered by how often their titles were played.
     */
    private Reply browse(Req r) {
        Account a = user(r, false);
        Map<String, Integer> affinity = new HashMap<>();
        if (a != null) {
            Set<String> mine = new LinkedHashSet<>(a.favorites);
            for (String mediaId : a.resumes.keySet()) mine.add(cat.owner.get(mediaId));
            for (String id : mine) for (JsonElement g : cat.titles.get(id).getAsJsonArray("genres")) affinity.merge(g.getAsString(), 1, Integer::sum);
        }
        List<JsonObject> genres = new ArrayList<>();
        for (JsonObject g : Catalogue.list(cat.root, "genres")) if (!genreTitles(Catalogue.s(g, "id")).isEmpty()) genres.add(g);
        genres.sort(Comparator.comparingInt(g -> -affinity.getOrDefault(Catalogue.s(g, "id"), 0)));
        JsonArray genreOut = new JsonArray(), collectionOut = new JsonArray(), popularOut = new JsonArray();
        for (JsonObject g : genres) genreOut.add(browseItem(g, genreTitles(Catalogue.s(g, "id")).get(0)));
        List<JsonObject> popular = new ArrayList<>();
        for (JsonObject c : Catalogue.list(cat.root, "collections")) {
            if (c.has("popular") && c.get("popular").getAsBoolean()) popular.add(c);
            else collectionOut.add(browseItem(c, c.getAsJsonArray("titles").get(0).getAsString()));
        }
        popular.sort(Comparator.comparingInt(c -> -plays(c)));
        for (JsonObject c : popular) popularOut.add(browseItem(c, c.getAsJsonArray("titles").get(0).getAsString()));
        JsonObject o = new JsonObject();
        o.add("genres", genreOut);
        o.add("collections", collectionOut);
        o.add("popular", popularOut);
        return Reply.json(200, o);
    }

    int plays(JsonObject collection) {
        int n = 0;
        for (JsonElement id : collection.getAsJsonArray("titles")) n += store.plays.getOrDefault(id.getAsString(), 0);
        return n;
    }

    JsonObject browseItem(JsonObject item, String titleId) {
        JsonObject o = new JsonObject(), backdrop = new JsonObject();
        JsonArray list = new JsonArray();
        backdrop.addProperty("url", cat.file(titleId, "backdrop.jpg"));
        backdrop.addProperty("type", "backdrop");
        list.add(backdrop);
        o.add("id", item.get("id"));
        o.add("name", item.get("name"));
        o.add("backdrop", list);
        return o;
    }

    JsonArray favoriteMedia(Account a) {
        return mediaList(new ArrayList<>(a.favorites), a);
    }

    // ---------------------------------------------------------------- resume points

    JsonObject resumeJson(Playable p, Store.Resume rec) {
        int position = rec == null ? 0 : rec.position;
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("media_id", p.id);
        o.addProperty("remaining", Catalogue.minutes(p.duration - position));
        o.addProperty("completed", Math.min(100, position * 100 / p.duration));
        o.addProperty("thumbnail", cat.file(p.id, "thumbnail.jpg"));
        if (p.kind.equals("EPISODE")) {
            o.addProperty("episode_id", p.id);
            o.addProperty("episode_name", Catalogue.s(p.episode, "name"));
            o.addProperty("episode_description", Catalogue.s(p.episode, "description"));
            o.add("episode_number", p.episode.get("episode_nr"));
            o.add("episode_season_number", p.season.get("season_nr"));
        }
        return o;
    }

    Store.Resume latest(Account a, JsonObject t) {
        Store.Resume best = null;
        for (Playable p : cat.mediaOf(t)) {
            Store.Resume rec = a.resumes.get(p.id);
            if (rec != null && (best == null || rec.updated > best.updated)) best = rec;
        }
        return best;
    }

    /**
     * Where the account goes on with a title: the last media it watched, or the next episode when that one
     * was finished; null when nothing is left. A series also lists every episode watched.
     */
    JsonObject titleResume(Account a, JsonObject t) {
        Store.Resume rec = latest(a, t);
        if (rec == null) return null;
        Playable p = cat.media.get(rec.mediaId);
        if (rec.position >= p.creditsStart) {
            p = cat.next(p);
            rec = null;
            if (p == null) return null;
        }
        JsonObject o = resumeJson(p, rec);
        if (t.has("series")) {
            JsonArray watched = new JsonArray();
            for (Playable ep : cat.mediaOf(t)) if (a.resumes.containsKey(ep.id)) watched.add(resumeJson(ep, a.resumes.get(ep.id)));
            o.add("episodes_watching", watched);
        }
        return o;
    }

    JsonArray watching(Account a) {
        List<JsonObject> titles = new ArrayList<>();
        for (JsonObject t : cat.titles.values()) if (titleResume(a, t) != null) titles.add(t);
        titles.sort(Comparator.comparingLong((JsonObject t) -> -latest(a, t).updated));
        JsonArray out = new JsonArray();
        for (JsonObject t : titles) out.add(watchingItem(t, a));
        return out;
    }

    /** A title as the app's ContinueWatchingMedia reads it. */
    JsonObject watchingItem(JsonObject t, Account a) {
        JsonObject o = new JsonObject();
        String id = Catalogue.s(t, "id");
        for (String k : new String[]{"id", "name", "description", "rated", "type"}) o.add(k, t.get(k));
        o.add("genres", cat.genres(t, true));
        posters(o, id);
        JsonObject resume = titleResume(a, t), ent = titleEntitlement(a, t);
        if (resume != null) o.add("resume", resume);
        if (ent != null) o.add("entitlement", ent);
        if (t.has("series")) o.add("serie", cat.series(t));
        if (t.has("movie")) o.add("movie", cat.movie(t));
        return o;
    }

    void posters(JsonObject o, String titleId) {
        o.addProperty("poster_h", cat.file(titleId, "poster_h.jpg"));
        o.addProperty("poster_v", cat.file(titleId, "poster_v.jpg"));
        o.addProperty("poster_tv", cat.file(titleId, "poster_tv.jpg"));
    }

    static JsonObject movieResume(Playable p, Store.Resume rec) {
        int position = rec == null ? 0 : rec.position;
        boolean completed = position >= p.creditsStart;
        JsonObject o = new JsonObject();
        o.addProperty("media_id", p.id);
        o.addProperty("watch_time", (double) position);
        o.addProperty("resume_time", completed ? 0.0 : position);
        o.addProperty("completed", completed);
        o.addProperty("type", p.kind);
        return o;
    }

    /** resume/{type}/{id}: the id of a movie or an episode, or of a title (then its last watched media). */
    private Reply resumeGet(Req r) {
        Account a = user(r, true);
        Playable p = cat.media.get(r.g(2));
        if (p == null || p.kind.equals("TRAILER")) {
            JsonObject t = title(r.g(2));
            Store.Resume rec = latest(a, t);
            p = rec != null ? cat.media.get(rec.mediaId) : cat.mediaOf(t).get(0);
        }
        return Reply.json(200, movieResume(p, a.resumes.get(p.id)));
    }

    /** Saves a position: body {resume_time, episode_id}; for a series the path names the series, the body the episode. */
    private Reply resumePost(Req r) {
        Account a = user(r, true);
        String episodeId = r.str("episode_id");
        Playable p = cat.media.get(episodeId != null ? episodeId : r.g(2));
        if (p == null && episodeId == null && title(r.g(2)).has("movie")) p = cat.mediaOf(title(r.g(2))).get(0);
        if (p == null || p.kind.equals("TRAILER")) throw notFound("el contenido " + (episodeId != null ? episodeId : r.g(2)));
        int position;
        try {
            position = r.body.has("resume_time") ? (int) r.body.get("resume_time").getAsDouble() : -1;
        } catch (RuntimeException e) {
            position = -1;
        }
        if (position < 0) throw new ApiError(422, "INVALID_REQUEST", "resume_time debe ser un número de segundos");
        Store.Resume rec = a.resumes.computeIfAbsent(p.id, Store.Resume::new);
        rec.position = Math.min(position, p.duration);
        rec.updated = System.nanoTime();
        return Reply.json(200, movieResume(p, rec));
    }

    private Reply resumeDelete(Req r) {
        Account a = user(r, true);
        JsonObject t = title(r.g(2));
        for (Playable p : cat.mediaOf(t)) a.resumes.remove(p.id);
        JsonObject o = new JsonObject();
        o.addProperty("media_id", r.g(2));
        o.addProperty("action", "RESUME_DELETED");
        return Reply.json(200, o);
    }

    // ---------------------------------------------------------------- entitlements

    List<String> coveredBy(Entitlement e) {
        JsonObject season = cat.seasons.get(e.mediaId);
        List<String> out = new ArrayList<>();
        if (season != null) for (JsonObject ep : Catalogue.list(season, "episodes")) out.add(Catalogue.s(ep, "id"));
        else out.add(e.mediaId);
        return out;
    }

    /** The account's usable entitlements for a title, newest first. */
    List<Entitlement> entitlements(Account a, String titleId) {
        long now = System.currentTimeMillis();
        List<Entitlement> out = new ArrayList<>();
        for (Entitlement e : store.entitlements.values())
            if (e.accountId.equals(a.id) && e.titleId.equals(titleId) && e.live(now)) out.add(0, e);
        return out;
    }

    Entitlement entitlementFor(Account a, String mediaId) {
        for (Entitlement e : entitlements(a, cat.owner.get(mediaId))) if (coveredBy(e).contains(mediaId)) return e;
        return null;
    }

    List<String> entitledTitles(Account a) {
        Set<String> out = new LinkedHashSet<>();
        List<Entitlement> all = new ArrayList<>(store.entitlements.values());
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).accountId.equals(a.id) && all.get(i).live(System.currentTimeMillis())) out.add(all.get(i).titleId);
        return new ArrayList<>(out);
    }

    static void remaining(JsonObject o, Entitlement e) {
        if (e.expires() == 0) return;
        long left = Math.max(0, e.expires() - System.currentTimeMillis()) / 1000;
        o.addProperty("remaining", left >= 3 * 86400 ? plural((left + 86399) / 86400, "día", "días")
                : left >= 3600 ? plural((left + 3599) / 3600, "hora", "horas") : plural(Math.max(1, (left + 59) / 60), "min", "min"));
        o.addProperty("remaining_sec", left);
    }

    static String plural(long n, String one, String many) {
        return n + " " + (n == 1 ? one : many);
    }

    JsonObject episodeEntitlement(Entitlement e, Playable p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("entitlement_id", e.id);
        o.add("episode_nr", p.episode.get("episode_nr"));
        o.add("season_nr", p.season.get("season_nr"));
        remaining(o, e);
        o.addProperty("status", e.status);
        o.addProperty("type", e.offerType);
        return o;
    }

    /** An entitlement as the app's Entitlement reads it; media names p when given, else what was bought. */
    JsonObject entitlementJson(Entitlement e, Playable p, List<Entitlement> forEpisodes) {
        JsonObject o = new JsonObject(), media = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("title_id", e.titleId);
        o.addProperty("status", e.status);
        remaining(o, e);
        media.addProperty("id", p != null ? p.id : e.mediaId);
        media.addProperty("type", p != null ? p.kind : e.offerType);
        Playable ep = p != null ? p : cat.media.get(e.mediaId);
        if (ep != null && ep.kind.equals("EPISODE")) {
            media.add("episode_nr", ep.episode.get("episode_nr"));
            media.add("season_nr", ep.season.get("season_nr"));
        } else if (cat.seasons.containsKey(e.mediaId)) {
            media.add("season_nr", cat.seasons.get(e.mediaId).get("season_nr"));
        }
        o.add("media", media);
        JsonArray episodes = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (Entitlement x : forEpisodes)
            for (String id : coveredBy(x)) {
                Playable c = cat.media.get(id);
                if (c.kind.equals("EPISODE") && seen.add(id)) episodes.add(episodeEntitlement(x, c));
            }
        if (!episodes.isEmpty()) o.add("episodes", episodes);
        return o;
    }

    JsonObject titleEntitlement(Account a, JsonObject t) {
        List<Entitlement> list = entitlements(a, Catalogue.s(t, "id"));
        return list.isEmpty() ? null : entitlementJson(list.get(0), null, list);
    }

    /** A title the account holds tickets for, as the app's TitleTicket reads it. */
    JsonArray tickets(Account a) {
        JsonArray out = new JsonArray();
        for (String id : entitledTitles(a)) {
            JsonObject t = cat.titles.get(id), o = new JsonObject();
            for (String k : new String[]{"id", "name", "description", "rated", "type"}) o.add(k, t.get(k));
            o.add("genres", cat.genres(t, true));
            posters(o, id);
            o.addProperty("release_year", Integer.parseInt(Catalogue.s(t, "release_year")));
            o.add("entitlement", titleEntitlement(a, t));
            JsonObject resume = titleResume(a, t);
            if (resume != null) o.add("resume", resume);
            out.add(o);
        }
        return out;
    }

    private Reply mediaEntitlement(Req r) {
        Account a = user(r, true);
        Playable p = cat.media.get(r.g(1));
        if (p == null || p.kind.equals("TRAILER")) throw notFound("el contenido " + r.g(1));
        Entitlement e = entitlementFor(a, p.id);
        if (e == null) throw new ApiError(404, "NOT_FOUND", "No tienes un ticket para este contenido");
        return Reply.json(200, entitlementJson(e, p, List.of(e)));
    }

    /** First play of a rental: NOT_WATCHED becomes WATCHING and its 48 hours start. */
    private Reply authorize(Req r) {
        Account a = user(r, true);
        Entitlement e = store.entitlements.get(r.g(1));
        if (e == null || !e.accountId.equals(a.id) || !e.live(System.currentTimeMillis())) throw notFound("el ticket " + r.g(1));
        if (e.status.equals("NOT_WATCHED")) {
            e.status = "WATCHING";
            e.started = System.currentTimeMillis();
        }
        return Reply.json(200, entitlementJson(e, null, List.of(e)));
    }

    /** A playback token for a signed source; TVOD media need an authorized entitlement of the account. */
    private Reply sign(Req r) {
        Account a = user(r, false);
        Playable p = cat.media.get(r.g(1));
        if (p == null) throw notFound("el contenido " + r.g(1));
        geoCheck(p.title);
        if (cat.tvod(p.title) && !p.kind.equals("TRAILER")) {
            if (a == null) throw new ApiError(401, "INVALID_TOKEN", "Inicia sesión para ver este contenido");
            Entitlement e = entitlementFor(a, p.id);
            if (e == null || e.status.equals("NOT_WATCHED"))
                throw new ApiError(403, "NO_ENTITLEMENT", "No tienes un ticket activo para este contenido");
        }
        String token = store.token();
        store.signTokens.put(token, new Store.SignToken(p.id, System.currentTimeMillis() + Store.SIGN_TTL));
        return Reply.json(200, obj("token", new JsonPrimitive(token)));
    }

    private Reply userTitle(Req r) {
        Account a = user(r, true);
        JsonObject t = title(r.g(1));
        JsonObject o = new JsonObject(), resume = titleResume(a, t), ent = titleEntitlement(a, t);
        o.add("id", t.get("id"));
        if (resume != null) o.add("resume", resume);
        if (ent != null) o.add("entitlement", ent);
        return Reply.json(200, o);
    }

    // ---------------------------------------------------------------- favourites, ratings, profile

    private Reply favorites(Account a) {
        JsonArray out = new JsonArray();
        for (String id : a.favorites) {
            JsonObject o = new JsonObject();
            o.addProperty("title_id", id);
            o.addProperty("action", "TITLE_ADDED");
            out.add(o);
        }
        return Reply.json(200, obj("titles", out));
    }

    /** Adds the title to the account's list, or takes it out if it was there. */
    private Reply toggleFavorite(Req r) {
        Account a = user(r, true);
        String id = Catalogue.s(title(String.valueOf(r.str("title_id"))), "id");
        boolean added = a.favorites.add(id);
        if (!added) a.favorites.remove(id);
        JsonObject o = new JsonObject();
        o.addProperty("title_id", id);
        o.addProperty("action", added ? "TITLE_ADDED" : "TITLE_REMOVED");
        return Reply.json(200, o);
    }

    private Reply rate(Req r) {
        String action = r.g(1);
        if (!action.equals("like") && !action.equals("dislike")) throw notFound("la acción " + action);
        Account a = user(r, true);
        String id = Catalogue.s(title(String.valueOf(r.str("title_id"))), "id");
        a.ratings.put(id, action.equals("like"));
        JsonObject o = new JsonObject();
        o.addProperty("title_id", id);
        o.addProperty("liked", action.equals("like"));
        return Reply.json(200, o);
    }

    private Reply ratings(Account a) {
        JsonArray out = new JsonArray();
        a.ratings.forEach((id, liked) -> {
            JsonObject o = new JsonObject();
            o.addProperty("title_id", id);
            o.addProperty("liked", liked);
            out.add(o);
        });
        return Reply.json(200, obj("titles", out));
    }

    JsonObject profile(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("first_name", a.firstName);
        o.addProperty("last_name", a.lastName);
        o.addProperty("email", a.email);
        o.addProperty("gender", a.gender);
        o.addProperty("birthdate", a.birthdate); // yyyy-MM-dd, the app's RestClient date format
        o.addProperty("profile_picture", (String) null);
        o.addProperty("created_at", a.createdAt);
        return o;
    }

    /** Sets gender (an id of the genders list, or what the app sends) and birthdate. */
    private Reply patchProfile(Req r) {
        Account a = user(r, true);
        String gender = r.str("gender"), birthdate = birthdate(r.str("birthdate"));
        if (gender != null) a.gender = gender;
        if (birthdate != null) a.birthdate = birthdate;
        return Reply.json(200, profile(a));
    }

    /** A birthdate (yyyy-MM-dd, dd-MM-yyyy or an ISO date-time) as yyyy-MM-dd; a 422 if it is not a past date. */
    static String birthdate(String text) {
        if (text == null) return null;
        LocalDate date;
        try {
            date = text.matches("\\d{2}-\\d{2}-\\d{4}") ? LocalDate.parse(text, DateTimeFormatter.ofPattern("dd-MM-yyyy"))
                    : LocalDate.parse(text.substring(0, Math.min(10, text.length())));
        } catch (RuntimeException e) {
            throw new ApiError(422, "INVALID_REQUEST", "Fecha de nacimiento no válida: " + text);
        }
        if (date.isAfter(LocalDate.now())) throw new ApiError(422, "INVALID_REQUEST", "La fecha de nacimiento está en el futuro");
        return date.toString();
    }

    // ---------------------------------------------------------------- auth

    /** grant_type "password" (username, password) or "refresh_token" (refresh): 201 with the tokens. */
    private Reply token(Req r) {
        String grant = String.valueOf(r.str("grant_type"));
        if (grant.equals("password")) {
            Account a = store.byKey("email:" + String.valueOf(r.str("username")).toLowerCase());
            if (a == null || !a.password.equals(r.str("password")))
                throw new ApiError(401, "INVALID_CREDENTIALS", "Correo o contraseña incorrectos");
            if (!a.confirmed) throw new ApiError(401, "INACTIVE_ACCOUNT", "Confirma tu cuenta desde el correo que te enviamos");
            return Reply.json(201, store.session(a));
        }
        if (grant.equals("refresh_token")) {
            String rt = r.str("refresh");
            Account a = rt == null ? null : store.byRefreshToken(rt);
            if (a == null) throw new ApiError(401, "INVALID_GRANT", "La sesión expiró; vuelve a iniciar sesión");
            String at = store.token();
            store.access.put(at, new Store.Token(a.id, System.currentTimeMillis() + Store.ACCESS_TTL));
            return Reply.json(201, store.sessionJson(a, at, rt));
        }
        throw new ApiError(422, "UNSUPPORTED_GRANT_TYPE", "grant_type no admitido: " + grant);
    }

    /** social/google {id_token} or social/facebook {accessToken}: the account of that identity, created on first use. */
    private Reply social(Req r) {
        String network = r.g(1), token = r.str(network.equals("google") ? "id_token" : "accessToken");
        if (token == null) throw new ApiError(401, "INVALID_TOKEN", "Falta el token de " + network);
        Account a = store.byKey(network + ":" + token);
        if (a == null) {
            a = store.create(network + ":" + token);
            a.firstName = "Usuario";
            a.lastName = network.equals("google") ? "Google" : "Facebook";
            a.confirmed = true;
        }
        return Reply.json(201, store.session(a));
    }

    private Reply register(Req r) {
        String email = r.str("email"), password = r.str("password"), name = r.str("first_name");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password == null || name == null)
            throw new ApiError(422, "INVALID_REQUEST", "Faltan el nombre, un correo válido o la contraseña");
        if (store.byKey("email:" + email.toLowerCase()) != null)
            throw new ApiError(422, "EMAIL_ALREADY_EXISTS", "Ya existe una cuenta con ese correo");
        String birthdate = birthdate(r.str("birthdate"));
        Account a = store.create("email:" + email.toLowerCase());
        a.email = email;
        a.password = password;
        a.firstName = name;
        a.lastName = r.str("last_name");
        a.gender = knownGender(r.str("gender"));
        a.birthdate = birthdate;
        a.confirmToken = store.token();
        mail(email, "confirma tu cuenta en " + base + "/auth/account/confirm/" + a.confirmToken);
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("email", email);
        return Reply.json(201, o);
    }

    /** The gender id if it is one of the list's (the sign-up form sends a fixed 4), else null. */
    String knownGender(String id) {
        for (JsonObject g : Catalogue.list(cat.root, "genders")) if (Catalogue.s(g, "id").equals(id)) return id;
        return null;
    }

    /** Sends the confirmation e-mail again (a new link). */
    private Reply resendConfirmation(Req r) {
        String email = r.str("email");
        Account a = email == null ? null : store.byKey("email:" + email.toLowerCase());
        if (a == null) throw notFound("una cuenta con el correo " + email);
        if (a.confirmed) throw new ApiError(422, "ACCOUNT_ALREADY_ACTIVE", "La cuenta ya está confirmada");
        a.confirmToken = store.token();
        mail(a.email, "confirma tu cuenta en " + base + "/auth/account/confirm/" + a.confirmToken);
        return Reply.json(201, obj("sent_to", new JsonPrimitive(a.email)));
    }

    /** The link of the confirmation e-mail. */
    private Reply confirm(Req r) {
        for (Account a : store.accounts.values())
            if (r.g(1).equals(a.confirmToken)) {
                a.confirmed = true;
                a.confirmToken = null;
                return Reply.html(200, "<!doctype html><html lang=\"es\"><meta charset=\"utf-8\"><title>Cuenta confirmada</title>"
                        + "<h1>Cuenta confirmada</h1><p>" + a.email + " ya puede iniciar sesión.</p></html>");
            }
        return Reply.html(404, "<!doctype html><html lang=\"es\"><meta charset=\"utf-8\"><title>Enlace no válido</title>"
                + "<h1>Enlace no válido</h1><p>El enlace expiró o ya fue usado.</p></html>");
    }

    private Reply passwordForgot(Req r) {
        String email = r.str("email");
        Account a = email == null ? null : store.byKey("email:" + email.toLowerCase());
        if (a == null) throw notFound("una cuenta con el correo " + email);
        mail(a.email, "instrucciones para recuperar tu contraseña");
        return Reply.json(200, obj("sent_to", new JsonPrimitive(a.email)));
    }
}
