/*
 * Offers a popup for sharing a web link through the WeChat SDK, either to a chat or to the
 * timeline. The constructor creates and registers the API client first, then inflates the layout
 * and binds the buttons. Each share button dismisses the popup before sending. A share builds a
 * webpage message from the given title, description and URL, attaches the compressed launcher icon
 * as a thumbnail, and sends it with a time-based transaction id. Opening dims the activity to half
 * alpha and dismiss restores it.
 */
package app.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.BitmapUtil;
import app.util.WindowAlphaHelper;

/**
 * 微信分享的popup
 *
 */
public class WeChatSharePopup extends PopupWindow {
	public View contentView;
	public Activity activity;
	public IWXAPI api;

	public WeChatSharePopup(Activity activity, String title, String desc,
			String url) {
		super(activity);
		this.activity = activity;
		// The client must exist before any button can be tapped, since shareWebpage sends through
		// api.
		initWxApi();
		initPopup(title, desc, url);
	}

	private void initWxApi() {
		api = WXAPIFactory.createWXAPI(activity,
				"YOUR_WECHAT_APP_ID", false);
		// The same app id is used to create and to register the client.
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void dismiss() {
		new WindowAlphaHelper().setWindowAlpha(activity, 1f);
		super.dismiss();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		new WindowAlphaHelper().setWindowAlpha(activity, 0.5f);
		super.showAtLocation(parent, gravity, x, y);
	}

	private View createContentView() {
		LayoutInflater flater = activity.getLayoutInflater();
		View contentView = flater.inflate(R.layout.popup_wechat_share, null);
		return contentView;
	}

	private void bindClickListeners(final String title, final String desc,
									final String url) {
		// 分享到朋友圈菜单
		contentView.findViewById(R.id.btn_wechat_circle_of_friends)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismissing first restores the activity's alpha before control passes to
						// the share request.
						dismiss();
						sendShare(
								WeChatSharePopup.this,
								SendMessageToWX.Req.WXSceneTimeline,
								title, desc, url);
					}
				});

		// 分享到微信好友
		contentView.findViewById(R.id.btn_wechat_friend).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						sendShare(WeChatSharePopup.this,
								SendMessageToWX.Req.WXSceneSession, title,
								desc, url);
					}
				});

		// 取消按钮
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	/**
	 * 点击分享
	 */
	public static void sendShare(WeChatSharePopup popup, int scene,
								  String title, String desc, String url) {
		popup.shareWebpage(scene, title, desc, url);
	}

	private void initPopup(String title, String desc, String url) {
		contentView = createContentView();

		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		bindClickListeners(title, desc, url);
	}

	/**
	 * The ternary's else branch is type plus the current milliseconds, so "wechat_share" at 12345
	 * gives "wechat_share12345"; a null type yields just the milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	// 分享链接，和type
	private void shareWebpage(int scene, String title, String desc, String url) {
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = desc;

		Bitmap thumbBmp = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ic_launcher);
		// The launcher bitmap is decoded on every share and passed to compressThumb, whose result
		// becomes the thumbnail bytes.
		msg.thumbData = BitmapUtil.compressThumb(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("wechat_share");
		req.message = msg;
		// scene is WXSceneTimeline for the friends-circle button and WXSceneSession for the friend
		// button.
		req.scene = scene;
		api.sendReq(req);
	}

}
