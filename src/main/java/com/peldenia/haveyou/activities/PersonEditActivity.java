/*
 * Lets a logged-in user view and edit their profile. On create it fetches the profile from the
 * server and fills the form. The save button posts every field back and then copies the values
 * into the app-wide cached user. Each field editor opens another screen or dialog, and
 * onActivityResult routes each reply by request code into the matching view. The avatar path is
 * camera (11) or gallery (10), then a crop (13) into savePath, then compression, a rewrite and a
 * file upload whose returned media id is sent as the photo on the next save.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.customerview.CustomDatePickerDialog;
import com.peldenia.haveyou.data.Photo;
import com.peldenia.haveyou.data.User;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.BitmapUtilsHelp;
import com.peldenia.haveyou.util.DensityUtils;
import com.peldenia.haveyou.util.DialogUtils;
import com.peldenia.haveyou.util.DialogUtils.OnOkListener;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.SPUtils;
import com.peldenia.haveyou.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.UUID;

/**
 * Acts as the click listener for every editable row and as the AMap location listener, so every
 * view must be bound in initView before any of these callbacks can run.
 */
public class PersonEditActivity extends BaseActivity implements OnClickListener,AMapLocationListener {
	/**
	 * Charset named in the hand-built multipart headers of the static uploadFile.
	 */
	private static final String CHARSET = "utf-8";
	/**
	 * Return values of the static uploadFile: SUCCESS only for an HTTP 200 reply, FAILURE for
	 * anything else.
	 */
	public static final String SUCCESS = "1";
	public static final String FAILURE = "0";
	private ImageView back;
	private LinearLayout rootView;
	private TextView tv_profession,tv_ok,tv_locat,tv_address,tv_birthday,tv_sex,tv_hobby,et_qianming,et_email;
	private RelativeLayout rl_head,rl_name,rl_sex,rl_area,rl_hobby,rl_qianming,rl_profession,rl_birthday,rl_email,rl_back;
	private ImageView img_head;
	private EditText et_name;
	private PopupWindow avatorPop;
	private LinearLayout layout_cancle;
	private RelativeLayout layout_choose;
	private RelativeLayout layout_photo;
	/**
	 * Id that arrives with the chosen profession under request code 1; it defaults to 0 when the
	 * reply lacks it.
	 */
	private int professionId;
	/**
	 * Stays empty until showAvatarPop runs; after that it is the fixed path where the crop writes
	 * its output and where the compressed image is rewritten before upload.
	 */
	private String savePath="";
    /**
     * Camera output target, recreated empty each time the avatar popup opens so a capture never
     * mixes with an older one.
     */
    private File sdcardTempFile;
    private String uploadImgUrl;
    /**
     * Set only by a successful upload reply, so save sends an uploaded photo id only after an
     * upload in this screen has succeeded.
     */
    private String mediaId;
    /**
     * Used in milliseconds as both the connect timeout and the read timeout of the static
     * uploadFile.
     */
    private static final int TIME_OUT = 100000000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_edit);
		// Views must be bound before the profile request goes out, because its reply writes
		// straight into them.
		initView();
		// The profile request needs the stored session id, so without a logged-in user the form
		// stays empty and only a hint is shown.
		if(MyApplication.getInstance().getUserInfo() != null){
			getUserInfo();
		}else {
			showToast("请检查是否登录");
		}
	}
	private void initLocat() {
		// The proxy is fetched again on each tap because onPause destroys it.
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		//每隔固定时间发起一次定位请求，得到一次定位或在onPause()中调用removeUpdates()和destroy()即取消定位
		mLocationManagerProxy.requestLocationData(
				"lbs", 20000, 10, this);
		// GPS is switched off, so fixes come only from the "lbs" network provider, requested every
		// 20000 ms or 10 m.
		mLocationManagerProxy.setGpsEnable(false);
		// This loading state is dismissed in onLocationChanged whether or not the fix succeeds.
		showLoad("正在定位...");
	}
	//获取个人信息
	private void getUserInfo() {
		// Posts the session id together with this activity and tag 8, which sets this request
		// apart from the save (7) and upload (108) posts.
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("userInfo/getPageInfo", params, this,8);
	}
	private void initView() {
		img_head= findViewById(R.id.img_head);
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rootView = findViewById(R.id.root);
		tv_birthday = findViewById(R.id.tv_birthday);
		tv_sex = findViewById(R.id.tv_sex);
		tv_ok = findViewById(R.id.tv_ok);
		tv_hobby = findViewById(R.id.tv_hobby);
		tv_profession = findViewById(R.id.tv_profession);
		tv_locat = findViewById(R.id.tv_locat);
		et_name = findViewById(R.id.et_name);
		et_qianming=findViewById(R.id.et_qianming);
		tv_address = findViewById(R.id.tv_address);
		et_email=findViewById(R.id.et_email);
		tv_locat.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		rl_head = findViewById(R.id.rl_head);
		rl_name = findViewById(R.id.rl_name);
		rl_sex = findViewById(R.id.rl_sex);
		rl_hobby = findViewById(R.id.rl_hobby);
		rl_qianming = findViewById(R.id.rl_qianming);
		rl_profession = findViewById(R.id.rl_profession);
		rl_birthday = findViewById(R.id.rl_birthday);
		rl_area = findViewById(R.id.rl_area);
		rl_email=findViewById(R.id.rl_email);
		
		rl_head.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_hobby.setOnClickListener(this);
		rl_qianming.setOnClickListener(this);
		rl_profession.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		rl_area.setOnClickListener(this);
		rl_email.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok://保存
			String name = et_name.getText().toString();
			String sex = tv_sex.getText().toString();
			String hobby = tv_hobby.getText().toString();
			String qianming = et_qianming.getText().toString();
			String zhiye = tv_profession.getText().toString();
			String birth = tv_birthday.getText().toString();
			String address = tv_address.getText().toString();
			String email = et_email.getText().toString();
			// Female maps to 0 and male to 1; any other label, such as an untouched empty field,
			// falls back to 0.
			int sexType = 0;
			if (sex.equals("女")) {
				sexType = 0;
			}else if (sex.equals("男")) {
				sexType = 1;
			}
			// Only the nickname is required; every other field may be sent empty.
			if (TextUtils.isEmpty(name)) {
				showToast("昵称不能为空");
				return;	
			}
			if(MyApplication.getInstance().getUserInfo() != null){
				save(name,sexType,hobby,qianming,zhiye,birth,address,email);
			}else {
				showToast("请检查是否登录");
			}
			break;
		case R.id.rl_head://更换头像
			showAvatarPop();
			break;
		case R.id.rl_sex://更换性别
			DialogUtils.createSexDialog(PersonEditActivity.this, tv_sex, new OnOkListener() {
				
				@Override
				public void onClick() {
					
				}
			});
			break;
		case R.id.rl_hobby://更换爱好
			/** 如果 爱好 没有编辑过，点击后，直接进入爱好编辑界面即可
			 * 如果 编辑过爱好，点击之后，需要把爱好的 数据传递过去之后再进行操作，
			 * 这样，上次选择的爱好 在爱好编辑界面就是选中的 
			 * 
			 */
			String myHobby = tv_hobby.getText().toString().trim();
			Intent intent = new Intent(this, ChooseHobbyActivity.class);
			intent.putExtra("MyHobby", myHobby);
			startActivityForResult(intent, 4);
			break;  
		case R.id.rl_qianming://更换签名
			Intent signIntent = new Intent(this, EditSignActivity.class);
			signIntent.putExtra("qianm", et_qianming.getText().toString());
			startActivityForResult(signIntent, 3);
			break;
		case R.id.rl_profession://更换职业
			Intent professionIntent=new Intent(this, ProfessionActivity.class);
			startActivityForResult(professionIntent, 1);
			break;
		case R.id.rl_birthday://更换生日
			// The picker opens on today's date.
			CustomDatePickerDialog dialog = new CustomDatePickerDialog(this, Calendar.getInstance());
			dialog.addDateListener(new CustomDatePickerDialog.onDateListener() {
				
				@Override
				public void dateFinish(Calendar c) {
					String chooseTime = StringUtils.formateTime(c.getTime().toLocaleString());
					String curTime = StringUtils.getCurrentDateTime();
					// Only a date earlier than now is accepted, so picking today or a future day
					// keeps the old birthday and shows a hint.
					if (StringUtils.isChooseTimeSmallThanCur(chooseTime, curTime)) {
						tv_birthday.setText(StringUtils.formateDate(chooseTime));
					}else {
						showToast("选择的生日不合法，请重新选择");
					}
				}
			});
			dialog.show();
			break;
		case R.id.rl_area://更改地区
			DialogUtils.createAddressDialog(this, tv_address);
			break;
		case R.id.tv_locat://定位
			initLocat();
			break;
		case R.id.rl_email:
			Intent emailIntent = new Intent(this, EditEmailActivity.class);
			emailIntent.putExtra("Eamil", et_email.getText().toString());
			startActivityForResult(emailIntent, 2);
			break;
		default:
			break;
		}
	}
	
	//加载头像选择布局
	private void showAvatarPop() {
        View v = LayoutInflater.from(this).inflate(R.layout.view_personimg_dialog, null);
        layout_choose = v.findViewById(R.id.layout_choose);
        layout_photo = v.findViewById(R.id.layout_photo);
        layout_cancle =v.findViewById(R.id.layout_cancle);
        // Without mounted external storage there is nowhere to put the capture or the crop output,
        // so no popup is shown at all.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String saveDir = Environment.getExternalStorageDirectory() + "/temple";
            java.io.File dir = new java.io.File(saveDir);
            if (!dir.exists())
                dir.mkdir(); // 创建文件夹

            // 用来保存摄像头拍的的照片
            sdcardTempFile = new File(saveDir, "qindun_pic_user_img.jpg");
            // Deleting and then recreating the file gives the camera an empty target, so a
            // leftover picture is never cropped by mistake.
            sdcardTempFile.delete();

            if (!sdcardTempFile.exists())
                try {
                    sdcardTempFile.createNewFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    Toast.makeText(PersonEditActivity.this, "图片文件创建失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            // 用来保存最终生成的图片
            savePath = saveDir + "/" + "upload_head_" +
                    ".jpg";
            
            layout_photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_choose.setBackgroundColor(Color.WHITE);
                    Intent intent_cemare = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent_cemare.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    // The camera writes the full image into the temp file, so the result for code
                    // 11 reads that file rather than the returned Intent.
                    intent_cemare.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(sdcardTempFile)
                    );
                    // 开启照相程序
                    startActivityForResult(intent_cemare, 11);
                    avatorPop.dismiss();
                }
            });

            layout_choose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout_photo.setBackgroundColor(Color.WHITE);
                    Intent intent_choose = new Intent();
                    intent_choose.setAction(Intent.ACTION_PICK);
                    intent_choose.setType("image/*");
                    intent_choose.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent_choose,
                            10);
                    avatorPop.dismiss();

                }
            });
            // The 600 px height is replaced below, where the popup is set to fill its parent.
            avatorPop = new PopupWindow(v, getWindow().getAttributes().width, 600);
            // A touch outside the popup dismisses it and is consumed, so it does not reach the
            // screen underneath.
            avatorPop.setTouchInterceptor(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        avatorPop.dismiss();
                        return true;
                    }
                    return false;
                }

            });
            layout_cancle.setOnClickListener(new OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		avatorPop.dismiss();
            	}
            });
            avatorPop.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            avatorPop.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            avatorPop.setTouchable(true);
            avatorPop.setFocusable(true);
            avatorPop.setOutsideTouchable(true);
            // On older Android versions a popup needs a background drawable before outside touches
            // and the back key can dismiss it.
            avatorPop.setBackgroundDrawable(new BitmapDrawable());
            avatorPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }
	private void save(String name,int sexType, String hobby,String qianming, String zhiye, String birth, String address, String email) {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		// Sends the media id of the last successful upload, not the image URL.
		params.add("photoUrl", mediaId);
		params.add("nickname", name);
		// Sex goes out as the text "0" or "1".
		params.add("sex", sexType+"");
		params.add("interest", hobby);
		params.add("sign", qianming);
		params.add("carreer", zhiye);
		params.add("birthday", birth);
		params.add("email", email);
		params.add("area", address);
		showLoad("正在保存...");
		CoreHttpClient.post("userInfo/updatePersonalInfo", params, this,7);
	}
	@Override
	public void onGetPageInfoSuccess(UserInfo bean) {
		super.onGetPageInfoSuccess(bean);
		User info = bean.getParams();
		// Keeps the session id of the stored login in the new bean, so the cached user remains
		// usable for later requests.
		bean.setSessionId(MyApplication.getInstance().getUserInfo().getSessionId());
		MyApplication.getInstance().user = bean;
		Gson gson = new Gson();
		// Stores the whole bean as JSON under "user_info", so the refreshed profile is kept as
		// well as the in-memory copy.
		MyApplication.getInstance().setStringValue("user_info", gson.toJson(bean));
		dismiss();
		Log.i("tag", info.getCarreer()+info.getEmail()+info.getBirthday()+info.getArea()+"---"+info.getSex());
		// Shows the default avatar while the stored photo loads, and in its place when none can be
		// loaded.
		BitmapUtilsHelp.getImage(this, R.drawable.user_photo_default).display(img_head, info.getUserPhoto());
		et_name.setText(info.getNickname());
		MyApplication.getInstance().user.getParams().setPhotoUrl(info.getUserPhoto());
		if (info.getBirthday() != null) {
			// The birthday arrives as a number of milliseconds in text form; a value that is not
			// numeric makes Long.parseLong throw.
			tv_birthday.setText(StringUtils.getBirthdayFromTime(Long.parseLong(info.getBirthday())));
		}else {
			tv_birthday.setText("");
		}
		if (info.getArea() != null) {
			tv_address.setText(info.getArea());
		}else {
			tv_address.setText("");
		}
		if (info.getEmail() != null) {
			et_email.setText(info.getEmail());
		}else {
			et_email.setText("");
		}
		
		// Sex 0 shows the female label and any other value shows the male label, the reverse of
		// the mapping used on save.
		if (info.getSex() == 0) {
			tv_sex.setText("女");
		}else {
			tv_sex.setText("男");
		}
		if (info.getInterest() != null) {
			tv_hobby.setText(info.getInterest());
		}else {
			tv_hobby.setText("");
		}
		if (info.getSign() != null) {
			et_qianming.setText(info.getSign());
		}else {
			et_qianming.setText("");
		}
		if (info.getCarreer() != null) {
			tv_profession.setText(info.getCarreer());
		}else {
			tv_profession.setText("");
		}
		
	}
	@Override
	public void onGetPageInfoFailed(String result) {
		super.onGetPageInfoFailed(result);
		dismiss();
		showToast(result);
	}
	@Override
	public void onUpdateSuccess(String result) {
		super.onUpdateSuccess(result);
		Log.i("tag", "------" + result);
		dismiss();
		showToast("保存成功");
		// The nickname is also written to shared preferences, so it is kept apart from the
		// in-memory user.
		SPUtils.putShareValue(this, "NickName", et_name.getText().toString());
		MyApplication.getInstance().getUserInfo().getParams().setNickname(et_name.getText().toString());
		String name = et_name.getText().toString();
		String sex = tv_sex.getText().toString();
		String hobby = tv_hobby.getText().toString();
		String qianming = et_qianming.getText().toString();
		String zhiye = tv_profession.getText().toString();
		String birth = tv_birthday.getText().toString();
		String address = tv_address.getText().toString();
		String email = et_email.getText().toString();
		
		MyApplication.getInstance().getUserInfo().getParams().setNickname(name);
		// Only the male label maps to 1, and everything else maps to 0, matching the save request.
		MyApplication.getInstance().getUserInfo().getParams().setSex(sex.equals("男")?1:0);
		MyApplication.getInstance().getUserInfo().getParams().setInterest(hobby);
		MyApplication.getInstance().getUserInfo().getParams().setSign(qianming);
		MyApplication.getInstance().getUserInfo().getParams().setCarreer(zhiye);
		MyApplication.getInstance().getUserInfo().getParams().setBirthday(birth);
		MyApplication.getInstance().getUserInfo().getParams().setArea(address);
		MyApplication.getInstance().getUserInfo().getParams().setEmail(email);
		// Closes the screen only after the cache holds the saved values, so the screen underneath
		// sees them.
		finish();
	}
	@Override
	public void onUpdateFailed(String result) {
		super.onUpdateFailed(result);
		Log.i("tag", "------" + result);
		dismiss();
		showToast(result);
		// A failed save also closes the screen after the message, and any unsaved edits are lost.
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored for every request code, so the current field
		// values stay as they are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String profession = data.getStringExtra("profession");
				// The id defaults to 0 when the profession screen returns none.
				professionId = data.getIntExtra("professionId", 0);
				if (tv_profession.getText().equals("选填") && data.equals("")) {
					return;
				}else {
					tv_profession.setText(profession);
				}
				break;
			case 2:
				String newEmail = data.getStringExtra("newEmail");
				if (et_email.getText().equals("选填") && data.equals("")) {
					return;
				}else {
					et_email.setText(newEmail);
				}
				break;
			case 3:
				String newSign = data.getStringExtra("newSign");
				if (et_qianming.getText().equals("选填") && data.equals("")) {
					return;
				}else {
					et_qianming.setText(newSign);
				}
				break;
			case 4:
				String hobby = data.getStringExtra("hobby");
				// A reply with no hobby text is ignored, and so is one made only of commas:
				// ",,".split(",") has length 0, while an empty string splits into one element and
				// is still written.
				if (tv_hobby.getText().equals("选填") && data.equals("") || hobby == null || hobby.split(",").length == 0) {
					return;
				}else {
					tv_hobby.setText(hobby);
				}
				break;
			case 10://从相册选择
				try {
					// The gallery returns a content Uri, so the DATA column is queried to find the
					// file path that the crop intent gets.
					Uri originalUri = data.getData();
					//获取照片路径
					String[] proj = {MediaStore.Images.Media.DATA};
					//查询媒体数据库
					Cursor actualimagecursor = managedQuery(originalUri, proj, null, null, null); 
					//获得图片路径所在列的索引
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					//将光标移至开头 ，这个很重要，不小心很容易引起越界
					actualimagecursor.moveToFirst();
					//最后根据索引值获取图片路径
					String img_path = actualimagecursor.getString(actual_image_column_index);
					File picture = new File(img_path);
					startPhotoZoom(Uri.fromFile(picture),savePath);
				} catch (Exception e) {
					e.printStackTrace();
				}


				break;
			case 11://拍照
				try {
					super.onActivityResult(requestCode, resultCode, data);
					// The capture is cropped only if the camera actually left a file behind.
					if (sdcardTempFile != null && sdcardTempFile.exists() && sdcardTempFile.isFile()) {
						File picture = new File(sdcardTempFile.getPath());
						startPhotoZoom(Uri.fromFile(picture),savePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 13://裁剪成功

				// A crop that failed or wrote nothing leaves nothing to decode, and then no upload
				// starts.
				if(BitmapFactory.decodeFile(savePath) != null){
					showLoad("正在上传照片");
					// The crop output is decoded, compressed to at most about 1500 KB, and written
					// back over savePath before uploadFile reads that path.
					saveBit(compressImage(BitmapFactory.decodeFile(savePath)));
					uploadFile();
				}
				break;
			default:
				break;
			}
		}
	}
	private void uploadFile() {
		try {
			RequestParams param = new RequestParams();
			// Posts the rewritten crop file and the user id with tag 108; requestSuccess and
			// requestFailed then clear the loading state shown before this call.
			param.put("file", new File(savePath));
			param.put("usrId",MyApplication.getInstance().getUserInfo().getParams().getId()+"");
			CoreHttpClient.post("ts", param, this,108);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
		dismiss();
		// Marks the uploaded file for deletion when the process exits, not at once.
		DeleteTempFile(savePath);
		Gson gson = new Gson();
		Photo photo = gson.fromJson(result, Photo.class);
		img_head.setScaleType(ScaleType.FIT_XY);		
		LayoutParams params = img_head.getLayoutParams();
		// Forces the avatar to a 50 dp square, converted to pixels for this screen's density.
		params.width = DensityUtils.dp2px(this, 50);
		params.height = DensityUtils.dp2px(this, 50);
		img_head.setLayoutParams(params);
		uploadImgUrl=photo.getUrl();
		mediaId = photo.getMediaId();
		// The image loader is initialised again before each display of the new avatar.
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());  
		ImageLoader.getInstance().displayImage(uploadImgUrl,img_head,ImageLoadOptions.getUpLoadOptions());  
		// The cached user points at the new image URL at once, even before the profile is saved.
		MyApplication.getInstance().getUserInfo().getParams().setPhotoUrl(uploadImgUrl);
	}
	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);
		dismiss();
		showToast(result);
	}
	
	 /**
	  * deleteOnExit only schedules removal at process exit, so the file stays readable and
	  * writable for the rest of the session.
	  */
	 private void DeleteTempFile(String filePath) {
        if (filePath != null) {
            File tmpFile = new File(filePath);
            if (tmpFile != null) {
                tmpFile.deleteOnExit();
            }
        }
    }
    /**
     * Counts the bytes of pixel memory, for example 120 x 120 ARGB_8888 gives 480 row bytes x 120
     * = 57,600, using getByteCount from API 12 onward and rowBytes x height before that.
     */
    public int getBitmapSize(Bitmap bitmap){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    /**
     * Sends one file as a multipart/form-data POST built by hand to an endpoint ending in the
     * logged-in user's id; it returns SUCCESS on HTTP 200 and FAILURE on any other status, a null
     * file or an IO error.
     */
    protected static String uploadFile(File file) {
        System.out.println("aaaaaaaaa-----" +file.length());
        // A random UUID serves as the part boundary, so it cannot occur by chance in the image
        // bytes.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        String RequestURL =  "http://api.sample.example/web/fileUpload/save/"+MyApplication.getInstance().getUserInfo().getParams().getId();
        try {
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            if (file != null) {
                OutputStream outputSteam = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputSteam);
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                // The single part carries the file under the form field "img", with its own file
                // name.
                sb.append("Content-Disposition: form-data;name=\"img\";filename=\""+file.getName()+"\""+LINE_END);
                sb.append("Content-Type: image/pjpeg; charset="+CHARSET+LINE_END);
                sb.append(LINE_END);
                byte[] headerInfo = sb.toString().getBytes("UTF-8");

                byte[] endInfo = ("\r\n"+"--"+BOUNDARY+"--\r\n").getBytes("UTF-8");
                // The declared length adds the header bytes, the file size and the closing
                // boundary bytes, and must match what is written below.
                conn.setRequestProperty("Content-Length", String.valueOf(headerInfo.length + file.length()+endInfo.length));
                conn.setDoOutput(true);
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                // Copies the file in 1 KB chunks, so the whole image is never held in memory.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                int res = conn.getResponseCode();
                // Any status other than 200 falls through to FAILURE.
                if (res == 200) {
                    System.out.println("上传成功");
                    return SUCCESS;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FAILURE;
    }
	//图片裁剪
	private void startPhotoZoom(Uri uri,String path) { 
        // Asks the system crop activity for a square cut of the picked image, written to the given
        // path, with its result under request code 13.
        Intent intent = new Intent("com.android.camera.action.CROP"); 
        intent.setDataAndType(uri, "image/jepg");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Output is 120 x 120 pixels, set by these two extras with the 1:1 aspect ratio above.
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("output", Uri.fromFile(new File(path)));   
        intent.putExtra("outputFormat", "jepg");// 返回格式 
        startActivityForResult(intent, 13); 
    }
	//压缩图片到1.5M
	private Bitmap compressImage(Bitmap image) { 

        // Lowers JPEG quality in steps of 10 until the size in whole KB is at most 1500; for
        // example 1,600,000 bytes is 1562 KB, so it is encoded again at quality 90 and checked
        // once more.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中 
        int options = 100; 
        while ( baos.toByteArray().length / 1024>1500) {  //循环判断如果压缩后图片是否大于1500KB,大于继续压缩 
                baos.reset();//重置baos即清空baos 
                options -= 10;//每次都减少10 
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中 
        } 
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中 
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片 
    }

	/**
	 * Writes the bitmap as a quality-100 JPEG over savePath, the same file that uploadFile sends
	 * next.
	 */
	private void saveBit(Bitmap bitmap) {
        DeleteTempFile(savePath);
        File file = new File(savePath);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	private LocationManagerProxy mLocationManagerProxy;
	private LocationSource.OnLocationChangedListener mListener;
	public LocationClient mLocationClient = null;
	String locaPlace;
	 @Override  
	 protected void onPause() {  
	  super.onPause();  
	  // Stops and destroys the location proxy whenever the screen is left; a later tap on the
	  // locate button builds a new one.
	  if (mLocationManagerProxy != null) {  
	   mLocationManagerProxy.removeUpdates(this);  
	   mLocationManagerProxy.destroy();  
	  }  
	 }
	/**
	 * These four empty overrides satisfy the listener interface; fixes are handled only in the
	 * AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 marks a usable fix; any other code, or a null location, only clears
		// the loading state.
		if(amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0){
			dismiss();
			// With no province the city alone is shown, otherwise province and city are joined
			// with no separator.
			if (amapLocation.getProvince() == null) {
				tv_address.setText(amapLocation.getCity());
			}else {
				tv_address.setText(amapLocation.getProvince()+amapLocation.getCity());
			}
			// one fix per tap, so a region picked by hand afterwards stays
			mLocationManagerProxy.removeUpdates(this);
		} else {
			dismiss();
		}
	}
}
