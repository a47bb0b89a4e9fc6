// Stand-in for the brand API of the MVVM program's client (com.dallenor.connectedtv.clientsdk BrandApiClient), served
// by ContentServer under /brandapi. Every answer is computed from the catalog: its shows and videos as the API's shows
// and episodes, its first feed's tape as the "home" screen (the hero row as the featured carousel, with live TV, and
// each titled row as a section), its schedule as live TV, its providers as the MVPD list, and the brand properties
// from its settings (the keys under "brandApi" hold those it had no value for).
//
// URL scheme (B = /brandapi/{platform}/brands/{brand}; any platform and brand are answered alike):
//   B/properties/{key}, B/multiProperty/{key,key...}          {"results": [{"key", "value"}]}
//   B/screens/{name}                                           {"results": [{"screenName", "sections": [...]}]}
//   B/sections/{id}                                            the section's items, {"results": [section]}
//   B/shows?hasAvailableEpisodes&type, B/shows/{abbr}, B/shows/showAbbrs/{abbr,abbr...}
//   B/shows/{abbr}/episodes?videoType&requiresSubscription, B/shows/showAbbrs/{abbrs}/episodes?sort&videoType
//   B/episodes?count&sort, B/episodes/scrid/{id}, B/episodes/scrids/{id,id...}
//   B/search/{terms}?count&startIndex                          shows, then episodes, whose title or description match
//   B/mvpds?featuredOnly, B/mvpds/{id}                         the providers; uri = their sign-in page
//   B/live?count                                               the schedule from the show on air now
package stub.content;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BrandApi {

    private static final ZoneOffset EASTERN = ZoneOffset.ofHours(-5);
    static final String SECTION_FEATURED = "featured";

    private final Map<String, Object> catalog;
    private final Map<String, Map<String, Object>> shows;
    private final Map<String, Map<String, Object>> videos;
    private final String base;

    BrandApi(Map<String, Object> catalog, Map<String, Map<String, Object>> shows, Map<String, Map<String, Object>> videos, String base) {
        this.catalog = catalog;
        this.shows = shows;
        this.videos = videos;
        this.base = base;
    }

    /** path = platform, "brands", brand, endpoint...; null when nothing answers it. */
    Object answer(List<String> path, Map<String, String> query) {
        if (path.size() < 4 || !"brands".equals(path.get(1))) {
            return null;
        }
        List<String> rest = path.subList(3, path.size());
        String arg = rest.size() > 1 ? rest.get(1) : null;
        switch (rest.get(0)) {
            case "properties":
                return arg == null ? null : results(properties(Collections.singletonList(arg)));
            case "multiProperty":
                return arg == null ? null : results(properties(Arrays.asList(arg.split(","))));
            case "screens":
                return "home".equals(arg) ? results(Collections.singletonList(homeScreen())) : null;
            case "sections":
                return arg == null ? null : section(arg);
            case "shows":
                return showsRoute(rest, query);
            case "episodes":
                return episodesRoute(rest, query);
            case "search":
                return arg == null ? null : search(arg, query);
            case "mvpds":
                return mvpds(arg, query);
            case "live":
                return results(live(toInt(query.get("count"), 10)));
            default:
                return null;
        }
    }

    private static Map<String, Object> results(List<?> results) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("apiVersion", "1");
        response.put("startIndex", 0L);
        response.put("resultsReturned", (long) results.size());
        response.put("totalResults", (long) results.size());
        response.put("results", results);
        return response;
    }

    // ---------------------------------------------------------------------------------------------
    // properties

    private List<Object> properties(List<String> keys) {
        List<Object> properties = new ArrayList<>();
        for (String key : keys) {
            String value = property(key);
            if (value != null) {
                properties.add(obj("key", key, "value", value));
            }
        }
        return properties;
    }

    private String property(String key) {
        switch (key) {
            case "minimum-version":
                return String.valueOf(Math.round(num(map(catalog, "update"), "minVer")));
            case "mvpd-default-image-url":
                return base + "/images/mvpd-default.png";
            case "settings-privacy-policy-url":
                return base + "/pages/privacy";
            case "settings-terms-url":
                return base + "/pages/terms";
            default:
                Object value = map(catalog, "brandApi").get(key);
                return value == null ? null : String.valueOf(value);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // screens and sections

    /** The first feed's tape: its first row (the hero) is the featured carousel, every titled row a section. */
    private Map<String, Object> homeScreen() {
        Map<String, Object> feed = maps(catalog, "feeds").get(0);
        List<Map<String, Object>> rows = maps(map(map(catalog, "tapes"), str(feed, "tape")), "rows");
        List<Object> sections = new ArrayList<>();
        String title = null;
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> row = rows.get(i);
            if ("section_break".equals(str(row, "module"))) {
                title = str(row, "title");
            } else if (sections.isEmpty() && row.get("assets") instanceof List) {
                sections.add(obj("sectionName", "Featured", "sectionType", "featured-carousel", "objectType", "section",
                        "apiUrls", Collections.singletonList(prefix() + "sections/" + SECTION_FEATURED)));
            } else {
                sections.add(obj("sectionName", title == null ? "" : title, "sectionType", "carousel", "objectType", "section",
                        "apiUrls", Collections.singletonList(prefix() + "sections/row-" + i)));
                title = null;
            }
        }
        return obj("screenName", "home", "objectType", "screen", "sections", sections);
    }

    private String prefix() {
        return "android/brands/" + str(maps(catalog, "feeds").get(0), "name") + "/";
    }

    /** The featured section (the hero's shows and live TV), or row-N of the tape as a list of items. */
    private Object section(String id) {
        Map<String, Object> feed = maps(catalog, "feeds").get(0);
        List<Map<String, Object>> rows = maps(map(map(catalog, "tapes"), str(feed, "tape")), "rows");
        if (SECTION_FEATURED.equals(id)) {
            List<Object> elements = new ArrayList<>();
            for (Object asset : (List<?>) rows.get(0).get("assets")) {
                Map<String, Object> show = shows.get(String.valueOf(asset));
                if (show != null) {
                    elements.add(obj("objectType", "element", "object", showJson(show)));
                }
            }
            Map<String, Object> live = livePlaceholder();
            if (live != null) {
                elements.add(obj("objectType", "element", "object", live));
            }
            return results(Collections.singletonList(obj("objectType", "section", "sectionId", id, "title", "Featured", "elements", elements)));
        }
        if (!id.startsWith("row-")) {
            return null;
        }
        int index = toInt(id.substring(4), -1);
        if (index < 0 || index >= rows.size()) {
            return null;
        }
        Object assets = rows.get(index).get("assets");
        List<Object> items = new ArrayList<>();
        if ("episodes".equals(assets) || "clips".equals(assets)) {
            for (Map<String, Object> video : newestFirst(new ArrayList<>(videos.values()))) {
                if (("episodes".equals(assets) ? "episode" : "clip").equals(str(video, "subtype"))) {
                    items.add(episodeJson(video));
                }
            }
        } else if ("shows".equals(assets) || "movies".equals(assets)) {
            for (Map<String, Object> show : shows.values()) {
                if (("shows".equals(assets) ? "show" : "movie").equals(str(show, "type"))) {
                    items.add(showJson(show));
                }
            }
        } else if (assets instanceof List) {
            for (Object asset : (List<?>) assets) {
                Map<String, Object> show = shows.get(String.valueOf(asset));
                items.add(show != null ? showJson(show) : videos.containsKey(String.valueOf(asset)) ? episodeJson(videos.get(String.valueOf(asset))) : null);
            }
            items.removeAll(Collections.singleton(null));
        }
        return results(items);
    }

    // ---------------------------------------------------------------------------------------------
    // shows and episodes

    private Object showsRoute(List<String> rest, Map<String, String> query) {
        if (rest.size() == 1) {
            boolean available = "true".equals(query.get("hasAvailableEpisodes"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> show : shows.values()) {
                if ((!available || !episodesOf(Collections.singletonList(str(show, "id"))).isEmpty())
                        && (query.get("type") == null || query.get("type").equals(str(show, "type")))) {
                    list.add(showJson(show));
                }
            }
            return results(list);
        }
        List<String> abbrs;
        int next;
        if ("showAbbrs".equals(rest.get(1))) {
            if (rest.size() < 3) {
                return null;
            }
            abbrs = split(rest.get(2));
            next = 3;
        } else {
            abbrs = Collections.singletonList(rest.get(1));
            next = 2;
        }
        if (rest.size() == next) {
            List<Object> list = new ArrayList<>();
            for (String abbr : abbrs) {
                if (shows.containsKey(abbr)) {
                    list.add(showJson(shows.get(abbr)));
                }
            }
            return list.isEmpty() && next == 2 ? null : results(list);
        }
        if (!"episodes".equals(rest.get(next))) {
            return null;
        }
        List<Map<String, Object>> found = episodesOf(abbrs);
        String videoType = query.get("videoType");
        String subscription = query.get("requiresSubscription");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> video : "descending".equals(query.get("sort")) ? newestFirst(found) : found) {
            if (videoType != null && !"all".equalsIgnoreCase(videoType) && !videoType.equalsIgnoreCase(str(video, "subtype"))) {
                continue;
            }
            if (subscription != null && !"all".equalsIgnoreCase(subscription)
                    && Boolean.parseBoolean(subscription) != Boolean.TRUE.equals(video.get("requiresAuth"))) {
                continue;
            }
            list.add(episodeJson(video));
        }
        return results(list);
    }

    private Object episodesRoute(List<String> rest, Map<String, String> query) {
        if (rest.size() == 1) {
            List<Object> list = new ArrayList<>();
            int count = toInt(query.get("count"), Integer.MAX_VALUE);
            for (Map<String, Object> video : newestFirst(new ArrayList<>(videos.values()))) {
                if (list.size() < count) {
                    list.add(episodeJson(video));
                }
            }
            return results(list);
        }
        if (rest.size() < 3 || !("scrid".equals(rest.get(1)) || "scrids".equals(rest.get(1)))) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (String id : split(rest.get(2))) {
            if (videos.containsKey(id)) {
                list.add(episodeJson(videos.get(id)));
            }
        }
        return list.isEmpty() && "scrid".equals(rest.get(1)) ? null : results(list);
    }

    private List<Map<String, Object>> episodesOf(List<String> abbrs) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> video : videos.values()) {
            if (abbrs.contains(str(video, "show")) && !Boolean.FALSE.equals(video.get("stream"))) {
                found.add(video);
            }
        }
        return found;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((Map<String, Object> video) -> str(video, "aired")).reversed());
        return sorted;
    }

    private Map<String, Object> showJson(Map<String, Object> show) {
        String id = str(show, "id");
        List<Object> newScrids = new ArrayList<>();
        for (Map<String, Object> video : episodesOf(Collections.singletonList(id))) {
            for (Map<String, Object> snipe : maps(video, "snipes")) {
                if ("new".equals(str(snipe, "oid"))) {
                    newScrids.add(str(video, "id"));
                }
            }
        }
        return obj("objectType", "show", "title", str(show, "title"), "description", str(show, "description"),
                "showAbbr", id, "scrid", id, "hasAvailableEpisodes", !episodesOf(Collections.singletonList(id)).isEmpty(),
                "airingInfo", str(show, "airing"), "numNewEpisodes", (long) newScrids.size(), "newEpisodeScrids", newScrids,
                "images", Collections.singletonList(obj("url", base + "/images/" + id + ".png")));
    }

    private Map<String, Object> episodeJson(Map<String, Object> video) {
        String id = str(video, "id");
        Map<String, Object> show = shows.get(str(video, "show"));
        List<Object> renditions = new ArrayList<>();
        if (!Boolean.FALSE.equals(video.get("stream"))) {
            renditions.add(obj("url", base + "/media/" + id + ".wav", "mimeType", "audio/wav"));
        }
        Map<String, Object> episode = obj("objectType", "episode", "title", str(video, "title"),
                "description", str(video, "description"), "showTitle", show == null ? "" : str(show, "title"),
                "showAbbr", str(video, "show"), "scrid", id, "nonLinearId", id,
                "isSubscriptionNeeded", Boolean.TRUE.equals(video.get("requiresAuth")), "ccExists", video.get("captions") != null,
                "runLength", String.valueOf(Math.round(num(video, "duration"))), "episodeType", str(video, "subtype"),
                "c3AirDate", LocalDate.parse(str(video, "aired")).atStartOfDay().toEpochSecond(EASTERN),
                "ratings", Collections.singletonList(obj("rating", str(video, "rating"), "ratingSystem", "TV")),
                "videoRenditions", renditions,
                "images", Collections.singletonList(obj("url", base + "/images/" + id + ".png")));
        if (video.get("season") != null) {
            episode.put("seasonNumber", str(video, "season"));
        }
        if (video.get("episode") != null) {
            episode.put("episodeNumber", str(video, "episode"));
        }
        return episode;
    }

    // ---------------------------------------------------------------------------------------------
    // live TV: the schedule from the entry on air now (the last one of today that has started, else today's first)

    private List<Map<String, Object>> scheduleFromNow() {
        List<Map<String, Object>> entries = new ArrayList<>(maps(catalog, "schedule"));
        entries.sort(Comparator.comparing((Map<String, Object> e) -> num(e, "day")).thenComparing(e -> str(e, "time")));
        LocalDateTime now = LocalDateTime.now(EASTERN);
        int onAir = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (num(entries.get(i), "day") == 0 && !LocalTime.parse(str(entries.get(i), "time")).isAfter(now.toLocalTime())) {
                onAir = i;
            }
        }
        return entries.subList(onAir, entries.size());
    }

    private Map<String, Object> livePlaceholder() {
        List<Map<String, Object>> schedule = scheduleFromNow();
        if (schedule.isEmpty()) {
            return null;
        }
        return obj("objectType", "placeholder", "title", "Watch " + str(maps(catalog, "feeds").get(0), "channelName") + " Live",
                "value", "live-linear",
                "images", Collections.singletonList(obj("url", base + "/images/live.png")));
    }

    private List<Object> live(int count) {
        List<Object> items = new ArrayList<>();
        LocalDate today = LocalDate.now(EASTERN);
        for (Map<String, Object> entry : scheduleFromNow()) {
            Map<String, Object> video = videos.get(str(entry, "video"));
            if (video == null || items.size() >= count) {
                continue;
            }
            long start = today.plusDays((long) num(entry, "day")).atTime(LocalTime.parse(str(entry, "time"))).toEpochSecond(EASTERN);
            Map<String, Object> item = episodeJson(video);
            item.put("objectType", "schedule");
            item.put("episodeTitle", str(video, "title"));
            item.put("startTime", start);
            item.put("endTime", start + Math.round(num(video, "duration")));
            items.add(item);
        }
        return items;
    }

    // ---------------------------------------------------------------------------------------------
    // search and providers

    private Object search(String terms, Map<String, String> query) {
        String needle = terms.toLowerCase(Locale.US).trim();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> show : shows.values()) {
            if (matches(show, needle)) {
                found.add(showJson(show));
            }
        }
        for (Map<String, Object> video : newestFirst(new ArrayList<>(videos.values()))) {
            if (matches(video, needle)) {
                found.add(episodeJson(video));
            }
        }
        int from = Math.min(toInt(query.get("startIndex"), 0), found.size());
        int to = Math.min(found.size(), from + toInt(query.get("count"), 10));
        Map<String, Object> response = results(found.subList(from, to));
        response.put("startIndex", (long) from);
        response.put("totalResults", (long) found.size());
        response.put("searchTerms", terms);
        return response;
    }

    private static boolean matches(Map<String, Object> item, String needle) {
        return !needle.isEmpty() && (str(item, "title").toLowerCase(Locale.US).contains(needle)
                || str(item, "description").toLowerCase(Locale.US).contains(needle));
    }

    private Object mvpds(String id, Map<String, String> query) {
        List<Map<String, Object>> providers = maps(catalog, "providers");
        List<Object> list = new ArrayList<>();
        boolean featuredOnly = "true".equals(query.get("featuredOnly"));
        for (int i = 0; i < providers.size(); i++) {
            Map<String, Object> provider = providers.get(i);
            boolean featured = num(provider, "tier") == 1;
            if ((id == null || id.equals(str(provider, "id"))) && (!featuredOnly || featured)) {
                list.add(obj("objectType", "mvpd", "mvpdId", str(provider, "id"), "isFeatured", featured,
                        "featuredOrder", (long) i, "uri", base + "/adobepass/login?mvpd=" + str(provider, "id"),
                        "images", Collections.singletonList(obj("url", base + "/images/mvpd-" + str(provider, "id") + ".png"))));
            }
        }
        return id != null && list.isEmpty() ? null : results(list);
    }

    // ---------------------------------------------------------------------------------------------

    private static List<String> split(String list) {
        List<String> parts = new ArrayList<>();
        for (String part : list.split(",")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    private static int toInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static double num(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Map<String, Object> map, String key) {
        Object value = map.get(key);
        List<Map<String, Object>> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add((Map<String, Object>) item);
            }
        }
        return list;
    }
}
