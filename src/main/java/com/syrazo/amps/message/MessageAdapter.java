/*
 * Binds each message to a row with a read or unread icon, title, body and formatted time, and
 * reuses recycled rows through a cached view holder.
 */
package com.syrazo.amps.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrazo.amps.R;

import lib.android.adapter.BaseListAdapter;

import java.util.List;

class MessageAdapter extends BaseListAdapter<MessageDto> {
    final MessageActivity activity;

    public MessageAdapter(MessageActivity activity, Context context, List data) {
        super(context, data);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        // A fresh row is inflated and its four child views are cached in the row tag; a recycled
        // row gets its holder back from that tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.layout_item_message, null);
            holder = new MessageViewHolder();

            holder.iconView = (ImageView) convertView.findViewById(R.id.item_message_img_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_message_txt_title);
            holder.detailView = (TextView) convertView.findViewById(R.id.item_message_txt_detail);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_message_txt_time);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        MessageDto item = getItem(position);
        // Every field is set on each bind, so a recycled row never keeps data from the message it
        // showed before; read messages get message_readed and all others get message_unread.
        holder.iconView.setImageResource(item.read ? R.drawable.message_readed
                : R.drawable.message_unread);
        holder.titleView.setText(item.title);
        holder.detailView.setText(item.message);
        holder.timeView.setText(item.formatTime());

        return convertView;
    }

}
