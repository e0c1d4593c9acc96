/*
 * Binds a list of FollowBean rows into a follow-row layout: avatar, nickname, latest activity and
 * a follow toggle icon keyed on each row's attention status. The owner supplies a Handler at
 * construction and the rows through setList or the public list field, and getView reads them by
 * position on every bind. A tap on the toggle changes the bean's status in place. Only a change
 * from "0" to "1" posts a message to the Handler, carrying the row's username, so the owner can
 * act on the follow.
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

public class FanListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference: setList swaps in the caller's list without copying, so later edits to
     * that list show after the next notifyDataSetChanged.
     */
    public List<FollowBean> list = new ArrayList<FollowBean>();
    private Handler handler;

    public FanListAdapter(Context context,Handler handler) {
        this.mContext = context;
        this.handler = handler;
    }
    public void setList(List<FollowBean> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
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
        // Attention status "0" binds the not-followed icon and "1" the followed icon. A tap flips
        // the row's own status.
        if(list.get(position).getAttentionStatus().equals("0")){
            imgFollow.setImageResource(R.drawable.follow_did_not);
        }else if(list.get(position).getAttentionStatus().equals("1")){
            imgFollow.setImageResource(R.drawable.follow);
        }
        tvName.setText(list.get(position).getUserNickName());
        // When StringUtils reports no latest operation, fixed placeholder text is set instead, so
        // a reused row view does not keep another user's description.
        if(!StringUtils.isNotEmpty(list.get(position).getLastestOp())){
            tvDescribe.setText("暂无动态");
        }else {
            tvDescribe.setText(list.get(position).getLastestOp());
        }
        // The username is read once at bind time and captured by the listener, while the status is
        // read again from the list at tap time.
        final String name= list.get(position).getUsername();
        imgFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getAttentionStatus().equals("0")){
                    imgFollow.setImageResource(R.drawable.follow);
                    list.get(position).setAttentionStatus("1");
                    Message msg = new Message();
                    // A message with what = 1 and the username as obj is the only message this
                    // adapter sends; unfollowing resets just the icon and the bean's status.
                    msg.what = 1;
                    msg.obj = name;
                    handler.sendMessage(msg);
                }else {
                    imgFollow.setImageResource(R.drawable.follow_did_not);
                    list.get(position).setAttentionStatus("0");
                }
            }
        });
        return convertView;
    }
}
