/*
 * Shows a text screen whose body comes from the server. On create it posts to Config.GET_AGREEMENT
 * and renders the returned HTML into one TextView, fetching inline images through URLImageGetter.
 */
package com.calveria.teacher.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.calveria.teacher.R;
import com.calveria.teacher.config.Config;
import com.calveria.teacher.netdata.JsonCallback;
import com.calveria.teacher.utils.URLImageGetter;

public class YinSiActivity extends AppCompatActivity{
    TextView tv_container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_si);
        tv_container = findViewById(R.id.tv_container);

        getZhuCe();
    }

    private void getZhuCe() {
        OkGo.<JSONObject>post(Config.GET_AGREEMENT).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonobject = response.body();
                // The view is only updated when errcode is 200 and the data object is non-null;
                // any other reply leaves the TextView empty.
                int reponse_code = (int) jsonobject.get("errcode");
                if (reponse_code == 200) {
                    JSONObject data = jsonobject.getJSONObject("data");
                    if ( data!= null){
                        // content is parsed as HTML. The image getter is given the TextView so
                        // that loaded images can be drawn into it, and no tag handler is used.
                        tv_container.setText(Html.fromHtml(data.getString("content"),new URLImageGetter(YinSiActivity.this, tv_container),null));
                    }

                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                // Failures are only logged, and the screen stays blank.
                Log.e("cyp" , "check: " + response.body());

            }
        });
    }
}
