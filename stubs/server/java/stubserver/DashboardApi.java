/*
 * Stand-in for the app's backend (stub server): the per-vehicle dashboard figures
 * (VehicleDashboardStatusCallback's keys), computed from the vehicle's positions.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

class DashboardApi {

    static void register(Map<String, Handler> routes) {
        routes.put("FUEL_LEVEL", DashboardApi::fuelLevel);
        routes.put("FUEL_CONSUMPTION_TOTAL", DashboardApi::fuelConsumptionTotal);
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
