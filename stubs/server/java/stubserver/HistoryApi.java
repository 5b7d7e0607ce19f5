/*
 * Stand-in for the app's backend (stub server): a vehicle's route history, trip details, playback
 * points and CAN data, all derived from the vehicle's timed positions (Fleet.samples).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

class HistoryApi {
    /** CAN_DATA_API lists this many records, one every CAN_STEP_MINUTES up to the last report, newest first. */
    static final int CAN_RECORDS = 12;
    static final int CAN_STEP_MINUTES = 10;
    /** The CAN screens' sweet spot is the share of engine speed near SWEET_SPOT_RPM. */
    static final double SWEET_SPOT_RPM = 1500;
    static final double TOP_GEAR_KMPH = 40;
    static final double LOW_FUEL_PERCENT = 25;

    static void register(Map<String, Handler> routes) {
        routes.put("GET_VEHICLE_HISTORY_HOURLY_BASIS", HistoryApi::history);
        routes.put("API_PLAYBACK_HISTORY", HistoryApi::tripDetails);
        routes.put("PLAYBACK_API", HistoryApi::playback);
        routes.put("CAN_DATA_API", HistoryApi::canData);
    }

    static String number(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** The first sample and then each one at least the given minutes after the last one kept. */
    static List<Fleet.Sample> thinned(List<Fleet.Sample> samples, int minutes) {
        List<Fleet.Sample> kept = new ArrayList<>();
        for (Fleet.Sample sample : samples) {
            if (kept.isEmpty() || !sample.time.isBefore(kept.get(kept.size() - 1).time.plusSeconds(minutes * 60L))) {
                kept.add(sample);
            }
        }
        return kept;
    }

    /** The samples of the query's truckid from startdate to enddate. */
    private static List<Fleet.Sample> rangeSamples(Request request, Fleet fleet) {
        return fleet.samples(fleet.vehicle(Integer.parseInt(request.param("truckid"))), fleet.parse(request.param("startdate")),
                fleet.parse(request.param("enddate")));
    }

    /** Body {imei, startdate, enddate, type, orgid, userId}: the route, one point every type (10 or 60) minutes. */
    private static Reply history(Request request, Fleet fleet) {
        JsonObject body = request.json();
        Fleet.Vehicle vehicle = fleet.vehicleByImei(body.get("imei").getAsString());
        List<Fleet.Sample> points = thinned(fleet.samples(vehicle, fleet.parse(body.get("startdate").getAsString()),
                fleet.parse(body.get("enddate").getAsString())), Integer.parseInt(body.get("type").getAsString()));
        JsonObject reply = new JsonObject();
        if (points.isEmpty()) {
            reply.addProperty("message", "No Location Found");
            return Reply.json(reply);
        }
        JsonArray marker = new JsonArray();
        for (Fleet.Sample sample : points) {
            JsonObject entry = new JsonObject();
            entry.addProperty("index", String.valueOf(marker.size() + 1));
            entry.addProperty("gpsstatus", sample.status);
            // "lat,lng|address|date time"; the app geocodes the position itself.
            entry.addProperty("address", LandingApi.latLng(sample) + "|" + LandingApi.latLng(sample) + "|" + fleet.format(sample.time));
            entry.addProperty("ac", LandingApi.onOff(sample.ac));
            entry.addProperty("ignition", LandingApi.onOff(sample.ignition));
            marker.add(entry);
        }
        JsonObject markers = new JsonObject();
        markers.add("marker", marker);
        reply.addProperty("message", "Location Found");
        reply.add("markers", markers);
        return Reply.json(reply);
    }

    /** The trip in the samples: from the first to the last one the vehicle moved; null when it never moved. */
    static JsonObject trip(Fleet fleet, Fleet.Vehicle vehicle, List<Fleet.Sample> samples) {
        Fleet.Sample start = null;
        Fleet.Sample end = null;
        double maxSpeed = 0;
        for (Fleet.Sample sample : samples) {
            if (sample.status.equals("Moving")) {
                start = start == null ? sample : start;
                end = sample;
                maxSpeed = Math.max(maxSpeed, sample.speed);
            }
        }
        if (start == null) {
            return null;
        }
        double km = end.odometer - start.odometer;
        double litres = vehicle.fuel ? km * LandingApi.LITRES_PER_KM : 0;
        long seconds = end.time.getEpochSecond() - start.time.getEpochSecond();
        JsonObject trip = new JsonObject();
        trip.addProperty("tripStartDate", fleet.format(start.time));
        trip.addProperty("tripEndDate", fleet.format(end.time));
        trip.addProperty("distTraveled", number(km));
        trip.addProperty("tripDuration", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        trip.addProperty("maxSpeed", String.valueOf(Math.round(maxSpeed)));
        trip.addProperty("fuelConsumption", number(litres));
        trip.addProperty("fuelEff", number(litres > 0 ? km / litres : 0));
        trip.addProperty("startLocation", LandingApi.latLng(start));
        trip.addProperty("endLocation", LandingApi.latLng(end));
        return trip;
    }

    /** ?orgId=&truckid=&startdate=&enddate=&...: the trip in the range, an empty body when the vehicle never moved. */
    private static Reply tripDetails(Request request, Fleet fleet) {
        JsonObject trip = trip(fleet, fleet.vehicle(Integer.parseInt(request.param("truckid"))), rangeSamples(request, fleet));
        return trip == null ? Reply.text("") : Reply.json(trip);
    }

    /** ?orgId=&truckid=&startdate=&enddate=: the trip and every position of the range, as playBackList[0].playBackList. */
    private static Reply playback(Request request, Fleet fleet) {
        Fleet.Vehicle vehicle = fleet.vehicle(Integer.parseInt(request.param("truckid")));
        List<Fleet.Sample> samples = rangeSamples(request, fleet);
        JsonArray points = new JsonArray();
        for (Fleet.Sample sample : samples) {
            JsonObject can = canRecord(fleet, vehicle, sample);
            JsonObject point = new JsonObject();
            point.addProperty("latlng", LandingApi.latLng(sample));
            point.addProperty("startDate", fleet.format(sample.time));
            point.addProperty("vehicleStatus", sample.status);
            point.addProperty("speed", String.valueOf(Math.round(sample.speed)));
            point.add("hrlfc", can.get("hrlfc"));
            point.add("fuelLevel", can.get("fuelLevel"));
            point.add("engTemp", can.get("engineCoolantTemp"));
            point.addProperty("ignition", LandingApi.onOff(sample.ignition));
            point.addProperty("ac", LandingApi.onOff(sample.ac));
            points.add(point);
        }
        JsonObject list = new JsonObject();
        list.add("playBackList", points);
        JsonObject reply = trip(fleet, vehicle, samples);
        reply = reply == null ? new JsonObject() : reply;
        reply.add("playBackList", new JsonArray());
        reply.getAsJsonArray("playBackList").add(list);
        return Reply.json(reply);
    }

    /** A sample's CAN record (Fleet.canRecord) as the CAN screens read it; sweet spot and top gear follow the engine speed. */
    static JsonObject canRecord(Fleet fleet, Fleet.Vehicle vehicle, Fleet.Sample sample) {
        Fleet.CanRecord can = fleet.canRecord(vehicle, sample);
        double sweetSpot = sample.status.equals("Moving") ? Math.max(0, 100 - Math.abs(can.engineSpeed - SWEET_SPOT_RPM) / 10) : 0;
        JsonObject record = new JsonObject();
        record.addProperty("date", fleet.format(sample.time));
        record.addProperty("engineOilPressure", number(can.oilPressure));
        record.addProperty("fuelLevel", number(can.fuelLevel));
        record.addProperty("vehicleSpeed", number(sample.speed));
        record.addProperty("sweetSpotPercent", number(sweetSpot));
        record.addProperty("engineSpeed", number(can.engineSpeed));
        record.addProperty("totalDistance", number(can.odometer));
        record.addProperty("engineOpHours", number(can.engineHours));
        record.addProperty("hrlfc", number(can.fuelUsedLitres));
        record.addProperty("topGear", number(sample.speed >= TOP_GEAR_KMPH ? 100 : 0));
        record.addProperty("sweetSpot", number(sweetSpot >= 50 ? 1 : 0));
        record.addProperty("engineCoolantTemp", number(can.coolantTemp));
        record.addProperty("redStop", can.redStopLamp ? "1" : "0");
        record.addProperty("malfunctionLamp", can.malfunctionLamp ? "1" : "0");
        record.addProperty("amberWarn", sample.fuelPercent < LOW_FUEL_PERCENT ? "1" : "0");
        return record;
    }

    /** ?OrgId=&vehicleId=: the CAN records of a vehicle with CAN data (none for the others). */
    private static Reply canData(Request request, Fleet fleet) {
        Fleet.Vehicle vehicle = DashboardApi.vehicle(request, fleet);
        JsonArray records = new JsonArray();
        if (vehicle.canData) {
            Instant last = fleet.lastReport(vehicle);
            List<Fleet.Sample> samples = thinned(fleet.samples(vehicle,
                    last.minusSeconds((CAN_RECORDS - 1) * CAN_STEP_MINUTES * 60L), last), CAN_STEP_MINUTES);
            Collections.reverse(samples);
            for (Fleet.Sample sample : samples) {
                records.add(canRecord(fleet, vehicle, sample));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("cannedData", records);
        return Reply.json(reply);
    }
}
