/*
 * Stand-in for the app's backend (stub server): the reports. The report list by role, a
 * vehicle's speed limit, and each report's rows computed from the vehicles' timed positions in the
 * asked range: over-speed runs, idle and stoppage spells, daily travel and running summaries,
 * geozone visits, fault codes and CAN records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

class ReportApi {
    /**
     * Runs, spells and visits are looked for this much beyond the asked range, so one that crosses
     * its edge keeps its real start and end; a row belongs to the range by its time column.
     */
    static final long MARGIN_SECONDS = Fleet.CYCLE_MINUTES * 60L;
    /** The key of every reply's rows. */
    static final String LIST = "reportList";

    static void register(Map<String, Handler> routes) {
        routes.put("REPORTS_LIST_API", ReportApi::reportList);
        routes.put("VEHICLE_SPEED_LEVEL", ReportApi::speedLevel);
        routes.put("reports/OverSpeedReport", ReportApi::overSpeed);
        routes.put("reports/IdleReport", ReportApi::idle);
        routes.put("reports/StoppageReport", ReportApi::stoppage);
        routes.put("reports/TravelReport", ReportApi::travel);
        routes.put("reports/GeoFenceReport", ReportApi::geoFence);
        routes.put("reports/FaultCodeReport", ReportApi::faultCodes);
        routes.put("reports/CanDetailReport", ReportApi::canDetail);
        routes.put("reports/VehicleRunningReport", ReportApi::vehicleRunning);
    }

    /** ?OrgId=&roleId=: the reports of the role. */
    private static Reply reportList(Request request, Fleet fleet) {
        JsonArray list = new JsonArray();
        for (Fleet.ReportSet set : fleet.reportSets) {
            if (set.roles.contains(request.param("roleId"))) {
                for (Fleet.Report report : set.reports) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("reportName", report.reportName);
                    entry.addProperty("reportURL", report.reportURL);
                    list.add(entry);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.add("report_list", list);
        return Reply.json(reply);
    }

    /**
     * ?vehicleId=&OrgId=&roleId=: the vehicle's speed limit as plain text; for "All" (0) or no
     * vehicle yet ("null") the lowest limit among the organisation's vehicles.
     */
    private static Reply speedLevel(Request request, Fleet fleet) {
        String id = request.param("vehicleId");
        Fleet.Vehicle vehicle = id.matches("\\d+") ? fleet.vehicle(Integer.parseInt(id)) : null;
        if (vehicle != null) {
            return Reply.text(String.valueOf(vehicle.speedLimit));
        }
        Integer lowest = null;
        for (Fleet.Vehicle each : fleet.vehiclesOf(request.param("OrgId"))) {
            lowest = lowest == null ? each.speedLimit : Math.min(lowest, each.speedLimit);
        }
        return lowest == null ? Reply.notFound("vehicle " + id) : Reply.text(String.valueOf(lowest));
    }

    /** One report row: its time column and its values, built only for the page sent. */
    static class Row {
        final Instant key;
        final Supplier<JsonObject> values;

        Row(Instant key, Supplier<JsonObject> values) {
            this.key = key;
            this.values = values;
        }
    }

    /** The common query: ?orgId=&vehicleId= (0 all of the organisation)&startDate=&endDate=&size=. */
    static class Query {
        final List<Fleet.Vehicle> vehicles = new ArrayList<>();
        final Instant from;
        final Instant to;
        final int size;

        Query(Request request, Fleet fleet) {
            int vehicleId = Integer.parseInt(request.param("vehicleId"));
            if (vehicleId == 0) {
                vehicles.addAll(fleet.vehiclesOf(request.param("orgId")));
            } else if (fleet.vehicle(vehicleId) != null) {
                vehicles.add(fleet.vehicle(vehicleId));
            }
            from = date(fleet, request.param("startDate"));
            to = date(fleet, request.param("endDate"));
            size = request.param("size") == null ? 30 : Integer.parseInt(request.param("size"));
        }

        /** The samples of the range widened by the margin. */
        List<Fleet.Sample> widened(Fleet fleet, Fleet.Vehicle vehicle) {
            return fleet.samples(vehicle, from.minusSeconds(MARGIN_SECONDS), to.plusSeconds(MARGIN_SECONDS));
        }
    }

    /** A date as the app sends it ("y-M-d H:m:s", or a bare date for its midnight); more is refused. */
    static Instant date(Fleet fleet, String value) {
        if (value.trim().split("\\s+").length > 2) {
            throw new IllegalArgumentException("malformed date " + value);
        }
        return fleet.parse(value);
    }

    static int number(Request request, String name, int otherwise) {
        String value = request.param(name);
        return value != null && value.trim().matches("\\d+") ? Integer.parseInt(value.trim()) : otherwise;
    }

    /**
     * A page as the app reads it: the rows whose time lies in from..to (both included), newest first
     * or (ascending) oldest first, at most size of them; listNext tells that more follow. The app
     * asks the next page with the last row's time as the new bound, so that row comes again first.
     */
    static Reply page(String fields, List<Row> rows, Instant from, Instant to, int size, boolean ascending) {
        List<Row> inRange = new ArrayList<>();
        for (Row row : rows) {
            if (!row.key.isBefore(from) && !row.key.isAfter(to)) {
                inRange.add(row);
            }
        }
        Collections.sort(inRange, (a, b) -> ascending ? a.key.compareTo(b.key) : b.key.compareTo(a.key));
        JsonArray list = new JsonArray();
        for (Row row : inRange.subList(0, Math.min(size, inRange.size()))) {
            list.add(row.values.get());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", inRange.isEmpty() ? "0" : "1");
        reply.addProperty("listName", LIST);
        reply.addProperty("listNext", inRange.size() > size);
        reply.addProperty("listSize", String.valueOf(inRange.size()));
        reply.addProperty("fieldList", fields);
        reply.add(LIST, list);
        return Reply.json(reply);
    }

    static Reply page(String fields, List<Row> rows, Query query, boolean ascending) {
        return page(fields, rows, query.from, query.to, query.size, ascending);
    }

    /** Consecutive samples that match, and the time of the first sample after them (null while they last). */
    static class Spell {
        final List<Fleet.Sample> samples = new ArrayList<>();
        Instant end;

        Fleet.Sample first() {
            return samples.get(0);
        }

        Fleet.Sample last() {
            return samples.get(samples.size() - 1);
        }

        long minutes() {
            return ((end == null ? last().time : end).getEpochSecond() - first().time.getEpochSecond()) / 60;
        }
    }

    /**
     * The spells of matching samples; one already running at the first sample is left out (its
     * start is unknown) unless fromFirst.
     */
    static List<Spell> spells(List<Fleet.Sample> samples, Predicate<Fleet.Sample> matches, boolean fromFirst) {
        List<Spell> spells = new ArrayList<>();
        Spell open = null;
        boolean startKnown = fromFirst;
        for (Fleet.Sample sample : samples) {
            if (matches.test(sample)) {
                if (open == null) {
                    open = new Spell();
                    if (startKnown) {
                        spells.add(open);
                    }
                }
                open.samples.add(sample);
            } else if (open != null) {
                open.end = sample.time;
                open = null;
            }
            startKnown = true;
        }
        return spells;
    }

    static String latLng(Fleet.Sample sample) {
        return LandingApi.latLng(sample);
    }

    /** Minutes as "hh:mm". */
    static String hhmm(long minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    static String decimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** ?...&speed=: the runs above the speed asked (the vehicle's limit when none), newest first. */
    private static Reply overSpeed(Request request, Fleet fleet) {
        Query query = new Query(request, fleet);
        List<Row> rows = new ArrayList<>();
        for (Fleet.Vehicle vehicle : query.vehicles) {
            int limit = number(request, "speed", vehicle.speedLimit);
            for (Fleet.OverSpeed run : fleet.overSpeeds(vehicle, query.from.minusSeconds(MARGIN_SECONDS),
                    query.to.plusSeconds(MARGIN_SECONDS), limit)) {
                rows.add(new Row(run.start.time, () -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("OrgName", fleet.organisation(vehicle.orgid).orgname);
                    row.addProperty("VehicleNo", vehicle.name);
                    row.addProperty("DateTime", fleet.format(run.start.time));
                    row.addProperty("Speed", String.valueOf(Math.round(run.fastest.speed)));
                    row.addProperty("GpsLocation", latLng(run.fastest));
                    return row;
                }));
            }
        }
        return page("OrgName,VehicleNo,DateTime,Speed,GpsLocation", rows, query, false);
    }

    /**
     * ?...&status=0|1&threshold=: spells of at least threshold minutes with the engine on and the
     * vehicle still (status 1: with the AC on too), newest first.
     */
    private static Reply idle(Request request, Fleet fleet) {
        Query query = new Query(request, fleet);
        boolean withAc = number(request, "status", 0) == 1;
        int threshold = number(request, "threshold", 0);
        List<Row> rows = new ArrayList<>();
        for (Fleet.Vehicle vehicle : query.vehicles) {
            for (Spell spell : spells(query.widened(fleet, vehicle), s -> s.ignition && s.speed == 0 && (s.ac || !withAc), false)) {
                if (spell.minutes() >= threshold) {
                    rows.add(new Row(spell.first().time, () -> {
                        JsonObject row = new JsonObject();
                        row.addProperty("VehicleNo", vehicle.name);
                        row.addProperty("Createddate", fleet.format(spell.first().time));
                        row.addProperty("EndTime", spell.end == null ? null : fleet.format(spell.end));
                        row.addProperty("IdleTime", hhmm(spell.minutes()));
                        row.addProperty("location", latLng(spell.first()));
                        return row;
                    }));
                }
            }
        }
        return page("VehicleNo,Createddate,EndTime,IdleTime,location", rows, query, false);
    }

    /** ?...&threshold=: spells of at least threshold minutes with the engine off, oldest first. */
    private static Reply stoppage(Request request, Fleet fleet) {
        Query query = new Query(request, fleet);
        int threshold = number(request, "threshold", 0);
        List<Row> rows = new ArrayList<>();
        for (Fleet.Vehicle vehicle : query.vehicles) {
            for (Spell spell : spells(query.widened(fleet, vehicle), s -> !s.ignition, false)) {
                if (spell.minutes() >= threshold) {
                    rows.add(new Row(spell.first().time, () -> {
                        JsonObject row = new JsonObject();
                        row.addProperty("VehicleNo", vehicle.name);
                        row.addProperty("StartTime", fleet.format(spell.first().time));
                        row.addProperty("EndTime", spell.end == null ? null : fleet.format(spell.end));
                        row.addProperty("StoppageTime", hhmm(spell.minutes()));
                        row.addProperty("location", latLng(spell.first()));
                        return row;
                    }));
                }
            }
        }
        return page("VehicleNo,StartTime,EndTime,StoppageTime,location", rows, query, true);
    }

    /** The samples of each day of the range (clipped to it), keyed by the day's start. */
    static Map<Instant, List<Fleet.Sample>> days(Fleet fleet, Fleet.Vehicle vehicle, Query query) {
        Map<Instant, List<Fleet.Sample>> days = new LinkedHashMap<>();
        LocalDate last = query.to.atZone(fleet.zone()).toLocalDate();
        for (LocalDate day = query.from.atZone(fleet.zone()).toLocalDate(); !day.isAfter(last); day = day.plusDays(1)) {
            Instant start = day.atStartOfDay(fleet.zone()).toInstant();
            Instant end = day.plusDays(1).atStartOfDay(fleet.zone()).toInstant().minusSeconds(1);
            List<Fleet.Sample> samples = fleet.samples(vehicle, start.isBefore(query.from) ? query.from : start,
                    end.isAfter(query.to) ? query.to : end);
            if (!samples.isEmpty()) {
                days.put(start, samples);
            }
        }
        return days;
    }

    static long minutes(List<Fleet.Sample> samples, Predicate<Fleet.Sample> matches) {
        long minutes = 0;
        for (Fleet.Sample sample : samples) {
            if (matches.test(sample)) {
                minutes += Fleet.STEP_MINUTES;
            }
        }
        return minutes;
    }

    /** A summary of each day of the range (createdDate, a bare date), newest first. */
    private static Reply travel(Request request, Fleet fleet) {
        Query query = new Query(request, fleet);
        List<Row> rows = new ArrayList<>();
        for (Fleet.Vehicle vehicle : query.vehicles) {
            for (Map.Entry<Instant, List<Fleet.Sample>> day : days(fleet, vehicle, query).entrySet()) {
                List<Fleet.Sample> samples = day.getValue();
                Fleet.Sample first = samples.get(0);
                Fleet.Sample last = samples.get(samples.size() - 1);
                rows.add(new Row(day.getKey(), () -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("VehicleNo", vehicle.name);
                    row.addProperty("createdDate", fleet.format(day.getKey()).substring(0, 10));
                    row.addProperty("startLocation", latLng(first));
                    row.addProperty("endLocation", latLng(last));
                    row.addProperty("startOdometer", String.valueOf(Math.round(first.odometer)));
                    row.addProperty("endOdometer", String.valueOf(Math.round(last.odometer)));
                    row.addProperty("distanceTraveled", decimal(last.odometer - first.odometer));
                    row.addProperty("moveTime", hhmm(minutes(samples, s -> s.speed > 0)));
                    row.addProperty("idleTime", hhmm(minutes(samples, s -> s.ignition && s.speed == 0)));
                    return row;
                }));
            }
        }
        Instant fromDay = query.from.atZone(fleet.zone()).toLocalDate().atStartOfDay(fleet.zone()).toInstant();
        return page("VehicleNo,createdDate,startLocation,endLocation,startOdometer,endOdometer,distanceTraveled,moveTime,idleTime",
                rows, fromDay, query.to, query.size, false);
    }

    /** The vehicle's visits to its geozones by the time it entered, oldest first. */
    private static Reply geoFence(Request request, Fleet fleet) {
        Query query = new Query(request, fleet);
        List<Row> rows = new ArrayList<>();
        for (Fleet.Vehicle vehicle : query.vehicles) {
            List<Fleet.Sample> samples = query.widened(fleet, vehicle);
            for (Fleet.Geozone zone : fleet.geozonesOf(vehicle)) {
                for (Spell visit : spells(samples, s -> Fleet.contains(zone, s.lat, s.lng), false)) {
                    rows.add(new Row(visit.first().time, () -> {
                        JsonObject row = new JsonObject();
                        row.addProperty("VehicleNo", vehicle.name);
                        row.addProperty("ZoneName", zone.name);
                        row.addProperty("ZoneInDate", fleet.format(visit.first().time));
                        row.addProperty("ZoneOutDate", visit.end == null ? null : fleet.format(visit.end));
                        row.addProperty("fuellevel", vehicle.fuel ? String.valueOf(Math.round(visit.first().fuelPercent)) : null);
                        return row;
                    }));
                }
            }
        }
        return page("VehicleNo,ZoneName,ZoneInDate,ZoneOutDate,fuellevel", rows, query, true);
    }

    /**
     * ?...&status=0 all|1 active|2 inactive: one row per vehicle and fault code active in the range
     * (how often, first and last time, where last); a code is active while it has not cleared by
     * now. Newest last occurrence first.
     */
    private static Reply faultCodes(Request request, Fleet fleet) {
        Query query = new Query(request, fleet);
        int status = number(request, "status", 0);
        List<Row> rows = new ArrayList<>();
        for (Fleet.Vehicle vehicle : query.vehicles) {
            List<Fleet.Sample> samples = fleet.samples(vehicle, query.from, query.to);
            for (Fleet.FaultCode code : fleet.faultCodes) {
                Predicate<Fleet.Sample> active = s -> fleet.activeFaults(vehicle, fleet.canRecord(vehicle, s)).contains(code);
                List<Spell> spells = spells(samples, active, true);
                if (spells.isEmpty()) {
                    continue;
                }
                Fleet.Sample firstTime = spells.get(0).first();
                Fleet.Sample lastTime = spells.get(spells.size() - 1).last();
                Instant cleared = null;
                for (Instant t = lastTime.time.plusSeconds(Fleet.STEP_MINUTES * 60L); !t.isAfter(fleet.lastReport(vehicle));
                     t = t.plusSeconds(Fleet.STEP_MINUTES * 60L)) {
                    if (!active.test(fleet.sampleAt(vehicle, t))) {
                        cleared = t;
                        break;
                    }
                }
                if (status == 1 && cleared != null || status == 2 && cleared == null) {
                    continue;
                }
                Instant closed = cleared;
                int count = spells.size();
                rows.add(new Row(lastTime.time, () -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("VehicleNo", vehicle.name);
                    row.addProperty("spn", String.valueOf(code.spn));
                    row.addProperty("fmi", String.valueOf(code.fmi));
                    row.addProperty("cm", String.valueOf(code.cm));
                    row.addProperty("description", code.description);
                    row.addProperty("Occurance_count", String.valueOf(count));
                    row.addProperty("first_occurance", fleet.format(firstTime.time));
                    row.addProperty("last_occurance", fleet.format(lastTime.time));
                    row.addProperty("faultLocation", latLng(lastTime));
                    row.addProperty("faultclosedTime", closed == null ? null : fleet.format(closed));
                    return row;
                }));
            }
        }
        return page("VehicleNo,spn,fmi,cm,description,Occurance_count,first_occurance,last_occurance,faultLocation,faultclosedTime",
                rows, query, false);
    }

    static String flag(boolean on) {
        return on ? "1" : "0";
    }

    /** The CAN record of every sample of the range, for vehicles with CAN data, newest first. */
    private static Reply canDetail(Request request, Fleet fleet) {
        Query query = new Query(request, fleet);
        List<Row> rows = new ArrayList<>();
        for (Fleet.Vehicle vehicle : query.vehicles) {
            if (!vehicle.canData) {
                continue;
            }
            for (Fleet.Sample sample : fleet.samples(vehicle, query.from, query.to)) {
                rows.add(new Row(sample.time, () -> {
                    Fleet.CanRecord can = fleet.canRecord(vehicle, sample);
                    JsonObject row = new JsonObject();
                    row.addProperty("VehicleNo", vehicle.name);
                    row.addProperty("Createddate", fleet.format(sample.time));
                    row.addProperty("Speed", String.valueOf(Math.round(sample.speed)));
                    row.addProperty("EngineSpeed", String.valueOf(Math.round(can.engineSpeed)));
                    row.addProperty("EngineCoolantTemp", decimal(can.coolantTemp));
                    row.addProperty("EngineOilPressure", String.valueOf(Math.round(can.oilPressure)));
                    row.addProperty("FuelLevel", decimal(can.fuelLevel));
                    row.addProperty("odometerReading", decimal(can.odometer));
                    row.addProperty("CumulativeFuelConsumption", decimal(can.fuelUsedLitres));
                    row.addProperty("EngineOpHours", decimal(can.engineHours));
                    row.addProperty("ignition", flag(can.ignition));
                    row.addProperty("PortalIgnitionStatus", LandingApi.onOff(can.ignition));
                    row.addProperty("RedStop", flag(can.redStopLamp));
                    row.addProperty("MalfunctionLamp", flag(can.malfunctionLamp));
                    row.addProperty("gpsStatus", can.gpsStatus);
                    return row;
                }));
            }
        }
        return page("VehicleNo,Createddate,Speed,EngineSpeed,EngineCoolantTemp,EngineOilPressure,FuelLevel,odometerReading,"
                + "CumulativeFuelConsumption,EngineOpHours,ignition,PortalIgnitionStatus,RedStop,MalfunctionLamp,gpsStatus", rows, query, false);
    }

    /**
     * The engine's day for each day of the range with the engine on: from its first start
     * (tripStartDate), distance, drive and idle engine hours, fuel (with a fuel sensor), top speed and
     * runs above the vehicle's limit. Newest first.
     */
    private static Reply vehicleRunning(Request request, Fleet fleet) {
        Query query = new Query(request, fleet);
        List<Row> rows = new ArrayList<>();
        for (Fleet.Vehicle vehicle : query.vehicles) {
            for (List<Fleet.Sample> day : days(fleet, vehicle, query).values()) {
                List<Fleet.Sample> running = new ArrayList<>();
                for (Fleet.Sample sample : day) {
                    if (sample.ignition || !running.isEmpty()) {
                        running.add(sample);
                    }
                }
                if (running.isEmpty()) {
                    continue;
                }
                Fleet.Sample start = running.get(0);
                Fleet.Sample end = running.get(running.size() - 1);
                rows.add(new Row(start.time, () -> {
                    double distance = end.odometer - start.odometer;
                    long drive = minutes(running, s -> s.speed > 0);
                    long idle = minutes(running, s -> s.ignition && s.speed == 0);
                    double top = 0;
                    for (Fleet.Sample sample : running) {
                        top = Math.max(top, sample.speed);
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("VehicleNo", vehicle.name);
                    row.addProperty("tripStartDate", fleet.format(start.time));
                    row.addProperty("tripDistance", decimal(distance));
                    row.addProperty("moveEngineHrs", hhmm(drive));
                    row.addProperty("idleEngineHrs", hhmm(idle));
                    row.addProperty("TotalEngineHrs", hhmm(drive + idle));
                    row.addProperty("tripFuel", vehicle.fuel ? decimal(distance * LandingApi.LITRES_PER_KM) : null);
                    row.addProperty("avgfuelconsumedkmL", vehicle.fuel ? decimal(1 / LandingApi.LITRES_PER_KM) : null);
                    row.addProperty("maxspeed", String.valueOf(Math.round(top)));
                    row.addProperty("overSpeedCount", String.valueOf(fleet.overSpeeds(vehicle, start.time, end.time, vehicle.speedLimit).size()));
                    return row;
                }));
            }
        }
        return page("VehicleNo,tripStartDate,tripDistance,moveEngineHrs,idleEngineHrs,TotalEngineHrs,tripFuel,avgfuelconsumedkmL,"
                + "maxspeed,overSpeedCount", rows, query, false);
    }
}
