/*
 * Runs image recognition in two HTTP steps: fetchAccessToken gets a token through a
 * client-credentials grant, then postClassify posts the base64 image to the endpoint that getUrl
 * picks for an integer type. classifyWithToken chains the two steps and passes the token from the
 * first reply into the second request. Outcomes reach a RecognitionCallback as strings: the raw
 * reply body on success, or a short fixed message on failure. Replies are delivered on the main
 * thread and tied to the given LifecycleOwner through RxLife. The static baseUrl is shared by the
 * token URL and the endpoint URLs, so it must be set before any request is built.
 */
package app.util.messages;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class BaiduImageApi {
    /**
     * Root of the recognition API. A setting: App replaces it with R.string.recognition_api_url
     * when that is set.
     */
    public static String baseUrl = "https://aip.baidubce.com/";

    /**
     * Sends access_token, image and three fixed options as form fields to url. Every use of
     * callback is null-checked, so a null callback just discards the outcome.
     */
    public static void postClassify(final LifecycleOwner owner, final RecognitionCallback callback,
                                    String url, String accessToken, String imageBase64) {
        try {
            RxHttp request = RxHttp.postForm(url);
            request.add("access_token", accessToken);
            request.add("image", imageBase64);
            request.add("baike_num", 10);
            request.add("filter_threshold", 0.8);
            request.add("language_type", "auto_detect");
            // The reply body arrives as one String. RxLife.toMain delivers it on the main thread
            // and stops delivery when the owner's lifecycle ends.
            request.asString().to(RxLife.toMain(owner)).subscribe(new DisposableObserver<String>() {
                @Override
                public void onError(Throwable e) {
                    // Network and HTTP failures end here. The Throwable is only printed, and the
                    // caller sees a fixed message.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("请求错误");
                    }
                }

                @Override
                public void onNext(String response) {
                    if (callback != null) {
                        // The body is passed on unparsed, so the caller must parse the JSON and
                        // check what it holds.
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building the request or subscribing reach this point.
            // Failures of the request itself go to onError.
            e.printStackTrace();
            if (callback != null) {
                callback.onError("异常错误");
            }
        }
    }

    /**
     * Returns exactly what getUrl returns.
     */
    public static String urlFor(int type) {
        return getUrl(type);
    }

    public static void classify(LifecycleOwner owner, final RecognitionCallback callback, String url, String accessToken, String imageBase64) {
        postClassify(owner, callback, url, accessToken, imageBase64);
    }

    /**
     * Example: for type 1, a token is first requested with the general key pair, then the image is
     * posted to baseUrl + "rest/2.0/image-classify/v1/animal". A failure in either step reaches
     * callback.onError, and if the token step fails the recognition request is never made.
     */
    public static void classifyWithToken(LifecycleOwner owner, String imageBase64, int type, RecognitionCallback callback) {
        fetchAccessToken(owner, type, new RecognitionCallback() {
            @Override
            public void onSuccess(String accessToken) {
                // The wrapper forwards to callback with null checks, so callers may pass null.
                classify(owner, new RecognitionCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }
                }, urlFor(type), accessToken, imageBase64);

                // Logs the type and the resolved URL each time a token is obtained.
                Log.i("8989", "onSuccess: " + type);
                Log.i("8989", "onSuccess: " + urlFor(type));

            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * Type 8 alone uses its own key pair, which matches the OCR endpoint that getUrl returns for
     * 8. Every other type shares one pair, so the two type checks must change together.
     */
    public static void fetchAccessToken(final LifecycleOwner owner, int type, final RecognitionCallback callback) {
        String apiKey;
        String secretKey;
        // 文字识别使用单独的应用凭证
        if(type == 8){
            apiKey = "YOUR_OCR_API_KEY";
            secretKey = "YOUR_OCR_SECRET_KEY";
        }else {
            apiKey = "YOUR_API_KEY";
            secretKey = "YOUR_SECRET_KEY";
        }



        // The token URL is built from the same baseUrl as the endpoints, so both follow one
        // configured root.
        RxHttp.get(baseUrl + "oauth/2.0/token")
                .add("grant_type", "client_credentials")
                .add("client_id", apiKey)
                .add("client_secret", secretKey)
                .asString()
                .to(RxLife.toMain(owner))
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String response) {
                        try {
                            // JSONObject and getString throw if the body is not JSON or has no
                            // access_token field. Such replies are reported as "accessToken is
                            // null" instead of escaping.
                            JSONObject json = new JSONObject(response);
                            String token = json.getString("access_token");
                            if (callback != null) {
                                callback.onSuccess(token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("accessToken is null");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures of the token request end here, with a different
                        // message from a bad reply.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError("accessToken request error");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Maps 0–8 to endpoint paths that are appended to baseUrl, so baseUrl must end with a slash.
     * Type 7 and every unmapped value, negatives included, give the general endpoint. Example:
     * getUrl(3) returns baseUrl + "rest/2.0/image-classify/v2/dish".
     */
    public static String getUrl(int type) {
        switch (type) {
            case 0://植物自然物识别
                return baseUrl + "rest/2.0/image-classify/v1/plant";
            case 1://动物识别
                return baseUrl + "rest/2.0/image-classify/v1/animal";
            case 2://食材识别
                return baseUrl + "rest/2.0/image-classify/v1/classify/ingredient";
            case 3://菜品识别
                return baseUrl + "rest/2.0/image-classify/v2/dish";
            case 4://车辆识别
                return baseUrl + "rest/2.0/image-classify/v1/car";
            case 5://地标识别
                return baseUrl + "rest/2.0/image-classify/v1/landmark";
            case 6://Logo商标识别
                return baseUrl + "rest/2.0/image-classify/v2/logo";
            case 7://通用识别
                return baseUrl + "rest/2.0/image-classify/v2/advanced_general";
            case 8://文字识别
                return baseUrl + "rest/2.0/ocr/v1/accurate_basic";
            default:
                return baseUrl + "rest/2.0/image-classify/v2/advanced_general";
        }
    }
}
