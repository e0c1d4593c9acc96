/*
 * Binds post replies to item_buluo_tiezi_reply rows showing the replier's avatar, name, time and
 * text. Each row's report label opens JuBaoActivity for that entry, sent as a reply or a comment
 * depending on flag_jump, which the owner sets through setFlag_jump. Tapping an avatar opens the
 * replier's profile through one shared listener that finds the row from the position kept in the
 * avatar's tag. Both actions send a visitor with no logged-in user to the login screen instead.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.JuBaoActivity;
import com.peldenia.haveyou.activities.LoginActivity;
import com.peldenia.haveyou.activities.PersonActivity;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.data.BuLuoTieziReply;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落帖子回复
 */
public class BuluoTieziReplyAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    public List<BuLuoTieziReply> list = new ArrayList<BuLuoTieziReply>();
    private static int radius = 0;

    public BuluoTieziReplyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Read when the report label is clicked, not when the row is bound, so a change applies to the
     * next click without rebinding rows.
     */
    private int flag_jump = 0;// 0：举报回复，其他：举报评论

    public void setFlag_jump(int i) {
        this.flag_jump = i;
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_buluo_tiezi_reply, null);
        }
        RoundImageView img = ViewHolder.get(convertView, R.id.user_img);
        TextView name = ViewHolder.get(convertView, R.id.name);
        TextView time = ViewHolder.get(convertView, R.id.time);
        TextView content = ViewHolder.get(convertView, R.id.content);
        TextView jubao = ViewHolder.get(convertView, R.id.jubao);
        name.setText(list.get(position).getNickName());
        // The comment time is shown exactly as the data holds it, with no relative formatting.
        time.setText(list.get(position).getCommentTime());
        content.setText(list.get(position).getCommentContent());
        ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
        ImageLoader.getInstance().displayImage(list.get(position).getReplierPhoto(), img, ImageLoadOptions.getPersonDisPlayOptions());
        // Each bind replaces the listener, so a recycled row reports the entry it now shows.
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (MyApplication.getInstance().getUserInfo() != null) {
                    int id = list.get(position).getId();
                    Intent intent = new Intent(context, JuBaoActivity.class);
                    // Flag 0 sends replyId with Flag "2"; any other value sends commentId with
                    // Flag "4". Both carry the same row id.
                    if (flag_jump == 0) {

                        intent.putExtra("replyId", id);
                        intent.putExtra("Flag", "2");
                    } else {

                        intent.putExtra("commentId", id);
                        intent.putExtra("Flag", "4");

                    }
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        // The position is stored as a string tag so imgClickListener can map the tapped avatar
        // back to its entry.
        img.setTag(String.valueOf(position));
        img.setOnClickListener(imgClickListener);
        return convertView;
    }

    //点击头像的监听
    private View.OnClickListener imgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is parsed before the login check, so it must hold a decimal index whenever
            // the avatar can be tapped.
            int position = Integer.parseInt(v.getTag().toString());
            if (MyApplication.getInstance().getUserInfo() == null) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                Bundle b = new Bundle();
                // The replier id is passed as a string under user_id, with from set to 1.
                b.putString("user_id", String.valueOf(list.get(position).getReplierId()));
                b.putInt("from", 1);
                Intent intent = new Intent(context, PersonActivity.class);
                intent.putExtras(b);
                context.startActivity(intent);
            }
        }
    };
}
