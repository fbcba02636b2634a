// Backend stand-in: answers login and account (client/passport/*, the magic/* codes, password and phone changes).
package com.dorronor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Iterator;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Login and account: calling codes, SMS and image codes, password / SMS / WeChat login, WeChat
 * bind, forgotten and changed password, changed phone. A phone comes as "code-number" or as the
 * bare number; users are found by the bare number.
 */
class Passport {
    /** A code stays good this long; within it, a third SMS to one phone needs an image code. */
    static final long WINDOW = 10 * 60 * 1000;
    private static final Random random = new Random();
    /** Digits 0-9 as 3x5 dots, one row of 3 bits per octal digit. */
    private static final int[] DIGITS = {075557, 022222, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};

    static void register(Backend backend) {
        backend.on("magic/get_default_code", request -> {
            JsonArray codes = new JsonArray();
            codes.add(request.store.list("national_codes").get(0));
            return codes;
        });
        backend.on("magic/get_code", request -> request.store.list("national_codes"));
        backend.on("magic/img_code", request -> {
            JsonObject image = new JsonObject();
            image.addProperty("code", String.valueOf(1000 + random.nextInt(9000)));
            image.addProperty("time", System.currentTimeMillis());
            request.store.list("img_codes").add(image);
            return png(image.get("code").getAsString());
        });
        backend.on("magic/sendsms", request -> {
            String mobile = request.need("mobile");
            JsonObject answer = new JsonObject();
            if (request.str("img_code").isEmpty()) {
                int recent = 0;
                for (JsonElement sms : request.store.list("sms")) {
                    JsonObject s = sms.getAsJsonObject();
                    if (bare(s.get("mobile").getAsString()).equals(bare(mobile)) && fresh(s)) {
                        recent++;
                    }
                }
                if (recent >= 2) {
                    answer.addProperty("sms_code", "1");
                    return answer;
                }
            } else if (!take(request.store.list("img_codes"), null, request.str("img_code"))) {
                throw new Refused("图形验证码错误");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
            sms.addProperty("time", System.currentTimeMillis());
            request.store.list("sms").add(sms);
            // Unlike a real SMS service, nothing reaches the phone here: the six-digit code is
            // only printed to standard output, so it has to be read from the backend's console to
            // finish the login.
            System.out.println("backend: SMS " + sms.get("code").getAsString() + " to " + mobile);
            answer.addProperty("sms_code", "0");
            return answer;
        });
        backend.on("client/passport/login", request -> {
            JsonObject user = request.store.find("users", "mobile", bare(request.need("mobile")));
            if (user == null || !user.get("passwd").getAsString().equals(request.need("passwd"))) {
                throw new Refused("手机号或密码错误");
            }
            return login(request, user);
        });
        backend.on("client/passport/smslogin", request -> login(request, userOf(request, true)));
        backend.on("client/passport/wxlogin", request -> {
            JsonObject user = request.store.find("users", "wx_unionid", request.need("unionid"));
            return user == null ? new JsonObject() : login(request, user);
        });
        backend.on("client/passport/wxbind", request -> {
            String unionid = request.need("unionid");
            if (request.store.find("users", "wx_unionid", unionid) != null) {
                throw new Refused("该微信已绑定其他手机号");
            }
            JsonObject user = userOf(request, true);
            user.addProperty("wx_openid", request.str("openid"));
            user.addProperty("wx_unionid", unionid);
            return login(request, user);
        });
        backend.on("client/passport/forgot", request -> {
            JsonObject user = userOf(request, false);
            user.addProperty("passwd", request.need("passwd"));
            return new JsonObject();
        });
        backend.on("client/member/passwd", request -> {
            JsonObject user = request.user();
            check(request, user.get("mobile").getAsString());
            user.addProperty("passwd", request.need("passwd"));
            String uid = user.get("uid").getAsString();
            request.store.list("sessions").asList().removeIf(s -> s.getAsJsonObject().get("uid").getAsString().equals(uid));
            return new JsonObject();
        });
        backend.on("client/member/mobile", request -> {
            JsonObject user = request.user();
            String mobile = bare(request.need("mobile"));
            if (request.store.find("users", "mobile", mobile) != null) {
                throw new Refused("该手机号已被绑定");
            }
            check(request, mobile);
            user.addProperty("mobile", mobile);
            JsonObject answer = new JsonObject();
            answer.addProperty("mobile", mobile);
            return answer;
        });
    }

    static String bare(String mobile) {
        return mobile.substring(mobile.lastIndexOf('-') + 1);
    }

    private static boolean fresh(JsonObject entry) {
        return System.currentTimeMillis() - entry.get("time").getAsLong() < WINDOW;
    }

    /** Removes the fresh entry of list with this code (and this phone, when given). */
    private static boolean take(JsonArray list, String mobile, String code) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            JsonObject entry = it.next().getAsJsonObject();
            if (entry.get("code").getAsString().equals(code) && fresh(entry)
                    && (mobile == null || bare(entry.get("mobile").getAsString()).equals(mobile))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** The SMS code of the request must be one sent to this phone. */
    private static void check(Request request, String mobile) {
        if (!take(request.store.list("sms"), bare(mobile), request.need("code"))) {
            throw new Refused("验证码错误");
        }
    }

    /** The user of the request's phone, whose code is checked; a new one when create allows. */
    private static JsonObject userOf(Request request, boolean create) {
        String mobile = bare(request.need("mobile"));
        check(request, mobile);
        JsonObject user = request.store.find("users", "mobile", mobile);
        if (user == null && !create) {
            throw new Refused("该手机号未注册");
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", request.store.nextId("users", "uid"));
            user.addProperty("mobile", mobile);
            user.addProperty("passwd", "");
            user.addProperty("nickname", request.str("nickname").isEmpty() ? mobile : request.str("nickname"));
            request.store.list("users").add(user);
        }
        return user;
    }

    private static JsonObject login(Request request, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("mobile", user.get("mobile").getAsString());
        answer.addProperty("token", request.store.login(user));
        return answer;
    }

    /** The code drawn as dark dots on a light ground, as base64 PNG. */
    private static String png(String code) {
        int dot = 6;
        BufferedImage image = new BufferedImage(code.length() * 4 * dot + dot, 7 * dot, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int col = x / dot - 1, row = y / dot - 1, digit = col / 4;
                boolean on = col >= 0 && col % 4 < 3 && digit < code.length() && row >= 0 && row < 5
                        && (DIGITS[code.charAt(digit) - '0'] >> (3 * (4 - row) + 2 - col % 4) & 1) == 1;
                image.setRGB(x, y, on ? 0x333333 : 0xEEEEEE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
