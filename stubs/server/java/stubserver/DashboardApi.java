/*
 * Stand-in for the app's backend (stub server): the per-vehicle dashboard figures
 * (VehicleDashboardStatusCallback's keys), computed from the vehicle's positions. Charts come as
 * DataTables: {"cols":[{"label","type"}], "rows":[{"c":[{"v"}, ...]}]}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

class DashboardApi {
    /** Litres in a full tank: fuel readings are sent in litres, CAN readings in per cent. */
    static final double TANK_LITRES = 300;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(Map<String, Handler> routes) {
        routes.put("FUEL_LEVEL", DashboardApi::fuelLevel);
        routes.put("FUEL_CONSUMPTION_TOTAL", DashboardApi::fuelConsumptionTotal);
        routes.put("LOADER_VEHICLE_DISTANCE_DASHBOARD", DashboardApi::distance);
        routes.put("LOADER_VEHICLE_MOVING_DASHBOARD", DashboardApi::moving);
        routes.put("FUEL_CONSUMPTION", DashboardApi::fuelConsumption);
    }

    static Fleet.Vehicle vehicle(Request request, Fleet fleet) {
        return fleet.vehicle(Integer.parseInt(request.param("vehicleId")));
    }

    static JsonObject cell(Object value) {
        JsonObject cell = new JsonObject();
        if (value instanceof Number) {
            cell.addProperty("v", (Number) value);
        } else {
            cell.addProperty("v", String.valueOf(value));
        }
        return cell;
    }

    static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    /** A DataTable: one column per label (the first a string, the others numbers), one row per values. */
    static JsonObject table(List<Object[]> values, String... labels) {
        JsonArray cols = new JsonArray();
        for (String label : labels) {
            JsonObject col = new JsonObject();
            col.addProperty("label", label);
            col.addProperty("type", cols.size() == 0 ? "string" : "number");
            cols.add(col);
        }
        JsonArray rows = new JsonArray();
        for (Object[] row : values) {
            JsonArray cells = new JsonArray();
            for (Object value : row) {
                cells.add(cell(value));
            }
            JsonObject entry = new JsonObject();
            entry.add("c", cells);
            rows.add(entry);
        }
        JsonObject table = new JsonObject();
        table.add("cols", cols);
        table.add("rows", rows);
        return table;
    }

    static Instant[] range(Request request, Fleet fleet) {
        return LandingApi.periodRange(fleet, Integer.parseInt(request.param("selPeriod")));
    }

    /** ?orgId=&vehicleId=&selPeriod=&userId=: km the vehicle drove on each day of the period. */
    private static Reply distance(Request request, Fleet fleet) {
        Fleet.Vehicle vehicle = vehicle(request, fleet);
        Instant[] range = range(request, fleet);
        List<Object[]> rows = new ArrayList<>();
        for (LocalDate day = range[0].atZone(fleet.zone()).toLocalDate(); !day.atStartOfDay(fleet.zone()).toInstant().isAfter(range[1]);
             day = day.plusDays(1)) {
            Instant end = day.plusDays(1).atStartOfDay(fleet.zone()).toInstant().minusSeconds(1);
            List<Fleet.Sample> samples = fleet.samples(vehicle, day.atStartOfDay(fleet.zone()).toInstant(), end.isAfter(range[1]) ? range[1] : end);
            double km = samples.isEmpty() ? 0 : samples.get(samples.size() - 1).odometer - samples.get(0).odometer;
            rows.add(new Object[]{DAY.format(day), round(km, 1)});
        }
        return Reply.json(table(rows, "Day", "Distance (km)"));
    }

    /**
     * ?timeInterval=&currentDate=&orgid=&vehicleId=&selPeriod=&userId=: over the period, the
     * vehicle's hours moving, idle (ready to move included), stopped and not reporting, its
     * over-speed alerts and its average speed while moving.
     */
    private static Reply moving(Request request, Fleet fleet) {
        Fleet.Vehicle vehicle = vehicle(request, fleet);
        Instant[] range = range(request, fleet);
        List<Fleet.Sample> samples = fleet.samples(vehicle, range[0], range[1]);
        long moving = 0;
        long idle = 0;
        long stop = 0;
        double speed = 0;
        for (Fleet.Sample sample : samples) {
            if (sample.status.equals("Moving")) {
                moving++;
                speed += sample.speed;
            } else if (sample.status.equals("Stop")) {
                stop++;
            } else {
                idle++;
            }
        }
        double rangeMinutes = (range[1].getEpochSecond() - range[0].getEpochSecond()) / 60.0;
        double offline = Math.max(0, rangeMinutes - samples.size() * Fleet.STEP_MINUTES);
        List<Object[]> hours = new ArrayList<>();
        hours.add(new Object[]{"Moving", round(moving * Fleet.STEP_MINUTES / 60.0, 2)});
        hours.add(new Object[]{"Idle", round(idle * Fleet.STEP_MINUTES / 60.0, 2)});
        hours.add(new Object[]{"Stop", round(stop * Fleet.STEP_MINUTES / 60.0, 2)});
        hours.add(new Object[]{"Offline", round(offline / 60.0, 2)});
        List<Object[]> alerts = new ArrayList<>();
        alerts.add(new Object[]{"Over Speed", fleet.overSpeeds(vehicle, range[0], range[1], vehicle.speedLimit).size()});
        List<Object[]> average = new ArrayList<>();
        average.add(new Object[]{"Avg Speed (km/h)", moving == 0 ? 0 : Math.round(speed / moving)});

        JsonObject reply = new JsonObject();
        reply.add("vehicleDistanceRunningIdleHours", table(hours, "Status", "Hours"));
        reply.add("vehicleCapturedAlerts", table(alerts, "Alert", "Count"));
        reply.add("vehicleAvgSpeed", table(average, "Label", "Value"));
        return Reply.json(reply);
    }

    /**
     * ?orgId=&vehicleId=&selPeriod=&userId=&timeInterval=&currentDate=&roleid=: the vehicle's
     * fuel every timeInterval minutes of the period, newest first, as rows [vehicleId, litres,
     * epoch ms, odometer km, ignition 1/0] plus the CAN fuel level in per cent for a vehicle with
     * CAN data; no rows for a vehicle with neither a fuel sensor nor CAN data.
     */
    private static Reply fuelConsumption(Request request, Fleet fleet) {
        Fleet.Vehicle vehicle = vehicle(request, fleet);
        Instant[] range = range(request, fleet);
        long interval = Long.parseLong(request.param("timeInterval")) * 60;
        JsonArray rows = new JsonArray();
        List<Fleet.Sample> samples = fleet.samples(vehicle, range[0], range[1]);
        for (int i = samples.size() - 1; i >= 0 && (vehicle.fuel || vehicle.canData); i--) {
            Fleet.Sample sample = samples.get(i);
            if (sample.time.getEpochSecond() % interval == 0) {
                JsonArray row = new JsonArray();
                row.add(vehicle.vehicleid);
                row.add(round(sample.fuelPercent * TANK_LITRES / 100, 1));
                row.add(sample.time.toEpochMilli());
                row.add(round(sample.odometer, 1));
                row.add(sample.ignition ? 1 : 0);
                if (vehicle.canData) {
                    row.add(Math.round(sample.fuelPercent));
                }
                rows.add(row);
            }
        }
        return Reply.json(rows);
    }

    /** ?OrgId=&vehicleId=&selPeriod=&userId=: the vehicle's fuel level now, in per cent (no rows without a fuel sensor). */
    private static Reply fuelLevel(Request request, Fleet fleet) {
        Fleet.Vehicle vehicle = vehicle(request, fleet);
        JsonArray rows = new JsonArray();
        if (vehicle.fuel) {
            JsonArray cells = new JsonArray();
            cells.add(cell(vehicle.name));
            cells.add(cell(Math.round(fleet.current(vehicle).fuelPercent)));
            JsonObject row = new JsonObject();
            row.add("c", cells);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        return Reply.json(reply);
    }

    /** ?orgId=&vehicleId=&selPeriod=&...: litres the vehicle burned over the period. */
    private static Reply fuelConsumptionTotal(Request request, Fleet fleet) {
        Fleet.Vehicle vehicle = vehicle(request, fleet);
        Instant[] range = LandingApi.periodRange(fleet, Integer.parseInt(request.param("selPeriod")));
        List<Fleet.Sample> samples = fleet.samples(vehicle, range[0], range[1]);
        double litres = 0;
        if (vehicle.fuel && !samples.isEmpty()) {
            litres = (samples.get(samples.size() - 1).odometer - samples.get(0).odometer) * LandingApi.LITRES_PER_KM;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalFuelConsumption", String.format(Locale.US, "%.1f", litres));
        return Reply.json(reply);
    }
}
