/*
 * Stand-in for the app's backend (stub server): the fleet it serves. Organisations, users and
 * vehicles come from stubs/server/fleet.json; what the app changes is kept here while the server
 * runs; each vehicle's timed positions are derived from its route.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fleet {
    /** Positions are sampled every STEP_MINUTES. */
    public static final int STEP_MINUTES = 2;
    /**
     * Each vehicle repeats one cycle, shifted by its cycleOffsetMinutes: stopped at the route's
     * start, ready to move, driving out, idle at the route's end, driving back.
     */
    static final int CYCLE_MINUTES = 180;
    static final int READY_FROM = 40;
    static final int OUTBOUND_FROM = 65;
    static final int IDLE_FROM = 110;
    static final int RETURN_FROM = 135;
    static final int DRIVE_MINUTES = 45;
    /** Speed swings around the average of a drive by this share, slow at its ends. */
    static final double SPEED_SWING = 0.6;
    /** A vehicle whose last position is older than this counts as offline (status "4"). */
    static final int OFFLINE_AFTER_MINUTES = 60;
    /** Odometers read odometerStart at this instant; fuel falls 0.25 % a km and is refilled at 20 %. */
    static final Instant ODOMETER_ANCHOR = Instant.parse("2026-01-01T00:00:00Z");
    static final double FUEL_PERCENT_PER_KM = 0.25;
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public String version;
    public List<Organisation> organisations = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<MenuSet> menus = new ArrayList<>();
    public List<Vehicle> vehicles = new ArrayList<>();
    public List<Geozone> geozones = new ArrayList<>();
    public List<ServiceCenter> serviceCenters = new ArrayList<>();
    /** Places the place autocomplete suggests. */
    public List<Place> places = new ArrayList<>();
    /** Each user's alert channels per alert type; SAVE_GEO_ZONE_SETTING changes them while the server runs. */
    public List<AlertSetting> alertSettings = new ArrayList<>();
    /** Uploaded profile pictures by file name (a User's image names one), kept while the server runs. */
    public transient Map<String, byte[]> images = new HashMap<>();
    /** The reports each role may run. */
    public List<ReportSet> reportSets = new ArrayList<>();
    public List<FaultCode> faultCodes = new ArrayList<>();

    /** The server's clock; tests may fix it. */
    public transient Clock clock = Clock.systemDefaultZone();

    public static class Organisation {
        public String orgid;
        public String orgname;
        public String orgtype;
        public String parentOrgid;
    }

    public static class User {
        public String userid;
        public String username;
        public String password;
        public String roleid;
        public String orgid;
        public String name;
        public String email;
        public String mobile;
        /** Push registration sent at login, dropped at logout. */
        public transient String regid;
        /** File name of the uploaded profile picture, null until one is uploaded. */
        public transient String image;
        /** Set when CHECK_PASSWORD accepted the current password; CHANGE_PASSWORD uses it up. */
        public transient boolean passwordChecked;
    }

    public static class MenuSet {
        public List<String> roles;
        public List<Object> menus;
    }

    public static class Vehicle {
        public int vehicleid;
        public String name;
        public String imei;
        public String orgid;
        public boolean canData;
        public boolean fuel;
        public boolean ac;
        public int speedLimit;
        public int cycleOffsetMinutes;
        public double odometerStart;
        /** Set for a vehicle whose device stopped reporting this many hours ago. */
        public Integer offlineForHours;
        public double[][] route;
    }

    /** A circle ("lat,lng" and a radius in metres) or a polygon ("(lat,lng),(lat,lng),..."). */
    public static class Geozone {
        public String id;
        public String name;
        public String orgid;
        public String latLng;
        public int radius;
        public String created;
        public String address;
        /** Vehicles the geozone is assigned to; SAVE_GEO_ZONE, ASSIGN_GEO_ZONE and UNASSIGN change them. */
        public List<Integer> vehicleIds = new ArrayList<>();
    }

    public static class Place {
        public String description;
        public double lat;
        public double lng;
    }

    /** Flags "1"/"0" of one user's alert type. */
    public static class AlertSetting {
        public String userid;
        public String alertType;
        public String email;
        public String sms;
        public String pushNotification;
    }

    public static class ServiceCenter {
        public String address;
        public String city;
        public String state;
        public String customerType;
    }

    public static class ReportSet {
        public List<String> roles;
        public List<Report> reports;
    }

    public static class Report {
        public String reportName;
        public String reportURL;
    }

    /**
     * A fault code of the vehicles in vehicleIds: active at a sample while the engine runs and the
     * CAN value named by field (see CanRecord.value) is above `above` or below `below`.
     */
    public static class FaultCode {
        public int spn;
        public int fmi;
        public int cm;
        public String description;
        public String field;
        public Double above;
        public Double below;
        public List<Integer> vehicleIds = new ArrayList<>();
    }

    /** What a vehicle's CAN bus reports at one sample (see canRecord). */
    public static class CanRecord {
        public double engineSpeed;
        public double coolantTemp;
        public double oilPressure;
        public double fuelLevel;
        public double odometer;
        public double fuelUsedLitres;
        public double engineHours;
        public boolean ignition;
        public boolean redStopLamp;
        public boolean malfunctionLamp;
        /** "0" stopped, "1" moving, "2" idle, "3" ready to move. */
        public String gpsStatus;

        /** The value a fault code's field names. */
        public double value(String field) {
            switch (field) {
                case "EngineSpeed":
                    return engineSpeed;
                case "EngineCoolantTemp":
                    return coolantTemp;
                case "EngineOilPressure":
                    return oilPressure;
                case "FuelLevel":
                    return fuelLevel;
                default:
                    throw new IllegalArgumentException("no CAN value " + field);
            }
        }
    }

    /** A run of samples above the vehicle's speed limit. */
    public static class OverSpeed {
        public Sample start;
        public Sample end;
        public Sample fastest;
    }

    /** A vehicle's position at one moment. */
    public static class Sample {
        public Instant time;
        public String status;
        public double lat;
        public double lng;
        public double speed;
        public boolean ignition;
        public boolean ac;
        public double fuelPercent;
        public double odometer;
    }

    public static Fleet load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Fleet.class);
        }
    }

    public Instant now() {
        return clock.instant();
    }

    public ZoneId zone() {
        return clock.getZone();
    }

    public String format(Instant time) {
        return DATE_TIME.format(LocalDateTime.ofInstant(time, zone()));
    }

    /** Reads "yyyy-MM-dd HH:mm:ss" as the app sends it (hours and minutes may lack their zero). */
    public Instant parse(String dateTime) {
        String[] parts = dateTime.trim().split("\\s+");
        String[] date = parts[0].split("-");
        String[] time = parts.length > 1 ? parts[1].split(":") : new String[0];
        LocalDateTime local = LocalDateTime.of(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]),
                time.length > 0 ? Integer.parseInt(time[0]) : 0, time.length > 1 ? Integer.parseInt(time[1]) : 0,
                time.length > 2 ? Integer.parseInt(time[2]) : 0);
        return local.atZone(zone()).toInstant();
    }

    public Organisation organisation(String orgid) {
        for (Organisation organisation : organisations) {
            if (organisation.orgid.equals(orgid)) {
                return organisation;
            }
        }
        return null;
    }

    public List<Organisation> children(String orgid) {
        List<Organisation> children = new ArrayList<>();
        for (Organisation organisation : organisations) {
            if (orgid.equals(organisation.parentOrgid)) {
                children.add(organisation);
            }
        }
        return children;
    }

    public User userById(String userid) {
        for (User user : users) {
            if (user.userid.equals(userid)) {
                return user;
            }
        }
        return null;
    }

    public Vehicle vehicle(int vehicleid) {
        for (Vehicle vehicle : vehicles) {
            if (vehicle.vehicleid == vehicleid) {
                return vehicle;
            }
        }
        return null;
    }

    public Vehicle vehicleByImei(String imei) {
        for (Vehicle vehicle : vehicles) {
            if (vehicle.imei.equals(imei)) {
                return vehicle;
            }
        }
        return null;
    }

    /** The vehicles of an organisation and of every organisation below it. */
    public List<Vehicle> vehiclesOf(String orgid) {
        List<Vehicle> result = new ArrayList<>();
        for (Vehicle vehicle : vehicles) {
            if (isWithin(vehicle.orgid, orgid)) {
                result.add(vehicle);
            }
        }
        return result;
    }

    private boolean isWithin(String orgid, String ancestor) {
        Organisation organisation = organisation(orgid);
        while (organisation != null) {
            if (organisation.orgid.equals(ancestor)) {
                return true;
            }
            organisation = organisation(organisation.parentOrgid);
        }
        return false;
    }

    /** The last moment the vehicle's device reported, on the sample grid. */
    public Instant lastReport(Vehicle vehicle) {
        Instant last = now();
        if (vehicle.offlineForHours != null) {
            last = last.minusSeconds(vehicle.offlineForHours * 3600L);
        }
        long step = STEP_MINUTES * 60L;
        return Instant.ofEpochSecond(Math.floorDiv(last.getEpochSecond(), step) * step);
    }

    /** The latest sample, or null when the vehicle never reported. */
    public Sample current(Vehicle vehicle) {
        return sampleAt(vehicle, lastReport(vehicle));
    }

    /** "Moving", "Idle", "Stop", "Ready to move", or "4" when the device has not reported lately. */
    public String currentStatus(Vehicle vehicle) {
        Instant last = lastReport(vehicle);
        if (last.isBefore(now().minusSeconds(OFFLINE_AFTER_MINUTES * 60L))) {
            return "4";
        }
        return sampleAt(vehicle, last).status;
    }

    /** Indexes of statusCounts: ready to move counts as moving, a device not reporting as offline. */
    public static final int MOVING = 0;
    public static final int IDLE = 1;
    public static final int STOP = 2;
    public static final int OFFLINE = 3;

    /** How many of the vehicles are moving, idle, stopped and offline now. */
    public int[] statusCounts(List<Vehicle> vehicles) {
        int[] counts = new int[4];
        for (Vehicle vehicle : vehicles) {
            String status = currentStatus(vehicle);
            counts[status.equals("Moving") || status.equals("Ready to move") ? MOVING
                    : status.equals("Idle") ? IDLE : status.equals("Stop") ? STOP : OFFLINE]++;
        }
        return counts;
    }

    /** The samples from..to (both included) on the grid, up to the last report. */
    public List<Sample> samples(Vehicle vehicle, Instant from, Instant to) {
        List<Sample> result = new ArrayList<>();
        long step = STEP_MINUTES * 60L;
        Instant last = lastReport(vehicle);
        if (to.isAfter(last)) {
            to = last;
        }
        long first = Math.floorDiv(from.getEpochSecond() + step - 1, step) * step;
        for (long second = first; second <= to.getEpochSecond(); second += step) {
            result.add(sampleAt(vehicle, Instant.ofEpochSecond(second)));
        }
        return result;
    }

    /** The runs of samples from..to whose speed is above the limit. */
    public List<OverSpeed> overSpeeds(Vehicle vehicle, Instant from, Instant to, double limit) {
        List<OverSpeed> result = new ArrayList<>();
        OverSpeed open = null;
        for (Sample sample : samples(vehicle, from, to)) {
            if (sample.speed > limit) {
                if (open == null) {
                    open = new OverSpeed();
                    open.start = sample;
                    open.fastest = sample;
                    result.add(open);
                }
                open.end = sample;
                if (sample.speed > open.fastest.speed) {
                    open.fastest = sample;
                }
            } else {
                open = null;
            }
        }
        return result;
    }

    public List<Geozone> geozonesOf(Vehicle vehicle) {
        List<Geozone> result = new ArrayList<>();
        for (Geozone geozone : geozones) {
            if (geozone.vehicleIds.contains(vehicle.vehicleid)) {
                result.add(geozone);
            }
        }
        return result;
    }

    /** The geozones of an organisation and of every organisation below it. */
    public List<Geozone> geozonesOfOrg(String orgid) {
        List<Geozone> result = new ArrayList<>();
        for (Geozone geozone : geozones) {
            if (isWithin(geozone.orgid, orgid)) {
                result.add(geozone);
            }
        }
        return result;
    }

    public Geozone geozone(String id) {
        for (Geozone geozone : geozones) {
            if (geozone.id.equals(id)) {
                return geozone;
            }
        }
        return null;
    }

    public double routeLengthKm(Vehicle vehicle) {
        double length = 0;
        for (int i = 1; i < vehicle.route.length; i++) {
            length += distanceKm(vehicle.route[i - 1][0], vehicle.route[i - 1][1], vehicle.route[i][0], vehicle.route[i][1]);
        }
        return length;
    }

    public Sample sampleAt(Vehicle vehicle, Instant time) {
        long minute = Math.floorDiv(time.getEpochSecond(), 60L) + vehicle.cycleOffsetMinutes;
        long cycle = Math.floorDiv(minute, CYCLE_MINUTES);
        double inCycle = Math.floorMod(minute, CYCLE_MINUTES) + (Math.floorMod(time.getEpochSecond(), 60L) / 60.0);
        double length = routeLengthKm(vehicle);

        Sample sample = new Sample();
        sample.time = time;
        double along;
        if (inCycle < READY_FROM) {
            sample.status = "Stop";
            along = 0;
        } else if (inCycle < OUTBOUND_FROM) {
            sample.status = "Ready to move";
            along = 0;
        } else if (inCycle < IDLE_FROM) {
            sample.status = "Moving";
            along = driven(inCycle - OUTBOUND_FROM) * length;
            sample.speed = speed(inCycle - OUTBOUND_FROM, length);
        } else if (inCycle < RETURN_FROM) {
            sample.status = "Idle";
            along = length;
        } else {
            sample.status = "Moving";
            along = length + driven(inCycle - RETURN_FROM) * length;
            sample.speed = speed(inCycle - RETURN_FROM, length);
        }
        double[] position = positionAt(vehicle, along <= length ? along : 2 * length - along);
        sample.lat = position[0];
        sample.lng = position[1];
        sample.ignition = !"Stop".equals(sample.status);
        sample.ac = vehicle.ac && sample.ignition;

        long anchorCycle = Math.floorDiv(Math.floorDiv(ODOMETER_ANCHOR.getEpochSecond(), 60L) + vehicle.cycleOffsetMinutes, CYCLE_MINUTES);
        double sinceAnchor = (cycle - anchorCycle) * 2 * length + along;
        sample.odometer = vehicle.odometerStart + sinceAnchor;
        sample.fuelPercent = 100 - ((sinceAnchor * FUEL_PERCENT_PER_KM) % 80 + 80) % 80;
        return sample;
    }

    /** Share of the route driven after the given minutes of a drive. */
    private static double driven(double minutes) {
        double phase = 2 * Math.PI * minutes / DRIVE_MINUTES;
        return minutes / DRIVE_MINUTES - SPEED_SWING * Math.sin(phase) / (2 * Math.PI);
    }

    private static double speed(double minutes, double lengthKm) {
        double average = lengthKm / (DRIVE_MINUTES / 60.0);
        return average * (1 - SPEED_SWING * Math.cos(2 * Math.PI * minutes / DRIVE_MINUTES));
    }

    private double[] positionAt(Vehicle vehicle, double km) {
        double[][] route = vehicle.route;
        for (int i = 1; i < route.length; i++) {
            double segment = distanceKm(route[i - 1][0], route[i - 1][1], route[i][0], route[i][1]);
            if (km <= segment || i == route.length - 1) {
                double share = segment == 0 ? 0 : Math.min(1, km / segment);
                return new double[]{route[i - 1][0] + (route[i][0] - route[i - 1][0]) * share,
                        route[i - 1][1] + (route[i][1] - route[i - 1][1]) * share};
            }
            km -= segment;
        }
        return route[0];
    }

    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /*
     * CAN values and fault codes, derived from a sample. With the engine off the CAN bus reports
     * a cold engine; running, engine speed, coolant temperature and oil pressure rise with the
     * road speed from their idle values. Fuel burns CAN_LITRES_PER_KM; engine hours count the
     * minutes from READY_FROM to the end of each cycle, on top of odometerStart driven at
     * KM_PER_ENGINE_HOUR before the odometer anchor.
     */
    static final double IDLE_RPM = 700;
    static final double RPM_PER_KMH = 28;
    static final double COLD_COOLANT = 35;
    static final double IDLE_COOLANT = 82;
    static final double COOLANT_PER_KMH = 0.25;
    static final double IDLE_OIL_KPA = 180;
    static final double OIL_KPA_PER_KMH = 3;
    /** The red stop lamp lights above this coolant temperature. */
    static final double RED_STOP_COOLANT = 96;
    static final double CAN_LITRES_PER_KM = 0.25;
    static final double KM_PER_ENGINE_HOUR = 25;

    /** The CAN record of a sample; the malfunction lamp lights while any fault code is active. */
    public CanRecord canRecord(Vehicle vehicle, Sample sample) {
        CanRecord can = new CanRecord();
        can.ignition = sample.ignition;
        can.engineSpeed = sample.ignition ? IDLE_RPM + RPM_PER_KMH * sample.speed : 0;
        can.coolantTemp = sample.ignition ? IDLE_COOLANT + COOLANT_PER_KMH * sample.speed : COLD_COOLANT;
        can.oilPressure = sample.ignition ? IDLE_OIL_KPA + OIL_KPA_PER_KMH * sample.speed : 0;
        can.fuelLevel = sample.fuelPercent;
        can.odometer = sample.odometer;
        can.fuelUsedLitres = sample.odometer * CAN_LITRES_PER_KM;
        long minute = Math.floorDiv(sample.time.getEpochSecond(), 60L) + vehicle.cycleOffsetMinutes;
        long cycles = Math.floorDiv(minute, CYCLE_MINUTES)
                - Math.floorDiv(Math.floorDiv(ODOMETER_ANCHOR.getEpochSecond(), 60L) + vehicle.cycleOffsetMinutes, CYCLE_MINUTES);
        long engineMinutes = cycles * (CYCLE_MINUTES - READY_FROM) + Math.max(0, Math.floorMod(minute, CYCLE_MINUTES) - READY_FROM);
        can.engineHours = vehicle.odometerStart / KM_PER_ENGINE_HOUR + engineMinutes / 60.0;
        can.redStopLamp = can.coolantTemp > RED_STOP_COOLANT;
        can.gpsStatus = sample.status.equals("Stop") ? "0" : sample.status.equals("Moving") ? "1" : sample.status.equals("Idle") ? "2" : "3";
        can.malfunctionLamp = !activeFaults(vehicle, can).isEmpty();
        return can;
    }

    /** The vehicle's fault codes active in a CAN record. */
    public List<FaultCode> activeFaults(Vehicle vehicle, CanRecord can) {
        List<FaultCode> active = new ArrayList<>();
        for (FaultCode code : faultCodes) {
            if (vehicle.canData && code.vehicleIds.contains(vehicle.vehicleid) && can.ignition
                    && (code.above == null || can.value(code.field) > code.above)
                    && (code.below == null || can.value(code.field) < code.below)) {
                active.add(code);
            }
        }
        return active;
    }

    /** Whether a point lies in a geozone: within a circle's radius, or inside a polygon. */
    public static boolean contains(Geozone zone, double lat, double lng) {
        if (!zone.latLng.trim().startsWith("(")) {
            String[] centre = zone.latLng.split(",");
            return distanceKm(Double.parseDouble(centre[0].trim()), Double.parseDouble(centre[1].trim()), lat, lng) * 1000 <= zone.radius;
        }
        String[] corners = zone.latLng.replace("(", "").replace(")", "").split(",");
        boolean inside = false;
        for (int i = 0, j = corners.length / 2 - 1; i < corners.length / 2; j = i++) {
            double latI = Double.parseDouble(corners[2 * i].trim());
            double lngI = Double.parseDouble(corners[2 * i + 1].trim());
            double latJ = Double.parseDouble(corners[2 * j].trim());
            double lngJ = Double.parseDouble(corners[2 * j + 1].trim());
            if ((lngI > lng) != (lngJ > lng) && lat < (latJ - latI) * (lng - lngI) / (lngJ - lngI) + latI) {
                inside = !inside;
            }
        }
        return inside;
    }
}
