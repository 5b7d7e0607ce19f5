/*
 * Stand-in for the app's backend (stub server): the landing screen's calls, computed from the
 * fleet's positions: vehicle lists, dashboard figures, speed alerts and service centres.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

class LandingApi {
    /** Litres a vehicle burns per km driven. */
    static final double LITRES_PER_KM = 0.25;
    /** GetAlerts lists the speed alerts of this many days back. */
    static final int ALERT_DAYS = 7;

    static void register(Map<String, Handler> routes) {
        routes.put("GetVehicleList", LandingApi::vehicleList);
        routes.put("VEHICLE_LIST", LandingApi::vehicleDetails);
        routes.put("DASHBOARD", LandingApi::dashboard);
        routes.put("GetAlertCountOrg", LandingApi::alertCount);
        routes.put("GetAlerts", LandingApi::alerts);
        routes.put("SERVICE_CENTER_LIST", (request, fleet) -> Reply.json(new Gson().toJsonTree(fleet.serviceCenters)));
    }

    static String onOff(boolean on) {
        return on ? "ON" : "OFF";
    }

    static String latLng(Fleet.Sample sample) {
        return String.format(Locale.US, "%.6f,%.6f", sample.lat, sample.lng);
    }

    /** Body {"orgid", "userId"}: the organisation's vehicles where they are now. */
    private static Reply vehicleList(Request request, Fleet fleet) {
        String orgid = request.json().get("orgid").getAsString();
        JsonArray result = new JsonArray();
        for (Fleet.Vehicle vehicle : fleet.vehiclesOf(orgid)) {
            Fleet.Sample sample = fleet.current(vehicle);
            JsonObject entry = new JsonObject();
            entry.addProperty("vehicleid", vehicle.vehicleid);
            entry.addProperty("geozonecount", fleet.geozonesOf(vehicle).size());
            entry.addProperty("live_track", 1);
            entry.addProperty("gpslocation", latLng(sample));
            entry.addProperty("vehiclename", vehicle.name);
            entry.addProperty("address", latLng(sample));
            entry.addProperty("vehiclestatus", fleet.currentStatus(vehicle));
            entry.addProperty("speed", String.valueOf(Math.round(sample.speed)));
            entry.addProperty("imei", vehicle.imei);
            entry.addProperty("ac", onOff(sample.ac));
            entry.addProperty("ignition", onOff(sample.ignition));
            entry.addProperty("recentlytrackeddate", fleet.format(sample.time));
            if (vehicle.fuel) {
                entry.addProperty("fuelLevel", String.valueOf(Math.round(sample.fuelPercent)));
            }
            entry.addProperty("odometerReading", String.valueOf(Math.round(sample.odometer)));
            result.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("result", result);
        return Reply.json(reply);
    }

    /** ?orgid=&roleid=&orgtype=: the organisation's vehicles with their CAN and fuel flags. */
    private static Reply vehicleDetails(Request request, Fleet fleet) {
        JsonArray vehicles = new JsonArray();
        for (Fleet.Vehicle vehicle : fleet.vehiclesOf(request.param("orgid"))) {
            Fleet.Sample sample = fleet.current(vehicle);
            JsonObject entry = new JsonObject();
            entry.addProperty("liveTrackingEn", "1");
            entry.addProperty("vehicleId", String.valueOf(vehicle.vehicleid));
            entry.addProperty("fuelFlag", vehicle.fuel ? "1" : "0");
            entry.addProperty("vehicleName", vehicle.name);
            entry.addProperty("imei", vehicle.imei);
            entry.addProperty("ac", onOff(sample.ac));
            entry.addProperty("ignition", onOff(sample.ignition));
            entry.addProperty("vehicleType", "Truck");
            entry.addProperty("VehicleStatus", fleet.currentStatus(vehicle));
            entry.addProperty("canDataEn", vehicle.canData ? "1" : "0");
            entry.addProperty("endOdometer", String.valueOf(Math.round(sample.odometer)));
            vehicles.add(entry);
        }
        JsonObject group = new JsonObject();
        group.add("Vehicles", vehicles);
        JsonArray reply = new JsonArray();
        reply.add(group);
        return Reply.json(reply);
    }

    /**
     * The range of a dashboard period: 0 today until now, 1 yesterday, 7 and 30 that many days
     * back until the end of yesterday.
     */
    static Instant[] periodRange(Fleet fleet, int period) {
        LocalDate today = LocalDate.now(fleet.clock);
        if (period == 0) {
            return new Instant[]{today.atStartOfDay(fleet.zone()).toInstant(), fleet.now()};
        }
        Instant endOfYesterday = today.atStartOfDay(fleet.zone()).toInstant().minusSeconds(1);
        return new Instant[]{today.minusDays(period).atStartOfDay(fleet.zone()).toInstant(), endOfYesterday};
    }

    /** Minutes as the app reads hours: "hours.minutes", e.g. "3.05". */
    static String hoursMinutes(long minutes) {
        return String.format(Locale.US, "%d.%02d", minutes / 60, minutes % 60);
    }

    /**
     * ?OrgId=&selectedPeriod=&userId=: status counts now, and hours, distance and fuel over the
     * period; the vehicles with AC and fuel sensors, and the vehicles by minutes moving and idle.
     */
    private static Reply dashboard(Request request, Fleet fleet) {
        List<Fleet.Vehicle> vehicles = fleet.vehiclesOf(request.param("OrgId"));
        Instant[] range = periodRange(fleet, Integer.parseInt(request.param("selectedPeriod")));
        long movingMinutes = 0;
        long idleMinutes = 0;
        long stopMinutes = 0;
        long offlineMinutes = 0;
        double distance = 0;
        double fuel = 0;
        long rangeMinutes = (range[1].getEpochSecond() - range[0].getEpochSecond()) / 60;
        int acEnabled = 0;
        int fuelEnabled = 0;
        List<JsonObject> byMinutes = new ArrayList<>();
        for (Fleet.Vehicle vehicle : vehicles) {
            acEnabled += vehicle.ac ? 1 : 0;
            fuelEnabled += vehicle.fuel ? 1 : 0;
            long[] before = {movingMinutes, idleMinutes, stopMinutes};
            List<Fleet.Sample> samples = fleet.samples(vehicle, range[0], range[1]);
            for (Fleet.Sample sample : samples) {
                if (sample.status.equals("Moving")) {
                    movingMinutes += Fleet.STEP_MINUTES;
                } else if (sample.status.equals("Stop")) {
                    stopMinutes += Fleet.STEP_MINUTES;
                } else {
                    idleMinutes += Fleet.STEP_MINUTES;
                }
            }
            offlineMinutes += Math.max(0, rangeMinutes - (long) samples.size() * Fleet.STEP_MINUTES);
            JsonObject minutes = new JsonObject();
            minutes.addProperty("vehicleNo", vehicle.name);
            minutes.addProperty("movmins", movingMinutes - before[0]);
            minutes.addProperty("idlemins", idleMinutes - before[1]);
            minutes.addProperty("stopmins", stopMinutes - before[2]);
            JsonObject entry = new JsonObject();
            entry.add("vehicle", minutes);
            byMinutes.add(entry);
            if (!samples.isEmpty()) {
                double driven = samples.get(samples.size() - 1).odometer - samples.get(0).odometer;
                distance += driven;
                if (vehicle.fuel) {
                    fuel += driven * LITRES_PER_KM;
                }
            }
        }
        JsonObject current = new JsonObject();
        int[] counts = fleet.statusCounts(vehicles);
        current.addProperty("CurrentMovingVehicles", counts[Fleet.MOVING]);
        current.addProperty("CurrentStopVehicles", counts[Fleet.STOP]);
        current.addProperty("CurrentIdleVehicles", counts[Fleet.IDLE]);
        current.addProperty("CurrentOfflineVehicles", counts[Fleet.OFFLINE]);
        JsonArray currentStatus = new JsonArray();
        currentStatus.add(current);
        JsonObject hours = new JsonObject();
        hours.addProperty("Moving", hoursMinutes(movingMinutes));
        hours.addProperty("Stop", hoursMinutes(stopMinutes));
        hours.addProperty("Idle", hoursMinutes(idleMinutes));
        hours.addProperty("Offline", hoursMinutes(offlineMinutes));
        JsonArray runningHours = new JsonArray();
        runningHours.add(hours);
        Collections.sort(byMinutes, (a, b) -> Long.compare(engineMinutes(b), engineMinutes(a)));
        JsonArray topTen = new JsonArray();
        for (JsonObject entry : byMinutes.subList(0, Math.min(10, byMinutes.size()))) {
            topTen.add(entry);
        }

        JsonObject reply = new JsonObject();
        reply.addProperty("totalVehicleCount", vehicles.size());
        reply.add("VehicleCurrentStatus", currentStatus);
        reply.add("totalRunningIdleHours", runningHours);
        reply.addProperty("totalDistanceTraveled", String.format(Locale.US, "%.1f", distance));
        reply.addProperty("totalFuelConsumption", String.format(Locale.US, "%.1f", fuel));
        reply.addProperty("acEnabledCount", acEnabled);
        reply.addProperty("fuelEnabledCount", fuelEnabled);
        reply.add("topTenVehiclesByMovingIdleMinutes", topTen);
        return Reply.json(reply);
    }

    private static long engineMinutes(JsonObject entry) {
        JsonObject minutes = entry.getAsJsonObject("vehicle");
        return minutes.get("movmins").getAsLong() + minutes.get("idlemins").getAsLong();
    }

    /** A speed alert: an over-speed run of one vehicle. */
    static class Alert {
        Fleet.Vehicle vehicle;
        Fleet.OverSpeed overSpeed;
    }

    /** The organisation's over-speed runs from..to, newest first. */
    static List<Alert> speedAlerts(Fleet fleet, String orgid, Instant from, Instant to) {
        List<Alert> alerts = new ArrayList<>();
        for (Fleet.Vehicle vehicle : fleet.vehiclesOf(orgid)) {
            for (Fleet.OverSpeed overSpeed : fleet.overSpeeds(vehicle, from, to, vehicle.speedLimit)) {
                Alert alert = new Alert();
                alert.vehicle = vehicle;
                alert.overSpeed = overSpeed;
                alerts.add(alert);
            }
        }
        Collections.sort(alerts, (a, b) -> b.overSpeed.start.time.compareTo(a.overSpeed.start.time));
        return alerts;
    }

    /** ?orgId=&startDate=&endDate=&alertType=&start=&length=: the number of speed alerts in the range. */
    private static Reply alertCount(Request request, Fleet fleet) {
        List<Alert> alerts = speedAlerts(fleet, request.param("orgId"), fleet.parse(request.param("startDate")),
                fleet.parse(request.param("endDate")));
        JsonObject reply = new JsonObject();
        reply.addProperty("recordsTotal", alerts.size());
        reply.addProperty("recordsFiltered", alerts.size());
        return Reply.json(reply);
    }

    /** ?orgId=&start=&length=: a page of the last days' speed alerts, newest first. */
    private static Reply alerts(Request request, Fleet fleet) {
        Instant to = fleet.now();
        List<Alert> alerts = speedAlerts(fleet, request.param("orgId"), to.minusSeconds(ALERT_DAYS * 86400L), to);
        int start = Integer.parseInt(request.param("start"));
        int length = Integer.parseInt(request.param("length"));
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(alerts.size(), start + length); i++) {
            Alert alert = alerts.get(i);
            JsonObject entry = new JsonObject();
            entry.addProperty("date", fleet.format(alert.overSpeed.start.time));
            entry.addProperty("alertId", alert.vehicle.vehicleid + "-" + alert.overSpeed.start.time.getEpochSecond() / 60);
            entry.addProperty("alertType", String.format(Locale.US, "%s over speed %d km/h (limit %d)", alert.vehicle.name,
                    Math.round(alert.overSpeed.fastest.speed), alert.vehicle.speedLimit));
            entry.addProperty("location", latLng(alert.overSpeed.fastest));
            data.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("recordsTotal", alerts.size());
        reply.add("data", data);
        return Reply.json(reply);
    }
}
