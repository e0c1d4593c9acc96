/*
 * Renders the chat conversation list from io.rong.imlib Conversation objects, keeping each row's
 * views in the inner ViewHolder stored as the row's tag. For every row it shows the latest
 * message's text, a display name, an unread badge and the received time. A discussion shows its
 * conversation title as the name. A private chat shows the logged-in user's nickname when the
 * target is that user, otherwise the name cached in RDataContext, or else the raw target id.
 * Private rows read the logged-in user from MyApplication, so one must be present.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.rongcloud.RDataContext;
import com.peldenia.haveyou.util.BitmapUtilsHelp;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话界面里的adapter
 */
public class ConversationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Conversation> list;

	public ConversationAdapter(Context context, List<Conversation> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		// New rows look up their views once and keep them in the holder; recycled rows take the
		// holder back from the tag.
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.item_conversation_list, null);
			holder.img_head = v.findViewById(R.id.img_head);
			holder.tv_content = v.findViewById(R.id.tv_content);
			holder.tv_time = v.findViewById(R.id.tv_time);
			holder.tv_name = v.findViewById(R.id.tv_name);
			holder.tv_unread_msg_size = v
					.findViewById(R.id.tv_unread_msg_size);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		String content = "";
			// The latest message is encoded to bytes and parsed as JSON, and only its content
			// field is shown. Invalid JSON or a missing content field leaves the text empty.
			try {
				content = new JSONObject(new String(list.get(position).getLatestMessage()
						.encode()))
						.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		holder.tv_content.setText(content);
		System.out.println("P-----:"+position);
		if (list.get(position).getConversationType() == Conversation.ConversationType.DISCUSSION) {
			holder.tv_name.setText(list.get(position).getConversationTitle());
		} else if (list.get(position).getConversationType() == Conversation.ConversationType.PRIVATE) {
			// The user id is numeric and the target id is text, so they are compared as strings.
			if(String.valueOf(MyApplication.getInstance().getUserInfo().getParams().getId()).equals(list.get(position).getTargetId())){
				holder.tv_name.setText(MyApplication.getInstance().getUserInfo()
						.getParams().getNickname());
			}else{
			// The name comes from the RDataContext cache; without an entry, the target id itself
			// is shown.
			UserInfo mInfo=RDataContext.getInstance().getUserInfoById( list.get(position).getTargetId());
			if(mInfo!=null){
			holder.tv_name.setText(RDataContext.getInstance().getUserInfoById( list.get(position).getTargetId()).getName());
			}else{
				holder.tv_name.setText(list.get(position).getTargetId());
			}
			}
		}
		// The badge appears only for a positive unread count; zero hides it, so a recycled row
		// drops any old badge.
		if (list.get(position).getUnreadMessageCount() > 0) {
			holder.tv_unread_msg_size.setVisibility(View.VISIBLE);
			holder.tv_unread_msg_size.setText(list.get(position)
					.getUnreadMessageCount() + "");
		} else {
			holder.tv_unread_msg_size.setVisibility(View.GONE);
		}
		
		BitmapUtilsHelp.getImage(context).display(holder.img_head, 
				"");
		// The received time is formatted by StringUtils.getHourDateFromTime.
		holder.tv_time.setText(StringUtils.getHourDateFromTime(list.get(position)
				.getReceivedTime()));
		return v;
	}

	/**
	 * Shares its name with com.peldenia.haveyou.util.ViewHolder, which this file does not import, so
	 * inside this class the name refers to this holder.
	 */
	class ViewHolder {
		ImageView img_head;
		TextView tv_content;
		TextView tv_time;
		TextView tv_name;
		TextView tv_unread_msg_size;
	}

}
