/*
 * Binds tribe posts from the public list field to item_buluo_tiezi rows and wires each row's
 * clicks. Tapping the cover area opens an image viewer for the post, tapping the row opens the
 * detail screen, and tapping the like label toggles the like on the server. getView stores each
 * row's position as the like label's tag, so the single shared zanClickListener can find its post.
 * After a successful request, that listener flips the post's support status and count in place and
 * relabels the view. The loading indicator goes through the HomeFragment when one was passed in,
 * otherwise through the context as a BaseActivity; getTime turns post timestamps into relative
 * ages.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.BaseActivity;
import com.peldenia.haveyou.activities.TieziDetailActivity;
import com.peldenia.haveyou.activities.ImageShowActivity;
import com.peldenia.haveyou.activities.LoginActivity;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.data.BuluoTiezi;
import com.peldenia.haveyou.fragment.HomeFragment;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpRequestReturenJson;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 部落帖子列表
 */
public class BuluoTieziAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    public List<BuluoTiezi> list = new ArrayList<BuluoTiezi>();
    private static int radius = 0;
    /**
     * Null when the one-argument constructor is used; the like flow then casts context to
     * BaseActivity for its loading indicator, so that context must be one.
     */
    private HomeFragment homeFragment = null;

    public BuluoTieziAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public BuluoTieziAdapter(Context context, HomeFragment homeFragment) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.homeFragment = homeFragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view keeps the texts, tag and listeners of the post it showed before, so
        // every one of them is set again below for the current post.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_buluo_tiezi, null);
        }
        LinearLayout root = ViewHolder.get(convertView, R.id.root_view);
        RoundImageView img = ViewHolder.get(convertView, R.id.user_img);
        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView time = ViewHolder.get(convertView, R.id.time);
        TextView liulan = ViewHolder.get(convertView, R.id.liulan);
        TextView title = ViewHolder.get(convertView, R.id.title);
        TextView content = ViewHolder.get(convertView, R.id.content);
        ImageView bgImg = ViewHolder.get(convertView, R.id.bg_img);
        TextView picNum = ViewHolder.get(convertView, R.id.picNum);
        TextView zan = ViewHolder.get(convertView, R.id.zan);
        TextView pinlun = ViewHolder.get(convertView, R.id.pinlun);
        RelativeLayout layout = ViewHolder.get(convertView, R.id.img_layout);
        ImageLoader.getInstance().displayImage(list.get(position).getUserPhoto(), img, ImageLoadOptions.getPersonDisPlayOptions());
        ImageLoader.getInstance().displayImage(list.get(position).getCover(), bgImg, ImageLoadOptions.getDisPlayOptions());
        // The image block is shown only when the post has a non-empty cover.
        if (StringUtils.isNotEmpty(list.get(position).getCover())) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        // The tag holds the row index as a string, which zanClickListener parses back. It must be
        // reset on every bind, or a recycled label would like the post it showed earlier.
        zan.setTag(String.valueOf(position));
        // Held in a final local so the anonymous listeners below can use the post bound in this
        // call.
        final BuluoTiezi tiezi = list.get(position);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageShowActivity.class);
                // The viewer gets a category code and the post id, not image addresses.
                intent.putExtra("category", "04");
                intent.putExtra("id", tiezi.getId());
                context.startActivity(intent);
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the post through this application-wide field rather than
                // an intent extra, so it must be set before startActivity.
                MyApplication.getInstance().tiezi = tiezi;
                Intent intent = new Intent(context, TieziDetailActivity.class);
                context.startActivity(intent);
            }
        });
        zan.setOnClickListener(zanClickListener);
        name.setText(list.get(position).getNickName());
        time.setText(getTime(list.get(position).getCreateTime()));
        liulan.setText(list.get(position).getViewNum() + "浏览");
        title.setText(list.get(position).getTitle());
        content.setText(list.get(position).getContent());
        // Concatenating with "" hands setText a string. An int argument would be taken as a string
        // resource id.
        picNum.setText(list.get(position).getPhotoNum() + "");
        zan.setText("赞 (" + list.get(position).getSupportNum() + ")");
        pinlun.setText("评论 (" + list.get(position).getReplyNum() + ")");
        // Status 1 means the current user has liked the post and shows "已赞"; any other value shows
        // "赞". For example, status 1 with count 6 gives "已赞 (6)".
        if (list.get(position).getSupportStatus()==1) {
            zan.setText("已赞 (" + list.get(position).getSupportNum() + ")");
        }else {
            zan.setText("赞 (" + list.get(position).getSupportNum() + ")");
        }
        return convertView;
    }

    //点击赞的监听
    private View.OnClickListener zanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // With no logged-in user, no request is sent and the login screen opens instead.
            if (MyApplication.getInstance().getUserInfo() == null) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                // Both the index and the post are read at click time from the tag set in getView.
                // item then stays the clicked post for the whole request.
                final int position = Integer.parseInt(v.getTag().toString());
                final BuluoTiezi item = list.get(position);
                RequestParams params = new RequestParams();
                params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
                params.add("topicId", list.get(position).getId() + "");
                // The loading indicator goes through the fragment when one was given; otherwise
                // the context must be a BaseActivity.
                if (homeFragment == null) {
                    ((BaseActivity) context).showLoad("");
                } else {
                    homeFragment.showLoad("");
                }
                // The request is the same whether the post is liked or not. The local state is
                // flipped only when the reply's status is "success".
                CoreHttpClient.post("tribe/supportSingleTopic", params, new HttpRequestReturenJson() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (homeFragment == null) {
                            ((BaseActivity) context).dismiss();
                        } else {
                            homeFragment.dismiss();
                        }
                        // On success, the reply's params text is shown as the toast. For example,
                        // status 0 with 5 likes becomes status 1 with 6, and status 1 with 6
                        // returns to 0 with 5.
                        if (response.optString("status").equals("success")) {
                            Toast.makeText(context, response.optString("params"), Toast.LENGTH_SHORT).show();
                            if (item.getSupportStatus()==1) {
                                item.setSupportStatus(0);
                                item.setSupportNum(item.getSupportNum()-1);
                            }else {
                                item.setSupportStatus(1);
                                item.setSupportNum(item.getSupportNum()+1);
                            }
                            // only while the clicked label still shows this row
                            if (String.valueOf(position).equals(v.getTag())) {
                                // item has already been flipped, so this writes the new state. For
                                // example, liking a post at 5 makes the label read "已赞 (6)".
                                if (item.getSupportStatus()==1) {
                                    ((TextView)v).setText("已赞 (" + item.getSupportNum() + ")");
                                }else {
                                    ((TextView)v).setText("赞 (" + item.getSupportNum() + ")");
                                }
                            }
                        } else {
                            Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
                        }
                        Log.i("xys",response.toString());
                    }

                    // A network failure leaves support status and count unchanged; only the
                    // indicator is closed and a toast shown.
                    @Override
                    public void onFailure() {
                        if (homeFragment == null) {
                            ((BaseActivity) context).dismiss();
                        } else {
                            homeFragment.dismiss();
                        }
                        Toast.makeText(context, "链接网络失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    };

    /**
     * Returns the age of a "yyyy-MM-dd HH:mm:ss" timestamp, read in the device's default time
     * zone, as whole days, hours or minutes. For example, a post 2 h 30 min old gives dt = 9000 s,
     * MM = 150, hh = 2 and dd = 0, so "2小时前".
     */
    public String getTime(String time) {
        if (time == null) {
            return "";
        }
        String dotime = "";
        long dt = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        long l = date.getTime();
        Date date1 = null;
        // If parsing fails, dt stays 0 and the result is "0分钟前".
        try {
            date1 = sdf.parse(time);
            dt = date1.getTime();
            dt = (l - dt) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The cast applies to dt before the division. Every unit truncates, so anything under a
        // minute reads "0分钟前".
        int MM = (int) dt / 60;
        int hh = (int) dt / 3600;
        int dd = hh / 24;
        // The largest non-zero unit wins. For example, 90000 s gives hh = 25 and dd = 1, so "1天前".
        if (dd > 0) {
            dotime = dd + "天前";
        } else if (hh > 0) {
            dotime = hh + "小时前";
        } else {
            dotime = MM + "分钟前";
        }
        return dotime;
    }

}
