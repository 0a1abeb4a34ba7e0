// Stand-in for the app's backend API: the state it keeps while running (accounts, tokens, favourites, ratings, resume points, entitlements).
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** In-memory state, seeded with the accounts of catalogue.json. Used from the server's one dispatcher thread. */
final class Store {

    /** A session's access token lasts an hour, its refresh token 30 days (-Dstandin.accessTtlMs and -Dstandin.refreshTtlMs shorten them, to try expiry). */
    static final long ACCESS_TTL = Long.getLong("standin.accessTtlMs", 3600_000L), SIGN_TTL = 3600_000L;
    static final long REFRESH_TTL = Long.getLong("standin.refreshTtlMs", 30L * 86400_000L);
    static final long RENT_START = 30L * 86400_000L, RENT_WINDOW = 48L * 3600_000L;

    static final class Account {
        String id, key, email, password, firstName, lastName, gender, birthdate, createdAt, confirmToken;
        boolean confirmed, fresh;
        final Set<String> favorites = new LinkedHashSet<>();
        final Map<String, Boolean> ratings = new LinkedHashMap<>();
        /** Resume points by media id (movie or episode). */
        final Map<String, Resume> resumes = new LinkedHashMap<>();
    }

    static final class Resume {
        final String mediaId;
        int position;
        long updated;

        Resume(String mediaId) { this.mediaId = mediaId; }
    }

    static final class Entitlement {
        String id, accountId, titleId, offerType, mediaId, mode, status = "NOT_WATCHED";
        long created, started;

        /** When it stops being usable: 30 days to start a rental, then 48 hours; 0 for a purchase. */
        long expires() {
            if (!"RENT".equals(mode)) return 0;
            return started == 0 ? created + RENT_START : started + RENT_WINDOW;
        }

        boolean live(long now) { return expires() == 0 || now < expires(); }
    }

    record Token(String accountId, long expires) {}

    record SignToken(String mediaId, long expires) {}

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Token> access = new HashMap<>();
    final Map<String, String> refresh = new HashMap<>();
    final Map<String, Long> refreshExpires = new HashMap<>();
    final Map<String, SignToken> signTokens = new HashMap<>();
    final Map<String, Entitlement> entitlements = new LinkedHashMap<>();
    /** Operator side: authorization codes and operator tokens, each to the operator's short name. */
    final Map<String, String> operatorCodes = new HashMap<>(), operatorTokens = new HashMap<>();
    /** How many times each title was opened in the player, for the "popular" browse row. */
    final Map<String, Integer> plays = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq;

    Store(JsonObject data) {
        for (JsonObject a : Catalogue.list(data, "accounts")) {
            Account acc = new Account();
            acc.id = Catalogue.s(a, "id");
            acc.key = "email:" + Catalogue.s(a, "email").toLowerCase();
            acc.email = Catalogue.s(a, "email");
            acc.password = Catalogue.s(a, "password");
            acc.firstName = Catalogue.s(a, "first_name");
            acc.lastName = Catalogue.s(a, "last_name");
            acc.gender = Catalogue.s(a, "gender");
            acc.birthdate = Catalogue.s(a, "birthdate");
            acc.createdAt = Catalogue.s(a, "created_at");
            acc.confirmed = a.get("confirmed").getAsBoolean();
            if (a.has("favorites")) for (JsonElement f : a.getAsJsonArray("favorites")) acc.favorites.add(f.getAsString());
            if (a.has("ratings")) for (Map.Entry<String, JsonElement> r : a.getAsJsonObject("ratings").entrySet())
                acc.ratings.put(r.getKey(), r.getValue().getAsBoolean());
            accounts.put(acc.id, acc);
        }
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    Account byKey(String key) {
        for (Account a : accounts.values()) if (key.equals(a.key)) return a;
        return null;
    }

    /** A new account, keyed by e-mail or by the social or operator identity it was created for. */
    Account create(String key) {
        Account a = new Account();
        a.id = nextId("u-");
        a.key = key;
        a.createdAt = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
        a.fresh = true;
        accounts.put(a.id, a);
        return a;
    }

    void delete(Account a) {
        accounts.remove(a.id);
        access.values().removeIf(t -> t.accountId().equals(a.id));
        refresh.values().removeIf(id -> id.equals(a.id));
        entitlements.values().removeIf(e -> e.accountId.equals(a.id));
    }

    /** Signs the account in: a fresh access token and a refresh token. */
    JsonObject session(Account a) {
        String at = token(), rt = token();
        access.put(at, new Token(a.id, System.currentTimeMillis() + ACCESS_TTL));
        refresh.put(rt, a.id);
        refreshExpires.put(rt, System.currentTimeMillis() + REFRESH_TTL);
        return sessionJson(a, at, rt);
    }

    JsonObject sessionJson(Account a, String accessToken, String refreshToken) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", accessToken);
        o.addProperty("refresh_token", refreshToken);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", ACCESS_TTL / 1000);
        o.addProperty("new_account", a.fresh);
        a.fresh = false;
        return o;
    }

    /** The account a still-valid refresh token belongs to, or null. */
    Account byRefreshToken(String token) {
        Long expires = refreshExpires.get(token);
        return expires == null || System.currentTimeMillis() >= expires ? null : accounts.get(refresh.get(token));
    }

    /** The account a still-valid access token belongs to, or null. */
    Account byAccessToken(String token) {
        Token t = access.get(token);
        if (t == null) return null;
        if (System.currentTimeMillis() >= t.expires()) { access.remove(token); return null; }
        return accounts.get(t.accountId());
    }
}
