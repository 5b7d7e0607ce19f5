/*
 * Stand-in for the app's backend (stub server): geozones (a vehicle's zones, the organisation's
 * list, name check, create, assign, unassign), each user's alert settings and the place
 * autocomplete of the create screen, computed from the fleet and what the app changed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

class GeozoneApi {
    /** The prefix of SAVE_GEO_ZONE_SETTING's keys ("<prefix>Email", "Sms", "Push") and the alertType GET_SETTING names. */
    static final String[][] ALERT_TYPES = {
            {"speedAlert", "Speed"}, {"idleAlert", "Idle"}, {"idleAcAlert", "IdleAC"}, {"geoAlert", "Geofence"},
            {"ignitionAlert", "Ignition"}, {"mainPowerRemovalAlert", "MainPowerRemoval"},
            {"coolantTemperatureAlert", "CoolantTemperatureAlert"}, {"oilPressureAlert", "OilPressureAlert"},
            {"engineSpeedAlert", "EngSpeedAlert"}, {"fuelAlertAlert", "Fuel Alert"},
            {"vehicleOfflineAlert", "VehicleOfflineAlert"}, {"harshAlert", "HarshAlert"}};
    /** The autocomplete suggests at most this many places. */
    static final int MAX_PREDICTIONS = 5;

    static void register(Map<String, Handler> routes) {
        routes.put("VIEW_GEO_ZONE_VEHICLE", GeozoneApi::vehicleZones);
        routes.put("GET_GEO_ZONE_LIST", GeozoneApi::organisationZones);
        routes.put("CHECK_GEO_ZONE", (request, fleet) -> status(nameTaken(fleet, request.json().get("orgId").getAsString(),
                request.json().get("name").getAsString()) ? "Already Exist" : "success"));
        routes.put("SAVE_GEO_ZONE", GeozoneApi::save);
        routes.put("ASSIGN_GEO_ZONE", GeozoneApi::assign);
        routes.put("UNASSIGN", GeozoneApi::unassign);
        routes.put("GET_SETTING", GeozoneApi::settings);
        routes.put("SAVE_GEO_ZONE_SETTING", GeozoneApi::saveSettings);
        routes.put("place/autocomplete/json", GeozoneApi::autocomplete);
    }

    static Reply status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return Reply.json(reply);
    }

    static Reply failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "failed");
        reply.addProperty("message", message);
        return Reply.json(reply);
    }

    static Reply result(JsonArray result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("result", result);
        return Reply.json(reply);
    }

    static boolean nameTaken(Fleet fleet, String orgid, String name) {
        for (Fleet.Geozone geozone : fleet.geozonesOfOrg(orgid)) {
            if (geozone.name.equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The zone as the app reads it; CreatedDateTime in UTC. */
    static JsonObject entry(Fleet fleet, Fleet.Geozone geozone) {
        JsonObject entry = new JsonObject();
        entry.addProperty("GeoZoneId", geozone.id);
        entry.addProperty("Name", geozone.name);
        entry.addProperty("LatLng", geozone.latLng);
        entry.addProperty("Radius", geozone.radius);
        entry.addProperty("OrgId", geozone.orgid);
        entry.addProperty("CreatedDateTime", Fleet.DATE_TIME.format(LocalDateTime.ofInstant(fleet.parse(geozone.created), ZoneOffset.UTC)));
        entry.addProperty("Address", geozone.address != null ? geozone.address : geozone.latLng);
        entry.addProperty("Count", geozone.vehicleIds.size());
        return entry;
    }

    /** Body {"orgId", "vehicleId"}: the zones assigned to the vehicle. */
    private static Reply vehicleZones(Request request, Fleet fleet) {
        Fleet.Vehicle vehicle = fleet.vehicle(request.json().get("vehicleId").getAsInt());
        if (vehicle == null) {
            return failed("Vehicle not found");
        }
        JsonArray result = new JsonArray();
        for (Fleet.Geozone geozone : fleet.geozonesOf(vehicle)) {
            result.add(entry(fleet, geozone));
        }
        return result(result);
    }

    /** Body {"orgId"}: the organisation's zones. */
    private static Reply organisationZones(Request request, Fleet fleet) {
        JsonArray result = new JsonArray();
        for (Fleet.Geozone geozone : fleet.geozonesOfOrg(request.json().get("orgId").getAsString())) {
            result.add(entry(fleet, geozone));
        }
        return result(result);
    }

    /** Body {"orgId", "name", "radious", "latLng", "vehicleId", "flag", "geoId"}: a new circle assigned to the vehicle. */
    private static Reply save(Request request, Fleet fleet) {
        JsonObject body = request.json();
        String orgid = body.get("orgId").getAsString();
        String name = body.get("name").getAsString().trim();
        Fleet.Vehicle vehicle = fleet.vehicle(body.get("vehicleId").getAsInt());
        if (vehicle == null) {
            return failed("Vehicle not found");
        }
        if (nameTaken(fleet, orgid, name)) {
            return status("Already Exist");
        }
        int id = 0;
        for (Fleet.Geozone geozone : fleet.geozones) {
            id = Math.max(id, Integer.parseInt(geozone.id));
        }
        Fleet.Geozone geozone = new Fleet.Geozone();
        geozone.id = String.valueOf(id + 1);
        geozone.name = name;
        geozone.orgid = orgid;
        geozone.latLng = body.get("latLng").getAsString();
        geozone.radius = body.get("radious").getAsInt();
        geozone.created = fleet.format(fleet.now());
        geozone.vehicleIds.add(vehicle.vehicleid);
        fleet.geozones.add(geozone);
        return status("success");
    }

    /** Body {"orgId", "vehicleId", "geoZoneList"}: the organisation's zone (one id) assigned to the vehicle too. */
    private static Reply assign(Request request, Fleet fleet) {
        JsonObject body = request.json();
        Fleet.Geozone geozone = fleet.geozone(body.get("geoZoneList").getAsString());
        Fleet.Vehicle vehicle = fleet.vehicle(body.get("vehicleId").getAsInt());
        if (geozone == null || vehicle == null || !fleet.geozonesOfOrg(body.get("orgId").getAsString()).contains(geozone)) {
            return failed("GeoZone not found");
        }
        if (geozone.vehicleIds.contains(vehicle.vehicleid)) {
            return failed("GeoZone already assigned to " + vehicle.name);
        }
        geozone.vehicleIds.add(vehicle.vehicleid);
        return status("success");
    }

    /** Body {"vehicleId", "geoId"}: the zone no longer assigned to the vehicle. */
    private static Reply unassign(Request request, Fleet fleet) {
        JsonObject body = request.json();
        Fleet.Geozone geozone = fleet.geozone(body.get("geoId").getAsString());
        Integer vehicleid = body.get("vehicleId").getAsInt();
        if (geozone == null || !geozone.vehicleIds.remove(vehicleid)) {
            return failed("GeoZone not assigned");
        }
        return status("success");
    }

    static Fleet.AlertSetting setting(Fleet fleet, String userid, String alertType) {
        for (Fleet.AlertSetting setting : fleet.alertSettings) {
            if (setting.userid.equals(userid) && setting.alertType.equals(alertType)) {
                return setting;
            }
        }
        return null;
    }

    /** Body {"orgId", "userId"}: the user's channels of every alert type ("0" where never set). */
    private static Reply settings(Request request, Fleet fleet) {
        String userid = request.json().get("userId").getAsString();
        if (fleet.userById(userid) == null) {
            return failed("User not found");
        }
        JsonArray result = new JsonArray();
        for (String[] type : ALERT_TYPES) {
            Fleet.AlertSetting setting = setting(fleet, userid, type[1]);
            JsonObject entry = new JsonObject();
            entry.addProperty("alertType", type[1]);
            entry.addProperty("email", setting == null ? "0" : setting.email);
            entry.addProperty("sms", setting == null ? "0" : setting.sms);
            entry.addProperty("pushNotification", setting == null ? "0" : setting.pushNotification);
            result.add(entry);
        }
        return result(result);
    }

    /** Body {"userId", "orgId", "<prefix>Email|Sms|Push": "0"/"1", ...}: the channels sent are stored. */
    private static Reply saveSettings(Request request, Fleet fleet) {
        JsonObject body = request.json();
        String userid = body.has("userId") ? body.get("userId").getAsString() : "";
        if (fleet.userById(userid) == null) {
            return failed("User not found");
        }
        for (String[] type : ALERT_TYPES) {
            if (!body.has(type[0] + "Email") && !body.has(type[0] + "Sms") && !body.has(type[0] + "Push")) {
                continue;
            }
            Fleet.AlertSetting setting = setting(fleet, userid, type[1]);
            if (setting == null) {
                setting = new Fleet.AlertSetting();
                setting.userid = userid;
                setting.alertType = type[1];
                setting.email = setting.sms = setting.pushNotification = "0";
                fleet.alertSettings.add(setting);
            }
            setting.email = body.has(type[0] + "Email") ? body.get(type[0] + "Email").getAsString() : setting.email;
            setting.sms = body.has(type[0] + "Sms") ? body.get(type[0] + "Sms").getAsString() : setting.sms;
            setting.pushNotification = body.has(type[0] + "Push") ? body.get(type[0] + "Push").getAsString() : setting.pushNotification;
        }
        return status("success");
    }

    /** ?key=&input=: the places whose description contains the input, as the maps web API's predictions. */
    private static Reply autocomplete(Request request, Fleet fleet) {
        // The app encodes the input with URLEncoder: a space arrives as "+".
        String input = request.param("input") == null ? "" : request.param("input").replace('+', ' ').trim().toLowerCase(Locale.ROOT);
        // Input is matched as a plain substring of each lower-cased description, in fleet order,
        // and the key parameter is ignored. The maps web API instead rejects a request without a
        // valid key with status REQUEST_DENIED, and it ranks its own matches. Each prediction here
        // carries only description and a place_id of the form "place-<index>", without the
        // service's opaque ids, matched_substrings, terms or structured_formatting.
        JsonArray predictions = new JsonArray();
        for (int i = 0; i < fleet.places.size() && predictions.size() < MAX_PREDICTIONS; i++) {
            Fleet.Place place = fleet.places.get(i);
            if (!input.isEmpty() && place.description.toLowerCase(Locale.ROOT).contains(input)) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", place.description);
                prediction.addProperty("place_id", "place-" + i);
                predictions.add(prediction);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("predictions", predictions);
        // A missing input parameter gives ZERO_RESULTS here, where the maps web API answers a
        // request that lacks its required input with INVALID_REQUEST.
        reply.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        return Reply.json(reply);
    }
}
