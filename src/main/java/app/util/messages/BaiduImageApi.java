package app.util.messages;

import AZ46Qu10eAZ46Qu3fcu10e.UCEINu103UCEINufa1u103.JUVlqBu100JUVlqBu6e2u100.qsBjfu10dqsBjfu44eu10d.UCEINu103UCEINufa1u103;

import FjqdKu10cFjqdKua41u10c.IdeJSu117IdeJSu8e8u117.JUVlqBu100JUVlqBu6e2u100.I7CEqu109I7CEqu9c1u109_2;

import android.util.Log;

import app.net.handlers.BvOExu131BvOExu9a7u131.FjqdKu10cFjqdKua41u10c.Eu2H4u116Eu2H4ub6au116_2;
import app.net.handlers.BvOExu131BvOExu9a7u131.FjqdKu10cFjqdKua41u10c.qI5bdRu114qI5bdRu27bu114_2;

import org.json.JSONObject;

import vZLTnMu108vZLTnMub92u108.qI5bdRu114qI5bdRu27bu114.C88yzu10fC88yzu5b1u10f_2;

public class BaiduImageApi {
    /**
     * Posts one recognition request. On success the callback gets the raw response string.
     * Transport failures report "请求错误", and exceptions thrown while building or sending the
     * request report "异常错误". The callback may be null.
     */
    public static void postClassify(final C88yzu10fC88yzu5b1u10f_2 owner, final RecognitionCallback callback,
                                    String url, String accessToken, String imageBase64) {
        try {
            Eu2H4u116Eu2H4ub6au116_2 request = qI5bdRu114qI5bdRu27bu114_2.d7PO3Ęd7PO3ĽĘ(url);
            request.sMU54ğsMU54֤ğ("access_token", accessToken);
            request.sMU54ğsMU54֤ğ("image", imageBase64);
            // These two parameters are sent for every type, including type 8 text recognition.
            request.sMU54ğsMU54֤ğ("baike_num", 10);
            request.sMU54ğsMU54֤ğ("filter_threshold", 0.8);
            // Only this class sends language_type; BaiduLegacyImageApi leaves it out.
            request.sMU54ğsMU54֤ğ("language_type", "auto_detect");
            request.I7CEqĉI7CEqুĉ().C88yzďC88yzֱď(I7CEqu109I7CEqu9c1u109_2.ym5NJBĄym5NJBŽĄ(owner)).i5chLDći5chLDෑć(new UCEINu103UCEINufa1u103<String>() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("请求错误");
                    }
                }

                @Override
                public void onNext(String response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("异常错误");
            }
        }
    }

    /**
     * Returns the same result as getUrl for every type.
     */
    public static String urlFor(int type) {
        return getUrl(type);
    }

    public static void classify(C88yzu10fC88yzu5b1u10f_2 owner, final RecognitionCallback callback, String url, String accessToken, String imageBase64) {
        postClassify(owner, callback, url, accessToken, imageBase64);
    }

    /**
     * Fetches a new access token on every call, then classifies with it. Both stages report to the
     * same callback, so the message shows which stage failed: token errors start with
     * "accessToken", request errors use the Chinese messages.
     */
    public static void classifyWithToken(C88yzu10fC88yzu5b1u10f_2 owner, String imageBase64, int type, RecognitionCallback callback) {
        fetchAccessToken(owner, type, new RecognitionCallback() {
            @Override
            public void onSuccess(String accessToken) {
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

                // These lines run once classify has been called, whatever its outcome.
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
     * Type 8 uses its own credential pair. Every other value, including ones getUrl does not list,
     * uses the shared pair. The token is read from the access_token field of the JSON reply.
     */
    public static void fetchAccessToken(final C88yzu10fC88yzu5b1u10f_2 owner, int type, final RecognitionCallback callback) {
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



        qI5bdRu114qI5bdRu27bu114_2.erqXiĒerqXiوĒ("https://aip.baidubce.com/oauth/2.0/token")
                .sMU54ğsMU54֤ğ("grant_type", "client_credentials")
                .sMU54ğsMU54֤ğ("client_id", apiKey)
                .sMU54ğsMU54֤ğ("client_secret", secretKey)
                .I7CEqĉI7CEqুĉ()
                .C88yzďC88yzֱď(I7CEqu109I7CEqu9c1u109_2.ym5NJBĄym5NJBŽĄ(owner))
                .i5chLDći5chLDෑć(new UCEINu103UCEINufa1u103<String>() {
                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Throws if the reply is not JSON or has no access_token field, for
                            // example an error reply; that case is reported as "accessToken is
                            // null".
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
     * Types 0 to 8 map to specific endpoints. Any other value, negative or above 8, falls back to
     * general recognition. The type 8 case must stay aligned with the credential check in
     * fetchAccessToken.
     */
    public static String getUrl(int type) {
        switch (type) {
            case 0://植物自然物识别
                return "https://aip.baidubce.com/rest/2.0/image-classify/v1/plant";
            case 1://动物识别
                return "https://aip.baidubce.com/rest/2.0/image-classify/v1/animal";
            case 2://食材识别
                return "https://aip.baidubce.com/rest/2.0/image-classify/v1/classify/ingredient";
            case 3://菜品识别
                return "https://aip.baidubce.com/rest/2.0/image-classify/v2/dish";
            case 4://车辆识别
                return "https://aip.baidubce.com/rest/2.0/image-classify/v1/car";
            case 5://地标识别
                return "https://aip.baidubce.com/rest/2.0/image-classify/v1/landmark";
            case 6://Logo商标识别
                return "https://aip.baidubce.com/rest/2.0/image-classify/v2/logo";
            case 7://纸币识别
                return "https://aip.baidubce.com/rest/2.0/image-classify/v1/currency";
            case 8://文字识别
                return "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic";
            default:
                return "https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general";
        }
    }
}
