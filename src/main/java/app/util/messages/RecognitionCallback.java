/*
 * Receives a string result, or an error message that is ignored by default.
 */
package app.util.messages;

public interface RecognitionCallback {
    void onSuccess(String response);

    default void onError(String message) {}
}
