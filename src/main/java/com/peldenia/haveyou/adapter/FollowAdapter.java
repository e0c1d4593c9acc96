/*
 * Works like the fan list binding, but keys the follow toggle on each FollowBean's fans status and
 * reports the row's phone number and position. Rows come from setList or the public list field and
 * are read by position whenever getView binds a row view. A tap flips the bean's fans status and
 * icon in place. Only the change from "0" to "1" posts a message to the Handler given at
 * construction; the reverse change stays local.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.FollowBean;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * setList replaces this reference without copying, so the adapter and its owner share one list
     * object.
     */
    public List<FollowBean> list = new ArrayList<FollowBean>();
    private Handler handler;

    public FollowAdapter(Context context,Handler handler) {
        this.mContext = context;
        this.handler = handler;
    }
    public void setList(List<FollowBean> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_follow_list, null);
        }
        final ImageView imgHead = ViewHolder.get(convertView, R.id.img_head);
        final TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        final TextView tvDescribe = ViewHolder.get(convertView, R.id.tv_describe);
        final ImageView imgFollow = ViewHolder.get(convertView, R.id.img_follow);

        ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
        ImageLoader.getInstance().displayImage(list.get(position).getUserPhoto(), imgHead,
                ImageLoadOptions.getPersonDisPlayOptions());
        // Fans status "0" binds the not-followed icon and "1" the followed icon. A tap flips the
        // row's own status.
        if(list.get(position).getFansStatus().equals("0")){
            imgFollow.setImageResource(R.drawable.follow_did_not);
        }else if(list.get(position).getFansStatus().equals("1")){
            imgFollow.setImageResource(R.drawable.follow);
        }
        tvName.setText(list.get(position).getUserNickName());
        // With no latest operation, fixed placeholder text is set so a reused row view does not
        // show the previous row's description.
        if(!StringUtils.isNotEmpty(list.get(position).getLastestOp())){
            tvDescribe.setText("暂无动态");
        }else {
            tvDescribe.setText(list.get(position).getLastestOp());
        }
        final String tel= list.get(position).getTel();
        imgFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getFansStatus().equals("0")){
                    imgFollow.setImageResource(R.drawable.follow);
                    list.get(position).setFansStatus("1");
                    Message msg = new Message();
                    msg.what = 1;
                    // obj joins the phone number and the row position with "##", for example the
                    // phone followed by "##3" for the fourth row, so the receiver gets both values
                    // in one string.
                    msg.obj = tel+"##"+position;
                    handler.sendMessage(msg);
                }else {
                    imgFollow.setImageResource(R.drawable.follow_did_not);
                    // Unfollowing sends no message; only the bean and the icon change.
                    list.get(position).setFansStatus("0");
                }
            }
        });
        return convertView;
    }
}
