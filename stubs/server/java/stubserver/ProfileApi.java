/*
 * Stand-in for the app's backend (stub server): the profile picture upload (multipart), the
 * pictures themselves under /images/, and the password check and change.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

class ProfileApi {

    /** Where the pictures are served: IMAGE_BASE_URL in serverconfig. */
    static final String IMAGES = "/images/";

    static void register(Map<String, Handler> routes) {
        routes.put("LOADER_UPDATE_PROFILE_API", ProfileApi::upload);
        routes.put(IMAGES, ProfileApi::image);
        routes.put("CHECK_PASSWORD", ProfileApi::checkPassword);
        routes.put("CHANGE_PASSWORD", ProfileApi::changePassword);
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * Multipart parts "userId" and "userImage" (a file): stores the picture under a new file name
     * (so no cache keeps the old one) and makes it the user's picture.
     */
    private static Reply upload(Request request, Fleet fleet) {
        Map<String, Part> parts = parts(request);
        Part userId = parts.get("userId");
        Fleet.User user = userId == null ? null : fleet.userById(userId.text().trim());
        if (user == null) {
            return failed("User id not exist");
        }
        Part image = parts.get("userImage");
        if (image == null || image.data.length == 0) {
            return failed("No image");
        }
        String name = image.fileName == null ? "" : image.fileName;
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpeg";
        user.image = user.userid + "-" + (fleet.images.size() + 1) + extension;
        fleet.images.put(user.image, image.data);
        JsonObject reply = new JsonObject();
        reply.addProperty("result_code", "1");
        reply.addProperty("result_text", "success");
        return Reply.json(reply);
    }

    /** GET /images/<file name>: an uploaded picture. */
    private static Reply image(Request request, Fleet fleet) {
        byte[] data = fleet.images.get(request.path.substring(IMAGES.length()));
        return data == null ? Reply.notFound(request.path) : new Reply(200, "image/jpeg", data);
    }

    /** Body {"userId","password"}: whether the password is the user's; a yes allows one change. */
    private static Reply checkPassword(Request request, Fleet fleet) {
        JsonObject body = request.json();
        Fleet.User user = fleet.userById(body.get("userId").getAsString());
        if (user == null) {
            return failed("User id not exist");
        }
        user.passwordChecked = user.password.equals(body.get("password").getAsString());
        return status(user.passwordChecked);
    }

    /** Body {"userId","password"}: the new password (8 characters or more), after a check. */
    private static Reply changePassword(Request request, Fleet fleet) {
        JsonObject body = request.json();
        Fleet.User user = fleet.userById(body.get("userId").getAsString());
        if (user == null) {
            return failed("User id not exist");
        }
        String password = body.get("password").getAsString();
        if (!user.passwordChecked || password.length() < 8) {
            return status(false);
        }
        user.password = password;
        user.passwordChecked = false;
        return status(true);
    }

    private static Reply status(boolean success) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", success ? "Success" : "Failed");
        return Reply.json(reply);
    }

    private static Reply failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "failed");
        reply.addProperty("message", message);
        return new Reply(400, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name. */
    static Map<String, Part> parts(Request request) {
        String type = request.headers.get("content-type");
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0].replace("\"", "");
        byte[] body = request.body;
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        // The first delimiter has no line break before it.
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0) - 2;
        while (at >= -2) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                Part part = new Part();
                Matcher fileName = FILE_NAME.matcher(headers);
                part.fileName = fileName.find() ? fileName.group(1) : null;
                part.data = Arrays.copyOfRange(body, headersEnd + 4, next);
                parts.put(name.group(1), part);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i + pattern.length <= data.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
