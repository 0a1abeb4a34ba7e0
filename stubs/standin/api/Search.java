// Stand-in for the search service (Algolia's search API as its Kotlin client 2.1.1 calls it).
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

import standin.api.ApiServer.Reply;
import standin.api.ApiServer.Req;

/**
 * POST [/search]/1/indexes/{indexName}/query with {"query", "page", "hitsPerPage", ...} (or the same as
 * {"params": "query=..&page=.."}): the catalogue titles whose name or cast contain every word of the
 * query, ignoring case and accents. Pages count from 0; each answer gets a new queryID.
 */
final class Search {

    /** The index's hitsPerPage setting (Algolia's default is 20): small, so the catalogue's few matches span pages. */
    static final int HITS_PER_PAGE = 2;

    private Search() {}

    static void register(ApiServer s) {
        ApiServer.Handler query = r -> search(s, r);
        s.on("POST", "^/search/1/indexes/([^/]+)/query$", query);
        s.on("POST", "^/1/indexes/([^/]+)/query$", query);
    }

    static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private static Reply search(ApiServer s, Req r) {
        Map<String, String> params = new HashMap<>();
        if (r.body.has("params")) Req.parseForm(r.body.get("params").getAsString(), params);
        r.body.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) params.putIfAbsent(e.getKey(), e.getValue().getAsString()); });
        String text = params.getOrDefault("query", "");
        int page = Math.max(0, Integer.parseInt(params.getOrDefault("page", "0")));
        int perPage = Math.max(1, Integer.parseInt(params.getOrDefault("hitsPerPage", String.valueOf(HITS_PER_PAGE))));
        String[] words = fold(text).trim().split("\\s+");
        JsonArray all = new JsonArray();
        for (JsonObject t : s.cat.titles.values()) {
            StringBuilder hay = new StringBuilder(Catalogue.s(t, "name"));
            for (JsonObject c : Catalogue.list(t, "credits")) hay.append(' ').append(Catalogue.s(c, "name"));
            String folded = fold(hay.toString());
            boolean match = true;
            for (String w : words) match &= folded.contains(w);
            if (match) all.add(hit(s, t));
        }
        JsonArray hits = new JsonArray();
        for (int i = page * perPage; i < Math.min(all.size(), (page + 1) * perPage); i++) hits.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("hits", hits);
        o.addProperty("nbHits", all.size());
        o.addProperty("page", page);
        o.addProperty("nbPages", (all.size() + perPage - 1) / perPage);
        o.addProperty("hitsPerPage", perPage);
        o.addProperty("exhaustiveNbHits", true);
        o.addProperty("query", text);
        o.addProperty("params", "query=" + URLEncoder.encode(text, StandardCharsets.UTF_8) + "&page=" + page + "&hitsPerPage=" + perPage);
        o.addProperty("processingTimeMS", 1);
        o.addProperty("index", r.g(1));
        o.addProperty("queryID", s.store.token());
        return Reply.json(200, o);
    }

    /** A title as the app's AlgoliaSearchResponse reads a hit (only the keys it declares). */
    static JsonObject hit(ApiServer s, JsonObject t) {
        JsonObject m = s.cat.media(t), h = new JsonObject();
        h.add("objectID", t.get("id"));
        for (String k : new String[]{"name", "type", "rated", "credits", "movie", "series"}) if (m.has(k)) h.add(k, m.get(k));
        h.add("genres", s.cat.genres(t, false));
        h.add("assets", m.get("assets"));
        return h;
    }
}
