/*
 * Turns an Error into a user-facing message by looking at its cause. IO and other exceptions give
 * their own message, while an ApiException's message is parsed as JSON and searched for a message
 * field. Any null result falls back to the caller's default. The shared ErrorResolver is reached
 * through Companion.
 */
package app.util;

import app.error.ApiException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;

public final class ErrorHandling {

    public static final class ErrorResolver {
        private ErrorResolver() {}

        // Returns the value of the first message-like key found; otherwise joins all nested values.
        private final String extractMessage(JsonElement element) {
            StringBuilder messageStringBuilder = new StringBuilder();

            if (element instanceof JsonPrimitive) {
                messageStringBuilder.append(element.getAsString());
            } else if (element instanceof JsonArray) {
                JsonArray array = element.getAsJsonArray();

                for (JsonElement jsonArrayJsonElement : array) {

                    messageStringBuilder.append(extractMessage(jsonArrayJsonElement));
                }
            } else if (element instanceof JsonObject) {
                JsonObject jsonObject = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) {
                    String key = e.getKey();
                    JsonElement value = e.getValue();
                    // A match returns only from this object's level. For
                    // {"errors":[{"message":"Bad"}]}, the outer key recurses through the array
                    // into the inner object, which returns "Bad", and the outer loop appends it.
                    if (!("user_message".equals(key) || "message".equals(key) || "error_string".equals(key))) {
                        messageStringBuilder.append(extractMessage(value));
                    } else {
                        return extractMessage(value);
                    }
                }
            }

            // JsonNull matches no branch, so it yields an empty string.
            return messageStringBuilder.toString();
        }

        private final String extractServerMessage(ApiException exception) {
            String message = exception.getMessage();

            Gson gson = new Gson();
            // A message that is not valid JSON throws JsonSyntaxException and is returned
            // unchanged; a null message parses to null and stays null.
            try {
                JsonElement element = gson.fromJson(message, JsonElement.class);
                if (element != null)
                    message = extractMessage(element);


            } catch (JsonSyntaxException ignored) {
            }
            return message;
        }

        public final String getErrorMessage(Error error, String defaultMessage) {
            Throwable cause = error.getCause();

            if (cause instanceof IOException) {
                String message = cause.getMessage();
                if (message != null)
                    return message;
                else
                    return defaultMessage;
            } else if (cause instanceof ApiException) {
                // The parsed text can be empty rather than null, and then it is returned instead
                // of the default.
                String message = extractServerMessage((ApiException) cause);
                if (message != null)
                    return message;
                else
                    return defaultMessage;
            } else if (cause != null) {
                String message = cause.getMessage();
                if (message != null)
                    return message;
                else
                    return defaultMessage;
            } else
                return defaultMessage;
        }
    }

    /**
     * Single shared resolver; its constructor is private.
     */
    public static final ErrorResolver Companion = new ErrorResolver();
}
