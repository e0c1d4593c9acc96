/*
 * Shows a platform-chooser dialog and a text-entry dialog, then shares through ShareSDK's
 * OnekeyShare. A chooser button opens the text-entry dialog, and its OK button calls showShare
 * with the typed text, the platform name and any extra args. On construction it makes sure a
 * fallback logo image exists in the image cache directory, copying it from a raw resource if it is
 * absent. Each share outcome is posted to the caller's Handler as a message whose what is 5
 * (cancel), 6 (complete) or 7 (error). The context must be an Activity, because both dialogs cast
 * it to read the display width.
 */
package com.peldenia.haveyou.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ShareUtils {
    private Context context;
    /**
     * shareDialog is built once and reused; editDialog is replaced by a new dialog on every
     * createEditDialog call.
     */
    private Dialog shareDialog, editDialog;
    private static final int ACTION_CANCEL = 5;
    private static final int ACTION_COMPLETE = 6;
    private static final int ACTION_ERRO = 7;
    /**
     * Receives the outcome codes; it must not be null, because every callback calls sendMessage on
     * it.
     */
    private Handler handler;
    /**
     * Fallback image used by showShare when neither an image URL nor a local path is given.
     */
    private String imgPath = ImageFileCache.getDirectory() + "xyd_icon.png";

    public ShareUtils(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        loadImage();
    }

    /**
     * Once the file exists, even one left by an interrupted copy, later constructions return here
     * without copying.
     */
    private void loadImage() {
        File f = new File(imgPath);
        if (f.exists()) {
            return;
        }
        Log.i("tag", "文件不存在");
        try {
            f.createNewFile();
            copyLogo(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the raw logo in 1024-byte chunks. read returns -1 at the end of the stream, which
     * ends the loop at the > 0 test.
     */
    private void copyLogo(File f) throws Exception {
        InputStream is = context.getResources().openRawResource(R.raw.susu_guanwang_logo);
        FileOutputStream fos = new FileOutputStream(f);
        byte[] buffer = new byte[1024];
        int count = 0;
        while ((count = is.read(buffer)) > 0) {
            fos.write(buffer, 0, count);
        }
        fos.close();
        is.close();
    }

    /**
     * The dialog is inflated once, but the click listeners are reattached on every call. Its width
     * is the display width minus 100 px; for example, 1080 gives 980.
     */
    public Dialog createShareDialog() {
        if (shareDialog == null) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.share_dialog, null);
            shareDialog = new Dialog(context, R.style.MyDialog);
            shareDialog.setContentView(v, new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            shareDialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager windowManager = ((Activity) context).getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
            lp.width = display.getWidth() - 100; // 设置宽度
            shareDialog.getWindow().setAttributes(lp);
        }
        shareDialog.findViewById(R.id.wechat).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every chooser button opens the editor with silent set to true and a fixed
                // platform name, then closes the chooser.
                createEditDialog(true, "Wechat").show();
                shareDialog.dismiss();
            }
        });
        shareDialog.findViewById(R.id.wechat_friend).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wechat_friend button opens the editor with the platform "SinaWeibo".
                createEditDialog(true, "SinaWeibo").show();
                shareDialog.dismiss();
            }
        });
        shareDialog.findViewById(R.id.QQ).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                createEditDialog(true, "QQ").show();
                shareDialog.dismiss();
            }
        });
        return shareDialog;
    }
    /**
     * Builds a fresh editor dialog each time with the same width rule as the chooser. args is
     * passed unchanged to showShare, and Cancel only dismisses the dialog.
     */
    protected Dialog createEditDialog(final boolean silent, final String platform, final String... args) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.share_edit_dialog, null);
        editDialog = new Dialog(context, R.style.MyDialog);
        editDialog.setContentView(v, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        editDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = editDialog.getWindow().getAttributes();
        lp.width = display.getWidth() - 100; // 设置宽度
        editDialog.getWindow().setAttributes(lp);

        final EditText editText = editDialog.findViewById(R.id.edittext);
        editDialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });
        editDialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed text is trimmed before it is passed to showShare, so surrounding
                // spaces are not shared.
                showShare(silent, platform, editText.getText().toString().trim(), args);
                editDialog.dismiss();
            }
        });
        return editDialog;
    }

    /**
     * 用于分享到新浪、微信、朋友圈、QQ
     *
     * @param silent   是否静默分享
     * @param platform 平台名称
     * @param content  分享内容
     * @param args     字符数组参数
     *                 0：标题
     *                 1:跳转链接
     *                 2：图片连接
     *                 3：图片本地地址
     */
    protected void showShare(boolean silent, String platform, String content, String... args) {
        // Empty content only shows a toast; nothing is shared and no Handler message is sent.
        if (!StringUtils.isNotEmpty(content)) {
            Toast.makeText(context, "分享内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            final OnekeyShare oks = new OnekeyShare();
            String url = "http://www.share-site.example";
            String picUrl = "";
            String picPath = "";
            String title = "";
            // args is positional, and a slot overrides its default only when it exists and is
            // non-empty. For example, {"T", "", "img"} sets the title to "T", keeps the default
            // url and sets picUrl to "img".
            if (args != null) {
                if (args.length > 0) {
                    if (!StringUtil.isEmpty(args[0])) {
                        title = args[0];
                    }
                }
                if (args.length > 1) {
                    if (!StringUtil.isEmpty(args[1])) {
                        url = args[1];
                    }
                }
                if (args.length > 2) {
                    if (!StringUtil.isEmpty(args[2])) {
                        picUrl = args[2];
                    }
                }
                if (args.length > 3) {
                    if (!StringUtil.isEmpty(args[3])) {
                        picPath = args[3];
                    }
                }
            }
            // The image is chosen in this order: picUrl first, then picPath, then the bundled logo
            // at imgPath.
            if (StringUtil.isEmpty(picUrl)) {
                if (!StringUtil.isEmpty(picPath)) {
                    oks.setImagePath(picPath);
                } else {
                    oks.setImagePath(imgPath);
                }
            } else {
                oks.setImageUrl(picUrl);
            }
            oks.setTitleUrl(url);
            oks.setComment("訴訴");
            oks.setSilent(silent);
            oks.disableSSOWhenAuthorize();
            oks.setUrl(url);
            // For "WechatMoments" the typed content becomes the title; for other platforms it
            // becomes the text, under a fixed title. A non-empty args[0] then overwrites the title
            // in both cases, which for WechatMoments replaces the typed content.
            if ("WechatMoments".equals(platform)) {
                oks.setTitle(content);// 朋友圈显示内容
            } else {
                oks.setText(content);
                oks.setTitle("訴訴");
            }
            if (!StringUtil.isEmpty(title)) {
                oks.setTitle(title);
            }
            // With a null platform no platform is set on oks.
            if (platform != null) {
                oks.setPlatform(platform);
            }
            oks.setCallback(new OneKeyShareCallback());
            oks.show(context);
        }
    }

    /**
     * Turns each ShareSDK outcome into a new Message carrying only the matching what code; the
     * platform, action and result map are not passed on.
     */
    private class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {

            Message message = new Message();
            message.what = ACTION_COMPLETE;
            handler.sendMessage(message);

        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // The stack trace is printed before code 7 is posted.
            t.printStackTrace();

            Message message = new Message();
            message.what = ACTION_ERRO;
            handler.sendMessage(message);

        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message message = new Message();
            message.what = ACTION_CANCEL;
            handler.sendMessage(message);

        }

    }
}
