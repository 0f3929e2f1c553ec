/*
 * Recognizes what a picked image shows. initData reads the image path and a type from the Intent,
 * shows the image, and sends its Base64 content as a form POST to the endpoint that buildUrl picks
 * for that type. The OkHttp callback runs off the main thread and hands the reply to showResult
 * through runOnUiThread. showResult parses it into ShibieRspEntity and fills a one-column result
 * list. Tapping a result with a non-empty description opens BaikeActivity with that text.
 */
package com.image.recognition.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.a.a.d.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.image.recognition.App;
import com.image.recognition.R;
import com.image.recognition.adapter.RecognitionResultAdapter;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.entity.ShibieEntity;
import com.image.recognition.entity.ShibieRspEntity;
import com.image.recognition.util.Base64Utils;
import com.image.recognition.util.ImageBase64Encoder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImgRecognitionActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.tvShibie)
    TextView tvShibie;
    /**
     * Created in initData after loadImage has already sent the request. showResult can still rely
     * on it, because that call is posted to the main thread and runs only after initData returns.
     */
    private RecognitionResultAdapter resultAdapter;
    /**
     * Chooses the endpoint in buildUrl; 0 and any value outside 1 to 6 select the general one.
     */
    private int recognitionType = 0;
    private String imagePath;
    private boolean recognitionDone;

    /**
     * Starts recognition, shows the image and tvShibie, and keeps the result list hidden until
     * showResult has a non-empty result.
     */
    private void loadImage() {
        Glide.with(activity).load(imagePath).into(iv);
        recognize(imagePath);
        iv.setVisibility(View.VISIBLE);
        tvShibie.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /**
     * Base64 uses plus, slash and equals signs, which the form-encoded body would misread, so the
     * encoded image is URL-encoded again; for example, a+b= is sent as a%2Bb%3D. baike_num=10 is
     * appended as a second form field.
     */
    private void recognize(String path) {
        String imgStr = Base64Utils.encode(ImageBase64Encoder.readFile(path));
        try {
            String params = URLEncoder.encode(imgStr, "UTF-8");
            OkHttpClient client = new OkHttpClient();
            String url = buildUrl();
            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
            String reqParams = "image=" + params + "&baike_num=10";
            RequestBody body = RequestBody.create(mediaType, reqParams);
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .post(body)
                    .build();

            // enqueue returns at once, and both callbacks run on an OkHttp worker thread, so view
            // changes go through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    e.printStackTrace();
                    recognitionDone = true;
                    runOnUiThread(() -> showFailure());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The body is read whatever the HTTP status, so an error reply also reaches
                    // showResult.
                    final String resp = response.body().string();
                    recognitionDone = true;
                    runOnUiThread(() -> showSuccess(resp));
                }

                private void showSuccess(String resp) {
                    showResult(resp);
                }

                private void showFailure() {
                    showFailureTip(iv, "\u8bc6\u522b\u5931\u8d25");
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps recognitionType to an endpoint path and appends App.accessToken, which MainActivity
     * sets: 1 logo, 2 plant, 3 animal, 4 dish, 5 red wine, 6 currency, anything else the general
     * classifier. For example, type 3 gives the animal path. If the token is still null, string
     * concatenation appends the text null.
     */
    private String buildUrl() {
        String baseUrl;
        switch (recognitionType) {
            case 1:
                baseUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v2/logo";
                break;
            case 2:
                baseUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v1/plant";
                break;
            case 3:
                baseUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v1/animal";
                break;
            case 4:
                baseUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v2/dish";
                break;
            case 5:
                baseUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v1/redwine";
                break;
            case 6:
                baseUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v1/currency";
                break;
            default:
                baseUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general";
                break;
        }
        return baseUrl + "?access_token=" + App.accessToken;
    }

    /**
     * If the reply's result is missing or empty, the image and tvShibie stay visible and tvShibie
     * shows a fixed text. Otherwise the items go to resultAdapter.K, and the list replaces
     * tvShibie.
     */
    private void showResult(String resp) {
        List<ShibieEntity> list;
        ShibieRspEntity rsp = new Gson().fromJson(resp, ShibieRspEntity.class);
        list = rsp.getResult();
        if (list != null && list.size() > 0) {
            resultAdapter.K(list);
            this.list.setVisibility(View.VISIBLE);
            tvShibie.setVisibility(View.GONE);
        } else {
            tvShibie.setText("\u672a\u8bc6\u522b\u5230\u76f8\u5173\u7ed3\u679c");
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The imgPath and type keys must match those read in initData, where a missing type defaults
     * to 0.
     */
    public static void start(Context context, String path, int type) {
        Intent intent = new Intent(context, ImgRecognitionActivity.class);
        intent.putExtra("imgPath", path);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        topBar.m().setOnClickListener(this::onBackClick);
        imagePath = getIntent().getStringExtra("imgPath");
        recognitionType = getIntent().getIntExtra("type", 0);
        loadImage();
        afterInit();

        resultAdapter = new RecognitionResultAdapter();
        // Only items whose baike_info has a non-null, non-empty description open BaikeActivity;
        // other taps do nothing.
        resultAdapter.O(new d_2() {
            @Override
            public void a(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ShibieEntity entity = (ShibieEntity) resultAdapter.y(position);
                if (entity.getBaike_info() != null && entity.getBaike_info().getDescription() != null
                        && !entity.getBaike_info().getDescription().isEmpty()) {
                    BaikeActivity.start(activity, entity.getBaike_info().getDescription());
                }
            }
        });
        // A grid with a single column lays the results out as one vertical list.
        list.setLayoutManager(new GridLayoutManager(activity, 1));
        list.setAdapter(resultAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_recognition;
    }

    @Override
    protected void doAction() {
        super.doAction();
    }
}
