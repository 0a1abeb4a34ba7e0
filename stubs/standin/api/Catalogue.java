// Stand-in for the app's backend API: its catalogue (titles, seasons, episodes, offers, collections), read from catalogue.json.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The catalogue data and the JSON views the API builds from it. URLs name this server's base. */
final class Catalogue {

    /** Something the player can fetch: a movie, an episode or a trailer. */
    static final class Playable {
        final String id, kind; // MOVIE, EPISODE or TRAILER
        final JsonObject title, season, episode;
        final int duration, creditsStart;

        Playable(String id, String kind, JsonObject title, JsonObject season, JsonObject episode, int duration, int creditsStart) {
            this.id = id; this.kind = kind; this.title = title; this.season = season; this.episode = episode;
            this.duration = duration; this.creditsStart = creditsStart;
        }
    }

    final JsonObject root;
    final String base;
    final Map<String, JsonObject> titles = new LinkedHashMap<>();
    final Map<String, Playable> media = new LinkedHashMap<>();
    final Map<String, JsonObject> seasons = new LinkedHashMap<>();
    /** Any id (title, movie, series, season, episode, trailer) to the id of its title. */
    final Map<String, String> owner = new LinkedHashMap<>();

    private Catalogue(JsonObject root, String base) {
        this.root = root;
        this.base = base;
        for (JsonElement e : root.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            String id = s(t, "id");
            titles.put(id, t);
            owner.put(id, id);
            if (t.has("trailer")) {
                media.put(s(t, "trailer"), new Playable(s(t, "trailer"), "TRAILER", t, null, null, 90, 0));
                owner.put(s(t, "trailer"), id);
            }
            if (t.has("movie")) {
                JsonObject m = t.getAsJsonObject("movie");
                media.put(s(m, "id"), new Playable(s(m, "id"), "MOVIE", t, null, null, m.get("duration").getAsInt(), m.get("credits_start").getAsInt()));
                owner.put(s(m, "id"), id);
            }
            if (t.has("series")) {
                owner.put(s(t.getAsJsonObject("series"), "id"), id);
                for (JsonObject season : seasonsOf(t)) {
                    seasons.put(s(season, "id"), season);
                    owner.put(s(season, "id"), id);
                    for (JsonElement ep : season.getAsJsonArray("episodes")) {
                        JsonObject x = ep.getAsJsonObject();
                        media.put(s(x, "id"), new Playable(s(x, "id"), "EPISODE", t, season, x, x.get("duration").getAsInt(), x.get("credits_start").getAsInt()));
                        owner.put(s(x, "id"), id);
                    }
                }
            }
        }
    }

    /** Reads stubs/standin/api/catalogue.json from the working directory, else from the class path. */
    static Catalogue load(String base) throws IOException {
        Path file = Path.of("stubs", "standin", "api", "catalogue.json");
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                return new Catalogue(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), base);
            }
        }
        try (InputStream in = Catalogue.class.getResourceAsStream("/standin/api/catalogue.json")) {
            if (in == null) throw new IOException("catalogue.json not found in stubs/standin/api/ nor on the class path");
            return new Catalogue(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), base);
        }
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> seasonsOf(JsonObject title) {
        return title.has("series") ? list(title.getAsJsonObject("series"), "seasons") : List.of();
    }

    /** The title's playable media in watching order (the movie, or every episode). */
    List<Playable> mediaOf(JsonObject title) {
        List<Playable> out = new ArrayList<>();
        if (title.has("movie")) out.add(media.get(s(title.getAsJsonObject("movie"), "id")));
        for (JsonObject season : seasonsOf(title))
            for (JsonObject ep : list(season, "episodes")) out.add(media.get(s(ep, "id")));
        return out;
    }

    /** The episode after this one, in its season or the next; null after the last one. */
    Playable next(Playable p) {
        if (!"EPISODE".equals(p.kind)) return null;
        List<Playable> all = mediaOf(p.title);
        int i = all.indexOf(p);
        return i + 1 < all.size() ? all.get(i + 1) : null;
    }

    JsonObject title(String anyId) {
        String id = owner.get(anyId);
        return id == null ? null : titles.get(id);
    }

    JsonObject genre(String id) {
        for (JsonObject g : list(root, "genres")) if (id.equals(s(g, "id"))) return g;
        return null;
    }

    JsonObject collection(String id) {
        for (JsonObject c : list(root, "collections")) if (id.equals(s(c, "id"))) return c;
        return null;
    }

    boolean tvod(JsonObject title) {
        return title.has("monetization") && "TVOD".equals(s(title.getAsJsonObject("monetization"), "type"));
    }

    /** Region-locked: the title lists the regions it may play in, and this server's country is not one. */
    boolean geoBlocked(JsonObject title) {
        if (!title.has("regions")) return false;
        for (JsonElement r : title.getAsJsonArray("regions")) if (r.getAsString().equalsIgnoreCase(s(root, "country"))) return false;
        return true;
    }

    /** Offers of a title: its monetization offer plus one per episode when the title sells episodes. */
    List<JsonObject> offers(JsonObject title) {
        List<JsonObject> out = new ArrayList<>();
        if (title.has("monetization")) out.add(title.getAsJsonObject("monetization").getAsJsonObject("offer"));
        for (Playable p : mediaOf(title)) { JsonObject o = episodeOffer(p); if (o != null) out.add(o); }
        return out;
    }

    JsonObject episodeOffer(Playable p) {
        if (!"EPISODE".equals(p.kind) || !p.title.has("episode_offer")) return null;
        JsonObject o = p.title.getAsJsonObject("episode_offer").deepCopy();
        o.addProperty("id", "of-" + p.id);
        o.addProperty("type", "EPISODE");
        o.addProperty("media_id", p.id);
        o.add("season_nr", p.season.get("season_nr"));
        return o;
    }

    /** An offer as the app's Offer class reads it (the stand-in's own "mode" left out). */
    static JsonObject offerJson(JsonObject offer) {
        JsonObject o = offer.deepCopy();
        o.remove("mode");
        return o;
    }

    String file(String id, String name) {
        return base + "/files/" + id + "/" + name;
    }

    static String slug(String name) {
        String n = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    static String minutes(int seconds) {
        int min = Math.max(1, (seconds + 59) / 60);
        return min >= 60 ? (min / 60) + " h " + (min % 60) + " min" : min + " min";
    }

    JsonArray genres(JsonObject title, boolean withId) {
        JsonArray out = new JsonArray();
        for (JsonElement g : title.getAsJsonArray("genres")) {
            JsonObject genre = genre(g.getAsString()), o = new JsonObject();
            if (withId) o.addProperty("id", s(genre, "id"));
            o.addProperty("name", s(genre, "name"));
            out.add(o);
        }
        return out;
    }

    JsonArray assets(JsonObject title) {
        JsonArray out = new JsonArray();
        for (String kind : new String[]{"poster_v", "poster_h", "backdrop"}) {
            JsonObject a = new JsonObject();
            a.addProperty("url", file(s(title, "id"), kind + ".jpg"));
            a.addProperty("type", kind);
            out.add(a);
        }
        return out;
    }

    JsonObject movie(JsonObject title) {
        Playable p = media.get(s(title.getAsJsonObject("movie"), "id"));
        JsonObject m = new JsonObject();
        m.addProperty("id", p.id);
        m.addProperty("duration", minutes(p.duration));
        m.addProperty("end_credits_start", String.valueOf(p.creditsStart));
        return m;
    }

    JsonObject series(JsonObject title) {
        JsonObject sr = new JsonObject(), src = title.getAsJsonObject("series");
        JsonArray seasonList = new JsonArray();
        for (JsonObject season : seasonsOf(title)) {
            JsonObject x = new JsonObject();
            x.addProperty("id", s(season, "id"));
            x.add("season_nr", season.get("season_nr"));
            seasonList.add(x);
        }
        sr.addProperty("id", s(src, "id"));
        sr.add("seasons", seasonList);
        sr.addProperty("seasons_count", seasonList.size());
        sr.addProperty("first_episode", mediaOf(title).get(0).id);
        return sr;
    }

    String share(JsonObject title) {
        return ("SERIES".equals(s(title, "type")) ? "/series/" : "/peliculas/") + slug(s(title, "name")) + "/" + s(title, "id");
    }

    /** A title as the app's Media class reads it, before anything about the user is added. */
    JsonObject media(JsonObject t) {
        JsonObject m = new JsonObject();
        String id = s(t, "id");
        m.addProperty("id", id);
        m.addProperty("name", s(t, "name"));
        m.addProperty("description", s(t, "description"));
        m.addProperty("rated", s(t, "rated"));
        m.addProperty("release_year", s(t, "release_year"));
        m.addProperty("type", s(t, "type"));
        m.add("assets", assets(t));
        m.addProperty("share", share(t));
        m.addProperty("backdrop_url", file(id, "backdrop.jpg"));
        m.add("genres", genres(t, true));
        if (t.has("monetization")) {
            JsonObject mon = t.getAsJsonObject("monetization").deepCopy();
            mon.add("offer", offerJson(mon.getAsJsonObject("offer")));
            m.add("monetization", mon);
        }
        if (t.has("trailer")) {
            JsonObject tr = new JsonObject();
            JsonArray pl = new JsonArray();
            pl.add(jwItem(media.get(s(t, "trailer")), null));
            tr.addProperty("id", s(t, "trailer"));
            tr.add("playlist", pl);
            m.add("trailer", tr);
        }
        if (t.has("movie")) m.add("movie", movie(t));
        if (t.has("series")) m.add("series", series(t));
        m.add("credits", t.getAsJsonArray("credits").deepCopy());
        JsonArray director = new JsonArray();
        for (JsonElement d : t.getAsJsonArray("director")) { JsonObject o = new JsonObject(); o.add("name", d); director.add(o); }
        m.add("director", director);
        JsonArray cols = new JsonArray();
        for (JsonObject c : list(root, "collections")) {
            if (!c.getAsJsonArray("titles").contains(t.get("id"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "channel_key", "type"}) o.add(k, c.get(k));
            cols.add(o);
        }
        m.add("collections", cols);
        return m;
    }

    /** One entry of a JW Player playlist: the HLS source, caption tracks and the thumbnail track. */
    JsonObject jwItem(Playable p, String token) {
        JsonObject item = new JsonObject(), src = new JsonObject();
        item.addProperty("mediaid", p.id);
        src.addProperty("file", file(p.id, "master.m3u8") + (token == null ? "" : "?token=" + token));
        src.addProperty("type", "application/vnd.apple.mpegurl");
        src.addProperty("label", "Auto");
        JsonArray sources = new JsonArray(), tracks = new JsonArray();
        sources.add(src);
        for (JsonObject sub : list(p.title, "subtitles")) {
            JsonObject tr = new JsonObject();
            tr.addProperty("kind", "captions");
            tr.addProperty("file", file(p.id, "captions-" + s(sub, "lang") + ".vtt"));
            tr.addProperty("label", s(sub, "label"));
            tracks.add(tr);
        }
        JsonObject thumbs = new JsonObject();
        thumbs.addProperty("kind", "thumbnails");
        thumbs.addProperty("file", file(p.id, "thumbnails.vtt"));
        tracks.add(thumbs);
        item.add("sources", sources);
        item.add("tracks", tracks);
        return item;
    }

    String providerUrl(Playable p) {
        boolean bc = !"TRAILER".equals(p.kind) && "BRIGHTCOVE".equals(s(p.title, "provider"));
        return base + (bc ? "/bc/playback/v1/videos/" : "/jw/v2/media/") + p.id;
    }

    boolean signed(Playable p) {
        return !"TRAILER".equals(p.kind) && p.title.has("signed") && p.title.get("signed").getAsBoolean();
    }

    String name(Playable p) {
        return switch (p.kind) {
            case "EPISODE" -> s(p.episode, "name");
            case "TRAILER" -> "Tráiler: " + s(p.title, "name");
            default -> s(p.title, "name");
        };
    }

    String playerTitle(Playable p) {
        return "EPISODE".equals(p.kind)
                ? s(p.title, "name") + " T" + s(p.season, "season_nr") + " E" + s(p.episode, "episode_nr") + ": " + s(p.episode, "name")
                : name(p);
    }

    /** What the player asks for first: the title facts, the provider to fetch the source from, Mux and ads data. */
    JsonObject playlist(Playable p) {
        JsonObject t = p.title, pl = new JsonObject(), title = new JsonObject(), sources = new JsonObject(), mux = new JsonObject();
        String monetization = tvod(t) ? "TVOD" : "AVOD";
        pl.addProperty("id", p.id);
        pl.addProperty("type", p.kind);
        pl.addProperty("player_title", playerTitle(p));
        pl.addProperty("share", share(t));
        title.addProperty("id", s(t, "id"));
        if (!"TRAILER".equals(p.kind)) title.addProperty("credits_start", p.creditsStart);
        title.addProperty("name", s(t, "name"));
        title.addProperty("rated", s(t, "rated"));
        title.addProperty("type", s(t, "type"));
        if (t.has("movie")) title.addProperty("movie_id", s(t.getAsJsonObject("movie"), "id"));
        if (t.has("series")) title.addProperty("series_id", s(t.getAsJsonObject("series"), "id"));
        title.addProperty("monetization_type", monetization);
        pl.add("title", title);
        sources.addProperty("has_drm", false);
        sources.addProperty("is_signed", signed(p));
        sources.addProperty("media_id", p.id);
        sources.addProperty("provider", "TRAILER".equals(p.kind) ? "JWPLAYER" : s(t, "provider"));
        sources.addProperty("provider_url", providerUrl(p));
        pl.add("sources", sources);
        mux.addProperty("content_type", p.kind.toLowerCase());
        mux.addProperty("custom_1", s(t, "id"));
        mux.addProperty("video_id", p.id);
        if (t.has("series")) mux.addProperty("video_series", s(t, "name"));
        mux.addProperty("video_title", playerTitle(p));
        pl.add("mux", mux);
        if (!"TRAILER".equals(p.kind) && "AVOD".equals(monetization) && root.has("ads")) {
            JsonObject adsData = root.getAsJsonObject("ads"), ads = new JsonObject(), macros = new JsonObject();
            String genre = s(genre(t.getAsJsonArray("genres").get(0).getAsString()), "name");
            ads.addProperty("base_url", s(adsData, "base_url").replace("{base}", base));
            // Sent URL-encoded, as the app decodes each macro value.
            for (Map.Entry<String, JsonElement> e : adsData.getAsJsonObject("macros").entrySet())
                macros.addProperty(e.getKey(), URLEncoder.encode(e.getValue().getAsString().replace("{media_id}", p.id)
                        .replace("{title_id}", s(t, "id")).replace("{genre}", genre).replace("{rated}", s(t, "rated")), StandardCharsets.UTF_8));
            ads.add("macros", macros);
            pl.add("ads", ads);
        }
        return pl;
    }
}
