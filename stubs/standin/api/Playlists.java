// Stand-in for the playlist source (JW Player's media API and Brightcove's playback API) and the ad server's VAST tag.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import standin.api.ApiServer.ApiError;
import standin.api.ApiServer.Reply;
import standin.api.Catalogue.Playable;

/**
 * GET /jw/v2/media/{mediaId}[?token=] answers a JW playlist document; GET /bc/playback/v1/videos/{mediaId}
 * a Brightcove video. A signed media needs the token from user/media/{id}/sign, sent as the query parameter "token".
 */
final class Playlists {

    private Playlists() {}

    static void register(ApiServer s) {
        s.on("GET", "^/jw/v2/media/([^/]+)$", r -> {
            String token = r.query.get("token");
            Playable p = playable(s, r.g(1), token);
            JsonObject doc = new JsonObject();
            JsonArray playlist = new JsonArray();
            playlist.add(s.cat.jwItem(p, s.cat.signed(p) ? token : null));
            doc.addProperty("title", s.cat.name(p));
            doc.addProperty("description", p.episode != null ? Catalogue.s(p.episode, "description") : Catalogue.s(p.title, "description"));
            doc.add("playlist", playlist);
            return Reply.json(200, doc);
        });
        s.on("GET", "^/bc/playback/v1/videos/([^/]+)$", r -> {
            Playable p = playable(s, r.g(1), r.query.get("token"));
            JsonObject doc = new JsonObject(), src = new JsonObject(), thumb = new JsonObject();
            JsonArray sources = new JsonArray(), thumbs = new JsonArray();
            src.addProperty("src", s.cat.file(p.id, "master.m3u8"));
            src.addProperty("type", "application/x-mpegURL");
            src.addProperty("ext_x_version", "4");
            sources.add(src);
            thumb.addProperty("src", s.cat.file(p.id, "thumbnail.jpg"));
            thumbs.add(thumb);
            doc.addProperty("name", s.cat.name(p));
            doc.addProperty("description", p.episode != null ? Catalogue.s(p.episode, "description") : Catalogue.s(p.title, "description"));
            doc.addProperty("thumbnail", s.cat.file(p.id, "thumbnail.jpg"));
            doc.add("sources", sources);
            doc.add("thumbnail_sources", thumbs);
            return Reply.json(200, doc);
        });
        // No ad inventory: an empty VAST document, which a player treats as "no ad".
        s.on("GET", "^/ads/vast$", r -> new Reply(200, "application/xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"/>".getBytes(StandardCharsets.UTF_8), null));
    }

    /** The media, if it plays here and, when signed, the token was issued for it and has not expired. */
    static Playable playable(ApiServer s, String id, String token) {
        Playable p = s.cat.media.get(id);
        if (p == null) throw ApiServer.notFound("el video " + id);
        s.geoCheck(p.title);
        if (s.cat.signed(p)) {
            Store.SignToken t = token == null ? null : s.store.signTokens.get(token);
            if (t == null || !t.mediaId().equals(p.id) || System.currentTimeMillis() >= t.expires())
                throw new ApiError(403, "INVALID_SIGNATURE", "Falta un token de reproducción válido");
        }
        return p;
    }
}
