/*
 * Shows one news item. onCreate reads a BaseNews from the "param_news_data" extra and closes at
 * once if it or its newsId is missing; otherwise it shows loading and asks NewsApi for the full
 * item. The success callback fills title, time, read count, address line and HTML body, while
 * showError puts the message and code into the body.
 */
package cn.dalrivo.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.dalrivo.R;
import cn.dalrivo.api.ApiCallback;
import cn.dalrivo.api.NewsApi;
import cn.dalrivo.model.BaseNews;
import cn.dalrivo.view.HtmlTextView;

public class NewsDetailActivity extends BaseActivity {
    @Bind(R.id.news_detail_title)
    TextView txtTitle;
    @Bind(R.id.news_detail_time)
    TextView txtTime;
    @Bind(R.id.news_detail_read_info)
    TextView txtReadInfo;
    @Bind(R.id.news_detail_send_info)
    TextView txtSendInfo;
    @Bind(R.id.news_detail_txt_content)
    HtmlTextView txtContent;

    private ApiCallback<BaseNews> newsCallback = new ApiCallback<BaseNews>() {
        @Override
        public void onSuccess(BaseNews data) {
            dismissLoading();
            txtTitle.setText(data.title);
            txtTime.setText(data.time);
            // The time row is hidden when the item has no time.
            txtTime.setVisibility(TextUtils.isEmpty(data.time) ? View.GONE : View.VISIBLE);
            txtReadInfo.setText(getString(R.string.read_info, data.readInfo));
            // The address row is hidden when the address is empty, but its text is still set from
            // the format string.
            txtSendInfo.setVisibility(TextUtils.isEmpty(data.address) ? View.GONE : View.VISIBLE);
            txtSendInfo.setText(getString(R.string.news_location_info, data.address));
            showContent(data.content);
        }

        @Override
        public void showError(String code, String errorMsg) {
            dismissLoading();
            // For example, message "timeout" with code "500" shows "timeout[500]" in the body.
            showContent(errorMsg + "[" + code + "]");
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
        }
    };

    private void showContent(String content) {
        txtContent.setHtml(content, false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set before the intent check, so it runs even when the activity closes right
        // away.
        super.setTitleAndShowBack(getString(R.string.app_name));

        Intent intent = getIntent();
        BaseNews news = (BaseNews) intent.getSerializableExtra("param_news_data");
        if (news == null || TextUtils.isEmpty(news.newsId)) {
            // Returning after finish stops the loading indicator and request for an item with no
            // id.
            finish();
            return;
        }

        showLoading();

        NewsApi.fetchNewsDetail(news.newsId, newsCallback);
    }
}
