package com.galvotor.server;

import com.galvotor.api.config.ApiConfigImpl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server, run in-process by tests and the start example: a JDK
 * HttpServer on a free localhost port, state in memory (Store, seeded from conference.json).
 * Each endpoint of GalvotorService is one line of the route table below, handled by a static
 * method of the resource's class. Answers are JSON (a byte[] answer is sent as a file); failures are
 * a status with a plain-text message.
 */
public class ApiServer {
    interface Handler {
        Object handle(Request request);
    }

    /** Ends a request with this status and message. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            while (m.find()) {
                names.add(m.group(1));
            }
            pattern = Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)"));
        }
    }

    private static final Gson GSON = new Gson();
    private final List<Route> mRoutes = new ArrayList<>();
    private final Store mStore;
    private final HttpServer mServer;

    private ApiServer() throws IOException {
        route("POST", "sessions", Sessions::login);
        route("GET", "conferences/{appId}", Conferences::show);
        route("POST", "users", Users::create);
        route("GET", "users/lookup", Users::findByEmail);
        route("POST", "users/me/setup_link", Accounts::sendSetupLink);
        route("POST", "passwords/reset", Accounts::requestPasswordReset);
        route("POST", "exhibitors/{exhibitorId}/leads", Leads::create);
        route("POST", "sns_endpoints", SnsEndpoints::create);
        route("POST", "meetings", Meetings::create);
        route("PUT", "meetings/{id}", Meetings::update);
        route("GET", "meetings/mine", Meetings::mine);
        route("POST", "availability/schedule", Meetings::busySlots);
        route("POST", "availability/features", Meetings::freeLocations);
        route("GET", "meeting_time_slots", Listings::meetingTimeSlots);
        route("GET", "theme", Listings::theme);
        route("GET", "fonts/icons.ttf", Listings::font);
        route("GET", "translations", Listings::translations);
        route("GET", "actions/disabled", Listings::disabledActionTypes);
        route("GET", "messages", Listings::messages);
        route("GET", "recommendations", Listings::recommendations);
        route("GET", "creatives", Listings::creatives);
        route("GET", "posters", Listings::posters);
        route("GET", "posters/mine", Listings::myPosters);
        route("GET", "events", Listings::events);
        route("GET", "events/mine", Listings::myEvents);
        route("GET", "actions", Listings::actions);
        route("GET", "exhibitors", Listings::exhibitors);
        route("GET", "users", Listings::users);
        route("GET", "maps", Listings::maps);
        route("GET", "ui_sections", Listings::uiSections);
        route("GET", "tags", Listings::tags);
        route("PUT", "users/me/tags", Users::updateMyTags);
        route("GET", "users/me/providers", Posts::providers);
        route("PUT", "users/me/providers/{name}", Posts::linkProvider);
        route("POST", "posts", Posts::create);
        route("GET", "menu_items", Listings::menuItems);
        route("GET", "notification_settings", Listings::notificationSettings);
        route("GET", "notifications", Listings::notifications);
        route("GET", "pending_survey_targets", Listings::pendingSurveyTargets);

        mStore = new Store(new File(System.getProperty("basedir", "."), "stubs/server/conference.json"));
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/api/", this::serve);
        mServer.start();
    }

    private void route(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, handler));
    }

    /** Starts a server with fresh seed data and points the app's ApiConfigImpl at it. */
    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        System.setProperty(ApiConfigImpl.API_URL_PROPERTY, server.getUrl());
        return server;
    }

    public String getUrl() {
        return "http://localhost:" + mServer.getAddress().getPort() + "/api/";
    }

    /** A table of the server's data, e.g. the records of what it sent. */
    public List<JsonObject> table(String name) {
        return mStore.table(name);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body = null;
        byte[] file = null;
        try {
            Object answer = dispatch(exchange);
            if (answer instanceof byte[]) {
                file = (byte[]) answer;
            } else {
                body = GSON.toJson(answer);
            }
        } catch (Fail fail) {
            status = fail.status;
            body = fail.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream"
                : (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Object dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        for (Route route : mRoutes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                Request request = new Request(exchange, mStore);
                for (int i = 0; i < route.names.size(); i++) {
                    request.path.put(route.names.get(i), m.group(i + 1));
                }
                return route.handler.handle(request);
            }
        }
        throw new Fail(404, "No such endpoint: " + exchange.getRequestMethod() + " " + path);
    }
}
