/*
 * Hosts a WebKitView whose page comes from intent extras (title, URL, header flag, optional POST
 * body, features flag) and is loaded by GET or POST after an overridable signing step. WebView
 * callbacks feed a custom progress bar through the shared fields count, Max and speed and a single
 * Handler. The runnable steps count toward Max, fades the bar at 100, and message 0 then resets
 * everything. Navigation requests pass through injectIsParams and the loadUrl interceptor;
 * http/file URLs load in place and other schemes go to an ACTION_VIEW intent. The title-bar button
 * opens a bottom dialog offering refresh, WeChat sharing and opening in another browser.
 */
package com.ralvomex.xlibs.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvomex.AIJKMallconfig;
import com.ralvomex.auth.core.WXBind;
import com.ralvomex.mall.R;
import com.ralvomex.xlibs.utils.LogCat;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.widget.TitleBar;
import com.ralvomex.xlibs.widget.WebKitView;
import com.ralvomex.xlibs.widget.XDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.net.URLDecoder;
import java.util.HashMap;

public class MallWebviewActivity extends MallBaseActivity implements View.OnClickListener {
	public static final String TITLE = "title";
	public static final String URL = "url";
	/**
	 * When this extra is true, loadUrl(String) still signs the URL into mUrl but never loads it
	 * into the WebView.
	 */
	public static final String NEEDHEAD = "needHead";
	public static final String SHOW_FEATURES = "show_features";
	protected String mUrl;
	private WXBind wxBind;
	public WebKitView mWebView;
	public Dialog featuresDialog;// 更多功能集合

	protected boolean isNeedHeader;
	/**
	 * When true, performBack uses the default back handling and ignores the WebView history.
	 */
	private boolean backFinish = false;
	TitleBar titleBar;
	protected TextView titleView;
	private ProgressBar progress;
	private TextView mCloseBtn;// 关闭按钮
	/**
	 * Read from extra "Key2"; when true, back finishes the activity even if the WebView has
	 * history.
	 */
	public boolean backCanFinish;
	/**
	 * Read from extra "Key3"; a non-empty value turns the initial load into a POST with this text
	 * as the body.
	 */
	private String mPostData;
	private String title;
	/**
	 * count is the value shown on the bar, Max is the target it steps toward (0-100), and speed is
	 * the delay in ms between steps: 30 normally, 10 once the page reports 100.
	 */
	private int count = 0;
	private int speed = 30;
	private int Max;

	private boolean isShowFeatures;
	public static final int WEBVIEW_SHARE_WX_CIRCLR = 2;// 分享到微信朋友圈
	public static final int WEBVIEW_SHARE_WX_FRIENDS = 3;// 分享好友

	public static final int WEBVIEW_BROWSER = 1;// 其他浏览器打开
	public static final int WEBVIEW_REFRESH = 0;// 刷新

	protected int shareType;// 分享类型

	/**
	 * Each run moves count one step toward Max and reposts itself; when count equals Max below 100
	 * the chain stops until onPageStarted, onPageFinished or a refresh posts it again. If Max
	 * drops below count, count keeps rising past Max to 101, is clamped to 100 with Max forced to
	 * 100, and the fade then starts.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {

			Log.e("11", "" + count);
			if (count == Max && count == 100) {
				// loadDone fires only when the WebView has no back history, that is, for the first
				// page.
				if (!mWebView.canGoBack()) {
					loadDone();// 子类实现的方法..
				}
				// Created once and reused; when the fade ends it sends message 0, which resets the
				// bar.
				if (objectAnimator == null) {
					objectAnimator = ObjectAnimator
							.ofFloat(progress, "alpha", 1f, 0f).setDuration(500);
					objectAnimator.addListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animation) {
							handler.sendEmptyMessage(0);
						};
					});
				}
				// Later runs at 100 will not restart a fade that is already playing.
				if (!objectAnimator.isRunning()) {
					objectAnimator.start();
				}
			} else if (count == Max) {
				return;// 等待下一次run
			} else {
				if (count > 100) {
					count = 100;
					Max = 100;
				} else {
					count++;
				}
				progress.setProgress(count);

				handler.postDelayed(this, speed);
			}
		}
	};
	ObjectAnimator objectAnimator;
	/**
	 * Any message resets the bar state: count and speed return to their start values, the bar is
	 * hidden, and alpha goes back to 1 so the next load's fade starts from a visible bar. Pending
	 * runs are also removed.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			count = 0;
			speed = 30;
			if (progress != null) {
				progress.setProgress(0);
				progress.setVisibility(View.GONE);
				ViewHelper.setAlpha(progress, 1.0f);
			}
			handler.removeCallbacks(run);
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initUI looks up views from this layout and reads title and isShowFeatures
		// set by handleIntent, and loadContent needs the mWebView that initUI assigns.
		setContentView(getActivityContentView());
		String url = handleIntent();
		initUI();
		loadContent(url);
	}

	public int getActivityContentView() {
		return R.layout.mall_activity_webview;
	}

	public void loadContent(String url) {
		if (TextUtils.isEmpty(url)) {
			showEmptyView(getString(R.string.mall_webviewLoadErroe));
		} else {
			if (url.startsWith("www.")) {
				url = "http://" + url;
			}
			hideLoadView();
			LogCat.i("url=" + url);
			this.mUrl = url;
			loadUrl(url);
		}
	}

	protected void loadUrl(String url) {
		// mUrl now holds the signed URL, replacing the unsigned value stored by loadContent;
		// sharing and "open in browser" use this value.
		mUrl = signUrl(url);
		LogCat.i("WebViewActivity", "WebView load url=" + mUrl);
		if (!isNeedHeader) {
			if (TextUtils.isEmpty(mPostData)) {
				mWebView.loadUrl(mUrl);
			} else {
				String mPostParams = mPostData;
				LogCat.w("mPostParams=" + mPostParams);
				// getBytes() encodes the body with the platform default charset.
				mWebView.postUrl(mUrl, mPostParams.getBytes());
			}
		}
	}

	/**
	 * 子类实现
	 */
	public String signUrl(String url) {
		return url;
	}

	/**
	 * With no extras this returns "", and a missing URL key returns null; loadContent treats both
	 * as empty.
	 */
	private String handleIntent() {
		Bundle bundle = getIntent().getExtras();
		String url = "";
		if (bundle != null) {
			title = bundle.getString(TITLE);
			url = bundle.getString(URL);
			isNeedHeader = bundle.getBoolean(NEEDHEAD);
			backCanFinish = bundle.getBoolean("Key2");
			mPostData = bundle.getString("Key3");
			isShowFeatures = bundle.getBoolean(SHOW_FEATURES, false);
		}
		return url;
	}

	/**
	 * Returns everything after the first '?', without stripping a fragment, e.g. "a?b=1#x" gives
	 * "b=1#x". If there is no '?', it returns null.
	 */
	public String getUrlQuery(String url) {
		int idx = url.indexOf("?");
		if (idx != -1) {
			idx++;
			return url.substring(idx);
		}
		return null;
	}

	/**
	 * Pairs are split on '&' and then on the first '=' only, so "k=a=b" maps k to "a=b". Pairs
	 * without '=' are skipped, a repeated key keeps its last value, and a pair whose value fails
	 * to decode is logged and dropped. Example: "a=1&b=x%20y&c" gives {a=1, b=x y}.
	 */
	public HashMap<String, String> parseUrlParams(String urlQuery) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (urlQuery == null) {
			return map;
		}
		String[] pairs = urlQuery.split("&");
		for (String pair : pairs) {
			String[] nvp = pair.split("=", 2);
			if (nvp.length < 2) {
				continue;
			}
			try {
				String value = URLDecoder.decode(nvp[1].trim(), "UTF-8");
				map.put(nvp[0].trim(), value);
			} catch (Exception e) {
				LogCat.e("IntentUtils", "parseUrlParams", e);
			}

		}
		return map;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Removing the runnable stops it from touching the bar after destruction; the WebView is
		// detached from its parent before destroy().
		handler.removeCallbacks(run);
		if (mWebView != null) {
			mWebView.stopLoading();
			ViewGroup group = (ViewGroup) mWebView.getParent();
			if (group != null) {
				group.removeView(mWebView);
			}
			mWebView.destroy();
		}
		super.onDestroy();
	}

	public void onPageStart(WebView view, String url) {

	}

	public void loadDone() {
	}

	/**
	 * 接管返回
	 */
	protected void setBackFinish(boolean finish) {
		this.backFinish = finish;
	}

	/**
	 * 初始化控件 注意辅助View的id (webview)
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initUI() {
		// With no title extra the bar starts blank and onReceivedTitle fills it later.
		if (!StringUtils.isEmpty(title)) {
			titleBar = addActionBar(title);
		} else {
			titleBar = addActionBar("");
		}
		titleView = titleBar.getTitle();
		if (isShowFeatures) {
			// The features button is added only when SHOW_FEATURES is true; its clicks go to
			// onClick.
			addClickEffect(titleBar.setRightImage(R.drawable.mall_news_extra))
					.setOnClickListener(this);
		}
		mWebView = (WebKitView) findViewById(R.id.webview);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		// Matches the 0-100 range that run steps through.
		progress.setMax(100);
		mWebView.setWebViewClient(new WebViewClient() {
			int mLoadCount;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progress.setVisibility(View.VISIBLE);
				// Starts or resumes the stepping chain for the new page.
				handler.postDelayed(run, speed);
				onPageStart(view, url);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Forcing Max to 100 lets the bar finish and fade even if onProgressChanged never
				// reported 100. The title is also pushed from the loaded page.
				Max = 100;
				handler.postDelayed(run, speed);
				onReceivedTitle(mWebView, mWebView.getTitle());
				mLoadCount++;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Clears the title and shows an error view whose retry callback reloads the
				// WebView.
				hideLoadView();
				titleView.setText("");
				showEmptyView("加载失败,重试以刷新", R.drawable.mall_bad, false,
						new Handler.Callback() {

							@Override
							public boolean handleMessage(Message msg) {
								mWebView.reload();
								return false;
							}
						});
			}

			@Override
			public void onReceivedError(WebView view,
					WebResourceRequest request, WebResourceError error) {
				// The default implementation forwards main-frame errors to the legacy overload
				// above, so they still show the error view.
				super.onReceivedError(view, request, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 对 URL 进行统一处理
				url = injectIsParams(url);
				LogCat.w("跳转URL=" + url);
				if (loadUrl(view, url)) {
					return true;
				}
				if (url.startsWith("http") || url.startsWith("file")) {
					view.loadUrl(url);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					WebResourceRequest request) {
				// Same routing as the String overload, used on API 24 and later.
				String url = request.getUrl().toString();
				// 对 URL 进行统一处理
				url = injectIsParams(url);
				LogCat.w("跳转URL=" + url);
				if (loadUrl(view, url)) {
					return true;
				}
				if (url.startsWith("http") || url.startsWith("file")) {
					view.loadUrl(url);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

		});
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				LogCat.w("文件大小=" + contentLength);
				// Downloads are handed to whatever app handles the URL through ACTION_VIEW.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, final String htmlTitle) {
				super.onReceivedTitle(view, htmlTitle);
				LogCat.i("HtmlTitle=" + htmlTitle);
				// Routes the page title through the activity hook, which onPageFinished also
				// calls.
				MallWebviewActivity.this.onReceivedTitle(view, htmlTitle);
			}

			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the step delay drops to 10 ms. For example, from count 40 the remaining
				// 60 steps take about 0.6 s instead of 1.8 s.
				Max = newProgress;
				if (newProgress == 100) {
					speed = 10;
				} else if (!progress.isShown()) {
					progress.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				// The user is asked each time; the answer is not remembered (the third argument).
				XDialog.showSelectDialogCustomButtonName(mContext, origin + " 请求获取您的位置", "拒绝", "允许",
						new XDialog.DialogClickListener() {
							@Override
							public void confirm() {
								callback.invoke(origin, true, false);
							}

							@Override
							public void cancel() {
								callback.invoke(origin, false, false);
							}
						});
			}

		});
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press to default handling.
				mWebView.getHitTestResult().getType();
				return false;
			}
		});
	}

	/**
	 * 对URL进行统一预处理 子类实现
	 */
	public String injectIsParams(String mUrl) {
		return mUrl;
	}

	/**
	 * 加载URL(拦截器) 子类实现
	 * 
	 * @return true 拦截 反之同理
	 */
	public boolean loadUrl(WebView view, String mUrl) {
		if (TextUtils.isEmpty(mUrl)) {
			return true;
		}
		if (mUrl.toLowerCase().startsWith("aijk://")) {
			return true;
		}
		return false;
	}

	/**
	 * 设置 H5界面的 Title
	 */
	public void onReceivedTitle(WebView view, String htmlTitle) {
		// A title passed in the intent always wins; otherwise the page title is used, falling back
		// to "详情" when it is empty.
		if (StringUtils.isEmpty(title)) {
			String mTitle = StringUtils.isEmpty(htmlTitle) ? "详情" : htmlTitle;
			titleView.setText(mTitle);
		}
	}

	@Override
	public void onBackPressed() {
		performBack();
	}

	protected void performBack() {
		// When backFinish is set, default back handling runs. Otherwise the WebView goes back if
		// it has history and backCanFinish is false, and in any other case the activity finishes.
		if (backFinish) {
			super.onBackPressed();
			return;
		}
		if (mWebView.canGoBack() && !backCanFinish) {
			hideLoadView();
			handleBeforeGoBack();
			mWebView.goBack();
		} else {
			finish();
		}
	}

	protected void handleBeforeGoBack() {
	}

	/**
	 * 更多功能
	 */
	public void moreFeatures(int type) {
		// The reset message is queued before run is posted, so the bar is cleared first and then
		// steps from 0 toward 100 while the page reloads.
		if (type == WEBVIEW_REFRESH) {// 刷新
			handler.sendEmptyMessage(0);
			Max = 100;
			handler.post(run);
			mWebView.reload();
		} else if (type == WEBVIEW_BROWSER) {// 用其他浏览器打开
			Uri uri = Uri.parse(mUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (type == WEBVIEW_SHARE_WX_CIRCLR) {
			excuteShare(true);

		} else if (type == WEBVIEW_SHARE_WX_FRIENDS) {
			excuteShare(false);
		}
		// Requires featuresDialog to have been created, as it is when this is reached from
		// onClick.
		featuresDialog.dismiss();

	}

	private void excuteShare(boolean isCirclr) {

		// The current title text is used as both the share title and the description, with the
		// launcher icon as the thumbnail.
		String title = titleView.getText().toString();
		if (getWXBind().isInstall()) {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_launcher);
			boolean success = getWXBind().shareUrl(bitmap,
					R.drawable.ic_launcher, title, title, isCirclr, mContext,
					mUrl);
			if (!success) {
				showToast("分享失败");
			}
		} else {
			showToast("您的设备未安装微信");
		}
	}

	/**
	 * Initialised once with the configured WeChat key; later calls reuse the same instance.
	 */
	public WXBind getWXBind() {
		if (wxBind == null) {
			wxBind = WXBind.getInstance().init(mContext,
					AIJKMallconfig.getInstance().getWXKey());
		}
		return wxBind;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.title_bar_right_img) {
			// The dialog is built on the first tap and reused after that. Each option dismisses it
			// and then calls moreFeatures.
			if (featuresDialog == null) {
				featuresDialog = createFeaturesDialog();
			}
			featuresDialog.show();
		} else if (id == R.id.webview_refresh) {
			featuresDialog.dismiss();
			moreFeatures(WEBVIEW_REFRESH);
		} else if (id == R.id.webview_share_to_wx_circle) {
			featuresDialog.dismiss();
			moreFeatures(WEBVIEW_SHARE_WX_CIRCLR);
		} else if (id == R.id.webview_share_to_wx_friend) {
			featuresDialog.dismiss();
			moreFeatures(WEBVIEW_SHARE_WX_FRIENDS);
		} else if (id == R.id.webview_open_url_in_other_browser) {
			featuresDialog.dismiss();
			moreFeatures(WEBVIEW_BROWSER);
		} else if (id == R.id.webview_feature_cancel) {
			featuresDialog.dismiss();
		}

	}

	/**
	 * The dialog is bottom-anchored, animated and spans the full screen width. The four options
	 * get a click effect, but the cancel button does not.
	 */
	public Dialog createFeaturesDialog() {
		Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		// 布局文件
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.mall_activity_webview_features_layout, null);
		// 设置dialog 的contentview
		dialog.setContentView(view);
		// 选项
		addClickEffect(view.findViewById(R.id.webview_refresh))
				.setOnClickListener(this);
		addClickEffect(view.findViewById(R.id.webview_share_to_wx_circle))
				.setOnClickListener(this);
		addClickEffect(view.findViewById(R.id.webview_share_to_wx_friend))
				.setOnClickListener(this);
		addClickEffect(view.findViewById(R.id.webview_open_url_in_other_browser))
				.setOnClickListener(this);
		view.findViewById(R.id.webview_feature_cancel).setOnClickListener(this);
		// 处理dialog
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = getScreenWidth(mContext);

		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogAnim);
		window.setAttributes(layoutParams);
		return dialog;

	}
}
