// Backend stand-in: answers the user's feedback (client/member/feedback).
package com.dorronor.backend;

import com.google.gson.JsonObject;

/** The user's own paths: feedback. */
class Member {
    static void register(Backend backend) {
        backend.on("client/member/feedback", request -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", request.user().get("uid").getAsString());
            feedback.addProperty("content", request.need("content"));
            feedback.addProperty("dateline", System.currentTimeMillis() / 1000);
            request.store.list("feedback").add(feedback);
            return new JsonObject();
        });
    }
}
