/*
 * Stand-in for the app's backend (stub server): sign-in, password reset, sign-out, the drawer menu,
 * the organisation list and the version check.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

class AccountApi {

    static void register(Map<String, Handler> routes) {
        routes.put("Login", AccountApi::login);
        routes.put("ForgotPassword", AccountApi::forgotPassword);
        routes.put("Logout", AccountApi::logout);
        routes.put("MenuService", AccountApi::menu);
        routes.put("GET_PROFILE", AccountApi::profile);
        routes.put("ORG_LIST_API", AccountApi::organisations);
        routes.put("VERSION_CHECKING_API", (request, fleet) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("version", fleet.version);
            return Reply.json(reply);
        });
    }

    static JsonObject message(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        return reply;
    }

    /** The user whose user name, e-mail or mobile number this is. */
    static Fleet.User findUser(Fleet fleet, String name) {
        for (Fleet.User user : fleet.users) {
            if (user.username.equalsIgnoreCase(name) || user.email.equalsIgnoreCase(name) || user.mobile.equals(name)) {
                return user;
            }
        }
        return null;
    }

    private static Reply login(Request request, Fleet fleet) {
        JsonObject body = request.json();
        Fleet.User user = findUser(fleet, body.get("username").getAsString().trim());
        if (user == null || !user.password.equals(body.get("passwd").getAsString())) {
            return Reply.json(message("failed"));
        }
        user.regid = body.has("regid") ? body.get("regid").getAsString() : null;
        Fleet.Organisation organisation = fleet.organisation(user.orgid);
        JsonObject reply = message("success");
        reply.addProperty("userroleid", user.roleid);
        reply.addProperty("orgid", user.orgid);
        reply.addProperty("userid", user.userid);
        reply.addProperty("orgname", organisation.orgname);
        reply.addProperty("orgType", organisation.orgtype);
        return Reply.json(reply);
    }

    /** A user name or e-mail ("username"), or a mobile number ("mobno"). */
    private static Reply forgotPassword(Request request, Fleet fleet) {
        JsonObject body = request.json();
        String name = body.has("mobno") ? body.get("mobno").getAsString() : body.get("username").getAsString();
        return Reply.json(message(findUser(fleet, name.trim()) == null ? "failed" : "success"));
    }

    private static Reply logout(Request request, Fleet fleet) {
        JsonObject body = request.json();
        Fleet.User user = body.has("userId") ? fleet.userById(body.get("userId").getAsString()) : null;
        if (user == null) {
            return Reply.json(message("failed"));
        }
        user.regid = null;
        return Reply.json(message("success"));
    }

    /** Body {"userId"}: the user's name, e-mail, mobile number and picture file. */
    private static Reply profile(Request request, Fleet fleet) {
        Fleet.User user = fleet.userById(request.json().get("userId").getAsString());
        if (user == null) {
            return new Reply(400, "application/json; charset=utf-8", message("failed").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("username", user.name);
        entry.addProperty("email", user.email);
        entry.addProperty("mobileNumber", user.mobile);
        entry.addProperty("userImage", user.image == null ? "" : user.image);
        JsonArray result = new JsonArray();
        result.add(entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("result", result);
        return Reply.json(reply);
    }

    private static Reply menu(Request request, Fleet fleet) {
        JsonObject body = request.json();
        String role = body.has("userroleid") ? body.get("userroleid").getAsString() : "";
        JsonObject reply = new JsonObject();
        JsonArray menus = new JsonArray();
        for (Fleet.MenuSet set : fleet.menus) {
            if (set.roles.contains(role)) {
                menus = new Gson().toJsonTree(set.menus).getAsJsonArray();
            }
        }
        reply.add("menus", menus);
        return Reply.json(reply);
    }

    /**
     * The organisations below the given one, each parent before its children, with the current
     * vehicle counts; an organisation with none below it is listed alone.
     */
    private static Reply organisations(Request request, Fleet fleet) {
        String orgid = request.json().get("orgid").getAsString();
        JsonArray result = new JsonArray();
        addBelow(fleet, orgid, result);
        if (result.size() == 0 && fleet.organisation(orgid) != null) {
            result.add(organisationEntry(fleet, fleet.organisation(orgid)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("result", result);
        return Reply.json(reply);
    }

    private static void addBelow(Fleet fleet, String orgid, JsonArray result) {
        for (Fleet.Organisation child : fleet.children(orgid)) {
            result.add(organisationEntry(fleet, child));
            addBelow(fleet, child.orgid, result);
        }
    }

    private static JsonObject organisationEntry(Fleet fleet, Fleet.Organisation organisation) {
        List<Fleet.Vehicle> vehicles = fleet.vehiclesOf(organisation.orgid);
        int[] counts = fleet.statusCounts(vehicles);
        Fleet.Organisation parent = fleet.organisation(organisation.parentOrgid);
        JsonObject entry = new JsonObject();
        entry.addProperty("orgid", organisation.orgid);
        entry.addProperty("orgname", organisation.orgname);
        entry.addProperty("orgtype", organisation.orgtype);
        entry.addProperty("parentOrgid", parent == null ? "" : parent.orgid);
        entry.addProperty("parentOrgName", parent == null ? organisation.orgname : parent.orgname);
        entry.addProperty("moving", String.valueOf(counts[Fleet.MOVING]));
        entry.addProperty("idle", String.valueOf(counts[Fleet.IDLE]));
        entry.addProperty("stop", String.valueOf(counts[Fleet.STOP]));
        entry.addProperty("notconnected", String.valueOf(counts[Fleet.OFFLINE]));
        entry.addProperty("totalvehicles", String.valueOf(vehicles.size()));
        return entry;
    }
}
